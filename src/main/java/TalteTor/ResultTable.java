package TalteTor;

/** A result cursor: rows of column values, read by position. */
public interface ResultTable
{
	boolean next() throws Exception;

	boolean previous() throws Exception;

	boolean setPosition(int index) throws Exception;

	void reset() throws Exception;

	MethodInfo[] getColumns() throws Exception;

	Object getValue(int column) throws Exception;

	Object getValueAt(int row, int column) throws Exception;

	int getCount();

	int getTotal() throws Exception;

	void setListener(CursorListener listener);

	default Object getValue(int column, int sqlType) throws Exception
	{
		Object v = getValue(column);
		if (v == null)
			return null;
		switch (sqlType)
		{
		case 4:
			return v instanceof Number ? (Object) ((Number) v).intValue() : (Object) Integer.valueOf(v.toString().trim());
		case 12:
			return v.toString();
		case 16:
			return v instanceof Boolean ? v : (Object) ("true".equalsIgnoreCase(v.toString()) || "1".equals(v.toString()));
		case 93:
			return v instanceof DateTimeValue ? v : DateTimeValue.parse(v.toString());
		default:
			return v;
		}
	}

	default void close() throws Exception
	{
	}
}
