package TalteTor;

import java.util.LinkedList;

/** The further pages a query asks for while it reads one (sub folders, child lists): fetched one after another in the same query. */
public class PageProvider
{
	private LinkedList<String> pages = new LinkedList<String>();

	public void enqueue(String url)
	{
		pages.add(url);
	}

	public String next()
	{
		return pages.poll();
	}
}
