package TalteTor;

import java.util.Hashtable;
import java.util.TreeMap;

/** office365adoListTables: the tables of the EndpointRegistry (those Graph can read), with their entity type. */
public class TableListProvider extends TableProviderBase
{
	@Override
	public String getTypeName()
	{
		return "TABLE";
	}

	@Override
	public void registerTables(ServiceRequest request) throws ServiceException
	{
		connection = (ConnectionInfo)request.getAttribute("connection");
		TreeMap<String, Endpoint> tables = new TreeMap<String, Endpoint>(String.CASE_INSENSITIVE_ORDER);
		for (Object modes : EndpointRegistry.tables.values())
		{
			Hashtable get = (Hashtable)((Hashtable)modes).get("get");
			if (get != null)
				for (Object endpoint : get.values())
					if (endpoint instanceof Endpoint)
						tables.put(((Endpoint)endpoint).tableName, (Endpoint)endpoint);
		}
		RequestContext views = new RequestContext(request, new ResultRow());
		views.rows = new java.util.Vector<ResultRow>();
		new CalendarTableRegistrar().registerTables(views);
		for (ResultRow view : views.getRows())
			tables.remove(view.getString("TableName"));
		for (Endpoint endpoint : tables.values())
		{
			request.setValue("TableName", endpoint.tableName);
			request.setValue("TableType", getTypeName());
			request.setValue("CatalogName", connection.getCatalog());
			request.setValue("SchemaName", connection.getSchema());
			request.setValue("other:entity", endpoint.responseSpec.typeName);
			request.setValue("IsStandardTable", "true");
			request.addRow();
		}
	}
}
