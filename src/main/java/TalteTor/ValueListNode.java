package TalteTor;

/** The parenthesised value list of an IN comparison. */
public class ValueListNode extends FilterNode {
	private final FilterNode[] items;

	public ValueListNode(FilterNode[] items) {
		this.items = items;
	}

	public FilterNode[] getItems() {
		return items;
	}

	public String toString() {
		StringBuilder sb = new StringBuilder("(");
		for (int i = 0; i < items.length; i++)
			sb.append(i == 0 ? "" : ", ").append(items[i]);
		return sb.append(")").toString();
	}
}
