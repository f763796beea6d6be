package TalteTor;

import java.util.ArrayList;
import java.util.Hashtable;

/** Writes a JSON response as the context's output rows: the objects at the path given with addHeaders (ResultParser's reading). */
public class ResultWriter extends ResultParser
{
	private String path = "/json";
	private String result;

	public ResultWriter(ServiceRequest context)
	{
		super(context);
		setHandler(new RowHandler()
		{
			public void setHeaders(ArrayList<ResultRow> headers)
			{
			}

			public void writeAttachment(ServiceRequest row)
			{
				row.getFields().remove("*odata*");
				row.commit();
			}
		});
	}

	public void setOutputEnabled(boolean enabled)
	{
	}

	public void setDebug(boolean debug)
	{
	}

	public void setCompact(boolean compact)
	{
	}

	public void addHeaders(Hashtable headers, String path, boolean rows)
	{
		this.path = path;
	}

	public void setResult(String result)
	{
		this.result = result;
	}

	public void finish() throws RequestException
	{
		parse(result, path);
	}
}
