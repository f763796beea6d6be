package TalteTor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** A list kept in the order of compare, whose items can be found by key. */
public abstract class ItemCollectionBase implements Comparator<Object>
{
	protected List<Object> items;

	protected ItemCollectionBase(Object[] initial)
	{
		this.items = new ArrayList<Object>(Arrays.asList(initial));
	}

	public void add(Object item)
	{
		int i = Collections.binarySearch(items, item, this);
		items.add(i < 0 ? -i - 1 : i, item);
	}

	public Object find(String key)
	{
		for (Object item : items)
			if (key == null ? getKey(item) == null : key.equals(getKey(item)))
				return item;
		return null;
	}

	protected abstract String getKey(Object item);
}
