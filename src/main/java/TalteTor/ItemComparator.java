/*
 * Adapts the item collection base to Item: the Object-typed getKey and compare cast their
 * arguments and forward to getItemKey and compareItems, which here return null and 0.
 */
package TalteTor;

public class ItemComparator extends ItemCollectionBase
{
    public ItemComparator() 
    {
        super(new Item[0]);
	}

	public Item[] getItems() 
    {
		// Returns a new array sized to the current item count.
		return items.toArray(new Item[items.size()]);
	}

	public int compareItems(Item first, Item second) 
    {
		return 0;
	}

	protected String getItemKey(Item item) 
    {
		return null;
	}

    @Override
    protected String getKey(Object item) 
    {
        return getItemKey((Item)item);
    }

    @Override
    public int compare(Object first, Object second) 
    {
        return compareItems((Item)first, (Item)second);
    }
}
