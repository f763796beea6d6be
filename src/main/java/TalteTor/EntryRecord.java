package TalteTor;

/** A column of a CREATE TABLE: its name, SQL type name and size. */
public class EntryRecord {
	public String name;
	public String dataType;
	public String size;

	public String toString() {
		return SyntaxNode.quoteName(name) + " " + dataType + (size == null ? "" : "(" + size + ")");
	}
}
