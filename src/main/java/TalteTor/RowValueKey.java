/*
 * A tuple key whose equality and hash follow the given Options, so that a case-insensitive setting
 * makes strings that differ only in case equal and gives them the same hash.
 */
package TalteTor;

class RowValueKey extends ValueTuple {
	public static String ROWVALUE_TYPE = "ROWVALUE";
	private Options options;

	public RowValueKey(String type, Signature signature, Options options) {
		super(type, signature);
		this.options = options;
	}

	public RowValueKey(Options options) {
		this("", null, options);
	}

	public void setDepth(int depth) {
		if (getNested() != null) {
			getNested().setDepth(depth);
		}
		else {
			super.setDepth(depth);
		}
	}

	/**
	 * obj must be a Value; two keys are equal when compareValues under the same options returns 0.
	 */
	public boolean equals(Object obj) {
		return compareValues((Value) obj, this.options) == 0;
	}

	public int hashCode() {
		// When case is ignored, strings are hashed in lower case, so ("ABC") and ("abc") give the
		// same hash, as equals requires. Null items are skipped and leave the running hash
		// unchanged.
		if (!options.isCaseInsensitive()) {
			return super.hashCode();
		}

		int res = 1;
		for (Value item : this) {
			if (item == null) {
				continue;
			}

			Object v = item.getValue();
			if (v instanceof String) {
				v = ((String) v).toLowerCase();
			}

			res = 31 * res + (v == null ? 0 : v.hashCode());
		}

		return res;
	}
}
