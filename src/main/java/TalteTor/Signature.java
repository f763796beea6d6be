package TalteTor;

/** The owner of a query's items, told when an item gets a child. */
public interface Signature
{
	void onAdded(CallSite item, CallSite child);
}
