package TalteTor;

/** A DELETE ... WHERE statement. */
public class FilterStatement extends SqlStatement {

	public FilterStatement(String sql) {
		super(sql, StatementType.DELETE);
	}
}
