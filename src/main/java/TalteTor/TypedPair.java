/*
 * ValuePair built with 7 as its third argument, with an int setter that goes through putValue.
 */
package TalteTor;

public class TypedPair extends ValuePair
{
	public TypedPair(Object key, Object value)
	{
		super(key, value, 7);
	}
	
	public void setValue(int n)
	{
		putValue(n);
	}
}
