package TalteTor;

/** Names of connection settings the engine reads. */
public class SettingKey
{
	public static final String UseRSBTime = "UseRSBTime";
}
