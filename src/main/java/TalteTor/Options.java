package TalteTor;

import java.util.Hashtable;

/** The per-query options and state that the engine's pieces read. */
public interface Options
{
	MetadataClient getSettings();

	RowBuffer createDiskBuffer() throws Exception;

	RowSource<DataRow, Sequence> createRowSource(int batchSize, RowVisitor visitor) throws Exception;

	Cursor getCursor(boolean primary);

	Transform getFlow(boolean requester);

	boolean isRowSetTime();

	boolean isStopped();

	void setStopped(boolean s);

	Hashtable<String, Object> getAttributes();

	void registerPending(String cursor, RowKey rowId, PendingRow row);

	boolean advancePending(String cursor) throws Exception;

	boolean hasPending(String cursor);

	void completePending(String cursor) throws Exception;

	Tracker getTracker();

	boolean isCaseInsensitive();

	QuerySession getSession();

	ParameterList getParameters();

	int getRowLimit();

	ColumnSet getColumns();

	TableRef getTable();

	MethodResolver getMetadata();

	RowSetOptions getRowSet();

	QueryConnection getConnection();

	Parameter findParameter(String name) throws Exception;

	boolean canMerge(CallSite left, CallSite right);

	int adjustThreads(int wanted) throws Exception;

	void touch();

	void recordDuration(int totalRows);
}
