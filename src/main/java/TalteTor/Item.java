package TalteTor;

/** An item of a query plan. */
public interface Item
{
}
