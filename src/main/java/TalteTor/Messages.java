package TalteTor;

import java.util.Hashtable;

/** The engine's message titles by key. */
public class Messages extends Hashtable<String, String>
{
	public static final Messages DEFAULT = new Messages();

	private Messages()
	{
		put("EM", "Engine Message");
	}
}
