/*
 * NEXT_QUARTER date function that gives day 1, midnight, of the next quarter and of the quarter
 * after it, counted from a default DateTimeValue.
 */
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
		DateTimeValue se = new DateTimeValue();
		// (month - 1) % 3 is the position within the quarter; for May, (5 - 1) % 3 = 1, so 2
		// months are added, reaching July.
		se.addMonths(3 - (se.getMonth() - 1) % 3);
		DateTimeValue dt = new DateTimeValue(se.getYear(), se.getMonth(), 1, 0, 0, 0);
		return new LiteralValue(ValueType.DATETIME, metadata.getTimeConverter().toValue(dt));
	}

	@Override
	public LiteralValue getEnd()
	{
		DateTimeValue se = new DateTimeValue();
		// This is three months beyond getStart, so May adds 5 and reaches October.
		se.addMonths(6 - (se.getMonth() - 1) % 3);
		DateTimeValue dt = new DateTimeValue(se.getYear(), se.getMonth(), 1, 0, 0, 0);
		return new LiteralValue(ValueType.DATETIME, metadata.getTimeConverter().toValue(dt));
	}
}
