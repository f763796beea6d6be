package TalteTor;

/**
 * Tagged value.
 */

public class TaggedValue extends ValueBase {
	/**
	 * Holds the type code from setTypeAndIndex. Every accessor checks it and throws
	 * SnappyException 111 on a mismatch.
	 */
	private int valueType;
	/**
	 * This buffer is reused by getString.
	 */
	private ByteBuilder buffer = new ByteBuilder();

	protected int indent;

	/**
	 * Creates a new value.
	 */
	public TaggedValue() {
		valueType = 0;
		indent = 1;
	}

	/**
	 * Sets base type and value type.
	 *
	 *
	 * @param type
	 *            a base type.
	 *
	 * @param valueType
	 *            a value type (1 text, 2 time, 3 key id, 4 bytes, 5 bool, 6 seconds).
	 */
	public void setTypeAndIndex(int type, int valueType) {
		setType(type);
		this.valueType = valueType;
	}

	/**
	 * Sets base type, value type and flag.
	 *
	 *
	 * @param type
	 *            a base type.
	 *
	 * @param valueType
	 *            a value type.
	 *
	 * @param rawFlag
	 *            true or false.
	 */
	public void setTypeAndFlag(int type, int valueType, boolean rawFlag) {
		setFlag(type, rawFlag);
		this.valueType = valueType;
	}

	/**
	 * Gets string value.
	 *
	 *
	 * @return string value.
	 */
	public String getString() {
		this.checkType(1);
		// Clearing first keeps earlier strings from piling up in the shared buffer.
		buffer.reset();
		ByteUtils.appendBytes(buffer, getRawBytes(), 0, getRawLength());
		return buffer.asString();
	}

	/**
	 * Gets time value.
	 *
	 *
	 * @return time value.
	 */
	public long getTime() {
		checkType(2);
		reset();
		// Without the extra flag this returns ByteUtils.defaultTime() instead of a stored value.
		return hasExtraFlag() ? readFlagValue() : ByteUtils.defaultTime();
	}

	/**
	 * Sets time value.
	 *
	 *
	 * @param value
	 *            time value.
	 */
	public void setTime(long value) {
		// A fresh buffer is used for each call, so the shared one is left alone.
		ByteBuilder tmpBuffer = new ByteBuilder();
		checkType(2);
		writeLong(tmpBuffer, value);
		this.setRaw(tmpBuffer.toBytes(), tmpBuffer.length());
		commitValue();
	}

	/**
	 * Gets time in seconds.
	 *
	 *
	 * @return time in seconds.
	 */
	public int getSeconds() {
		checkType(6);
		reset();
		return readInt(4);
	}

	/**
	 * Gets global key Id.
	 *
	 *
	 * @return global key Id.
	 */
	public byte[] getKeyId() {
		checkType(3);
		return getRawBytes();
	}

	/**
	 * Sets global key Id.
	 *
	 *
	 * @param value
	 *            global key Id.
	 *
	 * @param valueLength
	 *            key Id length.
	 */
	public void setKeyId(byte[] value, int valueLength) {
		checkType(3);
		setRaw(value, valueLength);
		commitValue();
	}

	/**
	 * Gets byte array value.
	 *
	 *
	 * @return byte array value.
	 */
	public byte[] getBytes() {
		checkType(4);
		return getRawBytes();
	}

	/**
	 * Gets byte array length.
	 *
	 *
	 * @return byte array length.
	 */
	public int getBytesLength() {
		checkType(4);
		return getRawLength();
	}

	/**
	 * Sets byte array value.
	 *
	 *
	 * @param value
	 *            byte array value.
	 *
	 * @param valueLength
	 *            byte array length.
	 */
	public void setBytes(byte[] value, int valueLength) {
		checkType(4);
		setRaw(value, valueLength);
		commitValue();
	}

	/**
	 * Gets boolean value.
	 *
	 *
	 * @return boolean value.
	 */
	public boolean getBool() {
		checkType(5);
		// An empty value reads as false. Any nonzero first byte reads as true.
		return getRawLength() >= 1 && getRawBytes()[0] != 0;
	}

	private void checkType(int type) throws SnappyException {
		if (type != this.valueType) {
			throw new SnappyException(111,
					"The value type is not match.");
		}
	}

	@Override
	public String toString() {
		// The return value of super.toString() is ignored; the call runs only to fill this.out
		// before the value line is appended.
		super.toString();
		this.out.append("\r\n");

		// Writes one tab per indent level, so the default indent of 1 gives one tab.
		for (int i = indent; i-- > 0;) {
			this.out.append('\t');
		}

		switch (valueType)
		{
			case 5:
				this.out.append("Bool: ");
				this.out.append(getBool() ? "True" : "False");
				break;

			case 4:
				this.out.append("Bytes: ");
				ByteUtils.appendHex(getBytes(), getBytesLength(), this.out);
				break;

			case 1:
				this.out.append("String: ");
				this.out.append(getString());
				break;

			case 2:
				this.out.append("Time: ");
				ByteUtils.formatTime(getTime(), "dd-MMM-yyyy HH:mm:ss", this.out);
				break;

			case 6:
				this.out.append("Time(seconds): ");
				// The mask prints the seconds as unsigned, so -1 shows as 4294967295.
				this.out.append(getSeconds() & 0xFFFFFFFFL);
				break;

			case 3:
				this.out.append("KeyId: ");
				// Only the first 8 key-id bytes are printed, whatever the stored length.
				ByteUtils.appendHex(getKeyId(), 8, this.out);
				break;
			default:
				this.out.append("Unknown value type");
				break;
		}

		return this.out.asString();
	}

}
