package TalteTor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** A list kept in the order of compare, whose items can be looked up by a named field. */
public abstract class FieldComparator implements Comparator<Object>
{
	protected List<Object> items;

	protected FieldComparator(Object[] initial)
	{
		this.items = new ArrayList<Object>(Arrays.asList(initial));
		Collections.sort(this.items, this);
	}

	public void add(Object item)
	{
		int i = Collections.binarySearch(items, item, this);
		items.add(i < 0 ? -i - 1 : i, item);
	}

	public List<Object> select(String field, String value)
	{
		List<Object> found = new ArrayList<Object>();
		for (Object item : items)
		{
			String v = item == null ? null : getFieldValue(item, field);
			if (compareStrings(v == null ? getDefaultValue(item) : v, value) == 0)
				found.add(item);
		}
		return found;
	}

	protected int compareStrings(String a, String b)
	{
		if (a == null || b == null)
			return a == null ? (b == null ? 0 : -1) : 1;
		return a.compareToIgnoreCase(b);
	}

	protected abstract String getFieldValue(Object item, String field);

	protected abstract String getDefaultValue(Object item);
}
