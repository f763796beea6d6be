package TalteTor;

/** A SELECT statement. */
public class SelectStatement extends TypeDescriptor {

	public SelectStatement(String sql) {
		super(sql, StatementType.SELECT);
	}
}
