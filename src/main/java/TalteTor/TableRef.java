package TalteTor;

/** A table (or procedure) a statement names: {@code [[catalog.]schema.]name [AS alias]}. */
public class TableRef {
	private final String catalog;
	private final String schema;
	private final String name;
	private String alias;

	public TableRef(String name) {
		this(null, name);
	}

	public TableRef(String schema, String name) {
		this(null, schema, name);
	}

	public TableRef(String catalog, String schema, String name) {
		this.catalog = catalog;
		this.schema = schema;
		this.name = name;
	}

	public String getCatalog() {
		return catalog;
	}

	public String getSchema() {
		return schema;
	}

	public String getName() {
		return name;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public String getVersion() {
		return null;
	}

	public String toString() {
		return (catalog == null ? "" : SyntaxNode.quoteName(catalog) + ".") + (schema == null ? "" : SyntaxNode.quoteName(schema) + ".") + SyntaxNode.quoteName(name) + (alias == null ? "" : " AS " + SyntaxNode.quoteName(alias));
	}
}
