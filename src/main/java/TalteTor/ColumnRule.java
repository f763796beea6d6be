package TalteTor;

/** Which $filter operators a column takes, and whether Graph orders by it. */
public class ColumnRule
{
	public boolean orderByColumn;
	public String dataType;
	public boolean supportsOrderBy = true;

	public ColumnRule(boolean orderByColumn, String operators)
	{
		this.orderByColumn = orderByColumn;
		this.dataType = operators;
	}

	public ColumnRule withSupportsOrderBy(boolean supportsOrderBy)
	{
		this.supportsOrderBy = supportsOrderBy;
		return this;
	}
}
