package TalteTor;

import java.util.Hashtable;

/** A named member of a statement: a column, a function call or a sub-select, with its optional alias. */
public abstract class MemberDecl extends FilterNode {
	private final String name;
	private final String path;
	private String alias;
	private final Hashtable<String, String> attributes;

	protected MemberDecl(String name, String path, String alias, Hashtable<String, String> attributes) {
		this.name = name;
		this.path = path;
		this.alias = alias;
		this.attributes = attributes == null ? new Hashtable<String, String>() : attributes;
	}

	public String getName() {
		return name;
	}

	public String getPath() {
		return path;
	}

	public String getAlias() {
		return alias;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public boolean isAliased() {
		return alias != null;
	}

	public Hashtable<String, String> getAttributes() {
		return attributes;
	}

	public ColumnMetadata getMetadata() {
		return null;
	}

	public MemberDecl getOwner() {
		return null;
	}

	public FilterNode getValue() {
		return null;
	}

	protected String aliasText() {
		return alias == null ? "" : " AS " + SyntaxNode.quoteName(alias);
	}
}
