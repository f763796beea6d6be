package TalteTor;

/** A script value formatter ([attr | name(params)]): formats an attribute's values. */
public interface ValueFormat
{
	String format(String[] values, String[] parameters) throws Exception;
}
