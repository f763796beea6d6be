package TalteTor;

/** A SELECT statement. */
public class SelectStatement extends SqlStatement {

	public SelectStatement(String sql) {
		super(sql, StatementType.SELECT);
	}
}
