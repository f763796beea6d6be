package TalteTor;

import java.util.ArrayList;

/** A list of statement items (columns, ORDER BY items, rows). */
public class ItemList<T> extends ArrayList<T> {

	public ItemList() {
	}

	public ItemList(int capacity) {
		super(capacity);
	}
}
