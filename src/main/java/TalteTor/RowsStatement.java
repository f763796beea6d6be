package TalteTor;

/** A CREATE TABLE statement with its column records. */
public class RowsStatement extends SqlStatement {
	private ItemList<EntryRecord> rows;

	public RowsStatement(String sql) {
		super(sql, StatementType.CREATE);
	}

	public ItemList<EntryRecord> getRows() {
		return rows;
	}

	public void setRows(ItemList<EntryRecord> rows) {
		this.rows = rows;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder(super.toString()).append(" (");
		for (int i = 0; i < rows.size(); i++)
			sb.append(i == 0 ? "" : ", ").append(rows.get(i));
		return sb.append(")").toString();
	}
}
