package TalteTor;

import java.util.ArrayList;

class OperandList {
	private Node source = null;
	private Node target = null;

	private ArrayList<Item> items = new ArrayList<Item>();

	/**
	 * Sets operand source.
	 *
	 *
	 * @param value
	 *            operand source.
	 */
	public void setSource(Node value) {
		source = value;
	}

	/**
	 * Sets operand target.
	 *
	 *
	 * @param value
	 *            operand target.
	 */
	public void setTarget(Node value) {
		target = value;
	}

	/**
	 * Adds new operand.
	 *
	 *
	 * @param value
	 *            operand.
	 */
	public void addItem(Item value) {
		items.add(value);
	}
}
