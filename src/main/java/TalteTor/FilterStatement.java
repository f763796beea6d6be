package TalteTor;

/** A DELETE ... WHERE statement. */
public class FilterStatement extends TypeDescriptor {

	public FilterStatement(String sql) {
		super(sql, StatementType.DELETE);
	}
}
