package TalteTor;

import java.security.SecureRandom;

/** Random bytes from the JDK's SecureRandom. */
class RandomUtil
{
	private static final SecureRandom random = new SecureRandom();

	static byte[] randomBytes(int n)
	{
		byte[] b = new byte[n];
		random.nextBytes(b);
		return b;
	}
}
