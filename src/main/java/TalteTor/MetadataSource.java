package TalteTor;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

/** Where the schema provider reads its metadata: the catalog's tables (the ListTables and ListViews operations), its scripts and Graph's entity model (entities.json). */
public class MetadataSource
{
	private static EntityContainer model;
	private static QuerySession cacheSession = new QuerySession(new java.util.Hashtable<String, String>());
	private static CatalogMetadata cache = new CatalogMetadata(new TableRef("sys_metadatacache"));
	private final ServiceRequest request;
	private final ConnectionInfo connection;

	public MetadataSource(ServiceRequest request)
	{
		this.request = request;
		this.connection = (ConnectionInfo)request.getAttribute("connection");
	}

	public String getCatalogName()
	{
		return connection.getCatalog();
	}

	public String getSchemaName()
	{
		return connection.getSchema();
	}

	public Office365Schema getSchema() throws RequestException
	{
		return Office365Schema.forCatalog(getCatalogName());
	}

	public List<PagingInfo> query(String catalog, String schema, String name) throws RequestException
	{
		List<PagingInfo> views = new ArrayList<PagingInfo>();
		for (String[] view : getSchema().getViewRows())
		{
			ResultRow row = new ResultRow();
			for (int i = 1; i + 1 < view.length; i += 2)
				row.set(view[i], view[i + 1]);
			row.set("TableName", row.getString("title"));
			if (name == null || name.equalsIgnoreCase(row.getString("TableName")))
				views.add(new PagingInfo(row));
		}
		return views;
	}

	public PagingInfo[] listTables(String catalog, String schema, String name) throws ServiceException
	{
		RequestContext tables = new RequestContext(request, new ResultRow());
		tables.rows = new java.util.Vector<ResultRow>();
		new TableListProvider().execute(tables);
		new CalendarTableRegistrar().execute(tables);
		List<PagingInfo> result = new ArrayList<PagingInfo>();
		for (ResultRow row : tables.getRows())
			if (name == null || name.equalsIgnoreCase(row.getString("TableName")))
				result.add(new PagingInfo(row));
		return result.toArray(new PagingInfo[0]);
	}

	public List<ResultRow> listColumns(String tableName) throws ServiceException
	{
		RequestContext columns = new RequestContext(request, new ResultRow());
		columns.rows = new java.util.Vector<ResultRow>();
		new GraphSchemaProvider().execute(columns);
		List<ResultRow> result = new ArrayList<ResultRow>();
		for (ResultRow row : columns.getRows())
			if (tableName == null || tableName.equalsIgnoreCase(row.getString("TableName")))
				result.add(row);
		return result;
	}

	public static synchronized TableInfo[] getCachedTables(String catalog, String schema, String name) throws ServiceException
	{
		try
		{
			if (cacheSession.getTable(cache.getTable().getName()) == null)
				runCache(cache.createTableStatement());
			return cache.readTables(runCache(cache.selectTables(catalog, schema, name, null)));
		}
		catch (ServiceException e)
		{
			throw e;
		}
		catch (Exception e)
		{
			throw new ServiceException(e.getMessage(), e);
		}
	}

	public static synchronized void cacheTable(int index, String catalog, String schema, String name, String type, String entity) throws ServiceException
	{
		ParameterList values = new ParameterList();
		Object[] row = { index, catalog, schema, name, type, entity, "", false, "", DateTimeValue.now() };
		for (int i = 0; i < row.length; i++)
			values.add(new Parameter("p" + i, row[i]));
		try
		{
			runCache(new QueryConnection(cache.tableRowQuery(), values));
		}
		catch (Exception e)
		{
			throw new ServiceException(e.getMessage(), e);
		}
	}

	public static synchronized void clearCache(String cacheType, String name) throws Exception
	{
		if (cacheSession.getTable(cache.getTable().getName()) == null)
			return;
		if (StringUtils.isNullOrEmpty(cacheType) || cacheType.equalsIgnoreCase("All"))
			runCache(cache.clearTableStatement());
		else if (cacheType.equalsIgnoreCase("Tables") || cacheType.equalsIgnoreCase("Views") || cacheType.equalsIgnoreCase("TableColumns"))
			runCache(cache.filterTables(null, null, name, cacheType.equalsIgnoreCase("TableColumns") ? null : new String[] { cacheType.equalsIgnoreCase("Views") ? "VIEW" : "TABLE" }));
		else
			runCache(cache.filterProcedures(null, null, name));
	}

	private static ResultTable runCache(QueryConnection statement) throws Exception
	{
		return new Executor().execute(new QueryStatement(statement), cacheSession, 0);
	}

	public static synchronized EntityContainer getModel() throws ServiceException
	{
		if (model != null)
			return model;
		try (InputStream in = MetadataSource.class.getResourceAsStream("entities.json"))
		{
			JsonNode root = new ObjectMapper().readTree(in);
			EntityGroup group = new EntityGroup(root.get("namespace").asText());
			readTypes(group, root.get("complexTypes"), true);
			readTypes(group, root.get("entityTypes"), false);
			for (EntityDef def : group.entities.values())
				for (EntityProperty property : def.properties)
				{
					String type = property.type.replaceAll("^Collection\\((.*)\\)$", "$1");
					if (!type.contains("."))
						type = group.entities.containsKey(group.groupName + "." + type) ? group.groupName + "." + type : "Edm." + type;
					EntityDef target = group.entities.get(type);
					property.isNavigation = target != null && !target.isComplex;
					if (property.isNavigation && !property.type.startsWith("Collection("))
						def.relations.add(new EntityRelation(property.name, type));
					property.type = property.type.startsWith("Collection(") ? "Collection(" + type + ")" : type;
				}
			EntityContainer container = new EntityContainer();
			container.entityGroups.add(group);
			model = container;
			return model;
		}
		catch (Exception e)
		{
			throw new ServiceLoadException(e);
		}
	}

	private static void readTypes(EntityGroup group, JsonNode types, boolean isComplex)
	{
		for (Iterator<Map.Entry<String, JsonNode>> it = types.fields(); it.hasNext();)
		{
			Map.Entry<String, JsonNode> type = it.next();
			EntityDef def = new EntityDef(type.getKey(), isComplex);
			for (Iterator<Map.Entry<String, JsonNode>> p = type.getValue().fields(); p.hasNext();)
			{
				Map.Entry<String, JsonNode> property = p.next();
				def.properties.add(new EntityProperty(property.getKey(), property.getValue().asText(), false));
			}
			group.entities.put(group.groupName + "." + def.name, def);
		}
	}
}
