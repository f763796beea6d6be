package TalteTor;

/** What a column reference is bound to: the table column's definition. */
public class ColumnMetadata {
	private final ColumnDef definition;

	public ColumnMetadata(ColumnDef definition) {
		this.definition = definition;
	}

	public ColumnDef getDefinition() {
		return definition;
	}
}
