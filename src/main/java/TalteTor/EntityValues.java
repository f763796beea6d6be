package TalteTor;

import java.util.List;
import java.util.Vector;

/** The entries of an entity, each giving its values as strings. */
class EntityValues<E>
{
	protected Vector<E> entries = new Vector<E>();

	public E getEntry(int i) { return i < entries.size() ? entries.get(i) : null; }

	public String[] entryValues(E entry)
	{
		if (entry instanceof String[]) return (String[]) entry;
		if (!(entry instanceof List)) return new String[0];
		List<?> list = (List<?>) entry;
		String[] values = new String[list.size()];
		for (int i = 0; i < values.length; i++) values[i] = String.valueOf(list.get(i));
		return values;
	}
}
