package TalteTor;

/** Sees each row as it is buffered. */
public interface RowVisitor
{
	void visit(DataRow row) throws Exception;
}
