/*
 * Contract for looking up connection settings by alias and registering them.
 */
package TalteTor;

public interface NamedValueTable
{
	ConnectionSettings find(String alias);
	void register(ConnectionSettings connection);
}
