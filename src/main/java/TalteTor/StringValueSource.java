/*
 * Lists string values and resolves one from a string argument; resolving may throw.
 */
package TalteTor;

import java.util.List;

public interface StringValueSource
{
	public abstract List<String> getValues();

	public abstract String getValue(String s)
		throws Exception;
}
