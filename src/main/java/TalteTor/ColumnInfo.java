package TalteTor;

/** A result column: its ordinal, catalog and schema, and the column or function it describes. */
public class ColumnInfo extends MethodInfo {
	public final int ordinal;
	public final String catalog;
	public final String schema;
	public final MethodInfo base;

	private ColumnInfo(int ordinal, String catalog, String schema, String name, int dataType, MethodInfo base) {
		super(name, dataType);
		this.ordinal = ordinal;
		this.catalog = catalog;
		this.schema = schema;
		this.base = base;
	}

	public static ColumnInfo create(int ordinal, String catalog, String schema, String name, int dataType, MethodInfo base) {
		return new ColumnInfo(ordinal, catalog, schema, name, dataType, base);
	}
}
