package TalteTor;

/** Shared empty values. */
final class Defaults
{
	static final byte[] EMPTY_BYTES = new byte[0];
}
