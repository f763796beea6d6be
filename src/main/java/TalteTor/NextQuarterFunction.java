package TalteTor;

class NextQuarterFunction extends DateFunctionBase
{
	public NextQuarterFunction(MetadataClient metadata)
	{
		super(metadata);
	}

	@Override
	public String getName()
	{
		return "NEXT_QUARTER";
	}

	@Override
	public LiteralValue getStart()
	{
		TimeConverter se = new TimeConverter();
		se.addMonths(3 - (se.getMonth() - 1) % 3);
		TimeConverter dt = new TimeConverter(se.getYear(), se.getMonth(), 1, 0, 0, 0);
		return new LiteralValue(ValueType.DATETIME, metadata.getTimeConverter().toValue(dt));
	}

	@Override
	public LiteralValue getEnd()
	{
		TimeConverter se = new TimeConverter();
		se.addMonths(6 - (se.getMonth() - 1) % 3);
		TimeConverter dt = new TimeConverter(se.getYear(), se.getMonth(), 1, 0, 0, 0);
		return new LiteralValue(ValueType.DATETIME, metadata.getTimeConverter().toValue(dt));
	}
}
