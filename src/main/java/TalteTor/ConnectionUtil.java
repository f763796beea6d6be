package TalteTor;

import java.io.FileWriter;
import java.security.SecureRandom;

/** Connection helpers: the connection's log file and random bytes. */
public class ConnectionUtil
{
	public static void log(MetadataClient settings, int category, String message)
	{
		String file = settings.getString("Logfile");
		if (StringUtils.isNullOrEmpty(file))
			return;
		try (FileWriter w = new FileWriter(file, true))
		{
			w.write("[" + category + "] " + message + System.lineSeparator());
		}
		catch (Exception ignored)
		{
		}
	}

	public static byte[] randomBytes(int count)
	{
		byte[] b = new byte[count];
		new SecureRandom().nextBytes(b);
		return b;
	}
}
