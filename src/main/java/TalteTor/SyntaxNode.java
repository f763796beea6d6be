package TalteTor;

/** A node of the SQL syntax tree with up to four children and its source span. */
public class SyntaxNode {
	protected final SyntaxNode[] children;
	protected final int startPos;
	protected final int endPos;

	protected SyntaxNode(SyntaxNode a, SyntaxNode b, SyntaxNode c, SyntaxNode d, int startPos, int endPos) {
		this.children = new SyntaxNode[] { a, b, c, d };
		this.startPos = startPos;
		this.endPos = endPos;
	}

	public SyntaxNode getChild(int i) {
		return children[i];
	}

	public static String quoteName(String name) {
		return "[" + name.replace("]", "]]") + "]";
	}

	public boolean canExpand() {
		return true;
	}
}
