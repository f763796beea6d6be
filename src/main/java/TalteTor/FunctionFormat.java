package TalteTor;

/** A script formatter over a whole item ([item.* | name(params)]). */
public interface FunctionFormat
{
	String format(ConnectionContext item, String[] parameters) throws Exception;
}
