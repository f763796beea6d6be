package TalteTor;

import java.util.Arrays;

public abstract class ShortArrayUtil{
	public static final void fillWithDefault(final short[] s)
	{
		Arrays.fill(s, (short) 1024);
	}
}
