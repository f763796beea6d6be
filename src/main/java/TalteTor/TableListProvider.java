package TalteTor;

import java.util.Hashtable;
import java.util.TreeMap;
import java.util.TreeSet;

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
		TableInfo[] cached = cacheTables(request, MetadataSource.getCachedTables(connection.getCatalog(), connection.getSchema(), null));
		for (TableInfo table : cached)
		{
			request.setField("TableName", table.getName());
			request.setField("TableType", table.getType());
			request.setField("CatalogName", table.getCatalog());
			request.setField("SchemaName", table.getSchema());
			request.setField("other:entity", table.getProperties());
			request.setField("IsStandardTable", "true");
			request.commit();
		}
	}

	/** Caches the registry's tables that the cache does not hold (none at first, or one cleared by ClearMetadataCache), in their places. */
	private TableInfo[] cacheTables(ServiceRequest request, TableInfo[] cached) throws ServiceException
	{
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
		if (cached.length >= tables.size())
			return cached;
		TreeSet<String> known = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
		for (TableInfo table : cached)
			known.add(table.getName());
		int index = 0;
		for (Endpoint endpoint : tables.values())
		{
			if (!known.contains(endpoint.tableName))
				MetadataSource.cacheTable(index, connection.getCatalog(), connection.getSchema(), endpoint.tableName, getTypeName(), endpoint.responseSpec.typeName);
			index++;
		}
		return MetadataSource.getCachedTables(connection.getCatalog(), connection.getSchema(), null);
	}
}
