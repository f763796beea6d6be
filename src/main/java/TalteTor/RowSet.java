package TalteTor;

/** A set of values a query reads by row: a table column, or an item standing for one. */
public interface RowSet extends Signature
{
	boolean isDirectory();

	String getPath();

	void visit(Options options) throws Exception;

	Value resolve(Sequence row) throws Exception;

	Value resolveOther(Sequence row) throws Exception;

	DataBlock fetchBlock(int rowNum, int columnNum);
}
