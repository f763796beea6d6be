package TalteTor;

import java.sql.Types;

/** An item of a SELECT list bound to its source expression, table and owning scope. */
public abstract class QueryItem implements CallSite {
	private final FilterNode source;
	private final FilterNode expression;
	private String name;
	private TableRef table;
	private final String path;
	private final String alias;
	private final Signature parent;
	private int index = -1;
	private MethodInfo typeInfo;
	private int flags;
	private Object origin;
	private boolean finished;

	protected QueryItem(FilterNode source, FilterNode expression, String name, TableRef table, String path, String alias, Signature parent) {
		this.source = source;
		this.expression = expression;
		this.name = name;
		this.table = table;
		this.path = path;
		this.alias = alias;
		this.parent = parent;
	}

	public FilterNode getSource() {
		return source;
	}

	public FilterNode getExpression() {
		return expression;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public TableRef getTable() {
		return table;
	}

	public void setTable(TableRef table) {
		this.table = table;
	}

	public String getPath() {
		return path;
	}

	public String getAlias() {
		return alias;
	}

	public Signature getParent() {
		return parent;
	}

	public Signature getSignature() {
		return parent;
	}

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public MethodInfo getTypeInfo() {
		return typeInfo;
	}

	public void setTypeInfo(MethodInfo typeInfo) {
		this.typeInfo = typeInfo;
	}

	public int getFlags() {
		return flags;
	}

	public void setFlags(int flags) {
		this.flags = flags;
	}

	public Object getOrigin() {
		return origin;
	}

	public void setOrigin(Object origin) {
		this.origin = origin;
	}

	public boolean isPlaceholder() {
		return source == null && expression == null;
	}

	public abstract void update(CallSite site) throws Exception;

	protected abstract QueryItem copy() throws Exception;

	public abstract StringBuilder appendPath(StringBuilder sb) throws Exception;

	public StringBuilder appendTo(StringBuilder sb) throws Exception {
		return appendPath(sb);
	}

	public boolean isSpecial() {
		return false;
	}

	public abstract void finish() throws Exception;

	public void complete() throws Exception {
		finish();
		finished = true;
	}

	public boolean isFinished() {
		return finished;
	}

	public QueryItem createChild(int projector, OperatorChain chain) throws Exception {
		QueryItem child = copy();
		child.setOrigin(this);
		return child;
	}

	public MethodInfo getColumnInfo(int ordinal, int options) {
		return typeInfo != null ? typeInfo : new MethodInfo(name, Types.VARCHAR);
	}

	public MethodInfo getMethod() {
		return getColumnInfo(index, 0);
	}

	public boolean isVolatile() {
		return false;
	}

	public Object[] getArguments() {
		return source instanceof FunctionCall ? ((FunctionCall) source).getArgs().toArray() : new Object[0];
	}

	public String getTableName() {
		return table == null ? null : table.getName();
	}

	public String getColumnName() {
		return name;
	}
}
