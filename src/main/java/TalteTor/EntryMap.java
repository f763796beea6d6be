package TalteTor;

import java.util.Hashtable;

/** The entries of a scope by name. */
public class EntryMap<T> extends Hashtable<String, T>
{
}
