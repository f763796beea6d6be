/*
 * Static helper that sets every element of a short array to 1024.
 */
package TalteTor;

import java.util.Arrays;

public abstract class ShortArrayUtil extends org.tukaani.xz.rangecoder.RangeDecoder{
	public static final void fillWithDefault(final short[] s)
	{
		Arrays.fill(s, (short) 1024);
	}
}
