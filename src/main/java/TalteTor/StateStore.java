package TalteTor;

import java.util.Hashtable;

/** The values a query keeps from one page (one call of its operation) to the next. */
public class StateStore extends Hashtable<String, Object>
{
}
