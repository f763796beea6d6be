package TalteTor;

/** A parsed attribute reference of a formatter: [prefix:name#index], or an item [item.*]. */
public class AttributeName
{
	public boolean isObject;
	public String prefix;
	public String name;
	public boolean hasIndex;
	public int index;
	public String suffix;
}
