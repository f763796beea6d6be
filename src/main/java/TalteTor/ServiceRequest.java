package TalteTor;

import java.util.Hashtable;
import java.util.Map;
import java.util.Vector;

/** The context of an operation the script engine runs: its attributes (connection, query, streams), its input item and the rows it pushes. */
public class ServiceRequest
{
	protected Hashtable<String, Object> attributes;
	protected ResultRow input;
	protected ResultRow fields;
	protected Vector<ResultRow> rows;

	public ServiceRequest()
	{
		attributes = new Hashtable<String, Object>();
		input = new ResultRow();
		fields = new ResultRow(input);
		rows = new Vector<ResultRow>();
	}

	protected ServiceRequest(ServiceRequest parent, ResultRow input)
	{
		attributes = parent.attributes;
		rows = parent.rows;
		this.input = input;
		fields = new ResultRow(input);
	}

	public void setAttribute(String name, Object value)
	{
		attributes.put(name.toLowerCase(), value);
	}

	public Object getAttribute(String name)
	{
		Object value = attributes.get(name.toLowerCase());
		return value != null ? value : input.getString(name);
	}

	public void setInput(String name, String value)
	{
		input.set(name, value);
	}

	public String getString(String name)
	{
		return input.getString(name);
	}

	public String getUrl()
	{
		return getString("url");
	}

	public ResultRow getFields()
	{
		return fields;
	}

	public void setField(String name, String value)
	{
		fields.set(name, value);
	}

	public void commit()
	{
		rows.add(fields);
		fields = new ResultRow(input);
	}

	public Vector<ResultRow> getRows()
	{
		return rows;
	}

	public String getAccessToken()
	{
		return StringUtils.defaultIfEmpty(getTarget(this).getString("oauthaccesstoken"), ((ConnectionInfo)getAttribute("connection")).getProperty("OAuthAccessToken"));
	}

	public RequestTarget getTarget(ServiceRequest request)
	{
		if (!(request.attributes.get("target") instanceof RequestTarget))
			request.setAttribute("target", new RequestTarget());
		return (RequestTarget)request.attributes.get("target");
	}

	public ConnectionInfo getConsumer()
	{
		return (ConnectionInfo)getAttribute("connection");
	}

	public String getAccessTokenSecret()
	{
		return ((ConnectionInfo)getAttribute("connection")).getProperty("OAuthAccessTokenSecret");
	}

	public void run(RequestFilter filter, Object settings) throws ServiceException
	{
		ResultRow childInput = new ResultRow(input);
		if (settings instanceof ResultRow)
			for (String name : ((ResultRow)settings).getNames())
				childInput.set(name, ((ResultRow)settings).getString(name));
		else if (settings instanceof Map)
			for (Object entry : ((Map)settings).entrySet())
				childInput.set(String.valueOf(((Map.Entry)entry).getKey()), String.valueOf(((Map.Entry)entry).getValue()));
		filter.execute(new RequestContext(this, childInput));
	}
}
