package TalteTor;

class IndexedGroup extends NodeList {
	private int index;

	/**
	 * Initialize a new instance of IndexedGroup for
	 * the specified group index.
	 *
	 * @param index the group index.
	 */
	public IndexedGroup(int index) {
		this.index = index;
	}

	/**
	 * Creates a copy of the current object.
	 *
	 * @return A copy of the current object.
	 */
	public Object clone() {
		// The copy keeps the same group index.
		IndexedGroup copy = new IndexedGroup(this.index);
		// Each child is cloned, but the owner is shared with the original, not copied.
		for (SqlStatement source : getChildren()) {
			SqlStatement dest = (SqlStatement) source.clone();
			copy.addChild(dest);
		}

		copy.setOwner(getOwner());
		return copy;
	}

	/**
	 * Gets the index of this group.
	 *
	 * @return the group index.
	 */
	public int getIndex() {
		return index;
	}
}
