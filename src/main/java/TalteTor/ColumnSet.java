package TalteTor;

import java.util.ArrayList;

/** The columns of a query's table. */
public class ColumnSet extends ArrayList<MethodInfo>
{
	public int indexOf(String name)
	{
		for (int i = 0; i < size(); i++)
			if (get(i).getName().equalsIgnoreCase(name))
				return i;
		return -1;
	}
}
