package TalteTor;

/** A column reference {@code [table.]name}; in INSERT, UPDATE and EXEC it also carries its assigned value. */
public class ColumnRef extends MemberDecl {
	private final String table;
	private final FilterNode value;

	public ColumnRef(String name) {
		this(null, name, null, null);
	}

	public ColumnRef(String table, String name) {
		this(table, name, null, null);
	}

	public ColumnRef(String name, FilterNode value) {
		this(null, name, null, value);
	}

	public ColumnRef(String table, String name, FilterNode value) {
		this(table, name, null, value);
	}

	public ColumnRef(String table, String name, String alias, FilterNode value) {
		super(name, table == null ? name : table + "." + name, alias, null);
		this.table = table;
		this.value = value;
	}

	public String getTable() {
		return table;
	}

	public MemberDecl getOwner() {
		return table == null ? null : new ColumnRef(table);
	}

	public FilterNode getValue() {
		return value;
	}

	public String toString() {
		String s = (table == null ? "" : SyntaxNode.quoteName(table) + ".") + ("*".equals(getName()) ? "*" : SyntaxNode.quoteName(getName()));
		return value != null ? s + " = " + value : s + aliasText();
	}
}
