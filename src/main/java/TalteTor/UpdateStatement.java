package TalteTor;

/** A statement that assigns column values: INSERT (the default), UPDATE ... SET, or EXEC with named arguments. */
public class UpdateStatement extends SqlStatement {

	public UpdateStatement(String sql) {
		super(sql, StatementType.INSERT);
	}
}
