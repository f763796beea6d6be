package TalteTor;

/** A column of a CREATE TABLE: its name, SQL type name (description) and size (type). */
public class EntryRecord {
	public String name;
	public String description;
	public String type;

	public String toString() {
		return SyntaxNode.quoteName(name) + " " + description + (type == null ? "" : "(" + type + ")");
	}
}
