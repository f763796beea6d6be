/*
 * Query item named by a column name and table, rendered as a bracketed path such as
 * [alias].[name]. Every constructor ends in the base constructor. The column constructor also
 * takes type info from the column definition when the metadata has one. copy passes the item back
 * through the CallSite constructor, which carries over type info, flags and origin.
 */
package TalteTor;

public class NamedItem extends QueryItem {


	public NamedItem(MemberDecl col, Signature parent, TableRef table) {
		this(col, col.getOwner(), col.getName(), table, col.getPath(), null/*alias*/, parent);
		ColumnMetadata md = col.getMetadata();
		if (md != null) {
			ColumnDef cdef = md.getDefinition();
			if (cdef != null) {
				setTypeInfo(ItemHelper.convert(cdef));
			}
		}
	}


	NamedItem(String name, TableRef table) {
		this(null, null, name, table, name/*path*/, null/*alias*/, null/*parentItem*/);
	}

	protected NamedItem(CallSite site)  throws Exception 	{
		this(site.getSource(), site.getExpression(), site.getName(), site.getTable(), site.getPath(), site.getAlias(), site.getParent());
		setTypeInfo(site.getTypeInfo());
		setFlags(site.getFlags());
		setOrigin(site.getOrigin());
	}

	protected NamedItem(FilterNode source, FilterNode expression, String name, TableRef table, String path, String alias, Signature parent) {
		super(source, expression, name, table, path,alias, parent);
	}

	@Override
	public void update(CallSite site) throws Exception {
		// Placeholder sites leave the item untouched.
		if (site.isPlaceholder()) {
			return;
		}
		// When the index does not change, the current name and table are checked for a duplicate
		// before they are overwritten.
		if (getIndex() == site.getIndex()) {
			FunctionNames.checkDuplicate(getName(), getTable());
		}
		setIndex(site.getIndex());
		setName(site.getName());
		setTable(site.getTable());
	}

	@Override
	protected QueryItem copy() throws Exception {
		return new NamedItem(this);
	}

	@Override
	public String toString() {
		return "<" + getName() + ":" + getTable() + ":" + getAlias() + ">";
	}

	@Override
	public StringBuilder appendPath(StringBuilder sb) throws Exception {
		if (!StringUtils.isNullOrEmpty(getAlias())) {
			sb = appendBracketed(sb, getAlias()).append(".");
		}
		sb = appendBracketed(sb, getName());
		return sb;
	}
	
	/**
	 * Escapes the name for brackets through QuoteUtil, then wraps it, so Name becomes [Name].
	 */
	public static StringBuilder appendBracketed(StringBuilder sb, String name)	{
		name = QuoteUtil.escape(name, "[", "]");
		sb.append("[").append(name).append("]");
		return sb;
	}

	@Override
	public void finish() throws Exception {
		
	}

}
