package TalteTor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/** Builds the column rows of each table (office365adoListColumns) from Graph's entity model: entity properties, complex types flattened with '_', relations as key columns. */
public abstract class BaseSchemaProvider
{
	protected ConnectionInfo options;
	protected MetadataSource metadataSource;
	protected ServiceRequest requestContext;
	protected List<ColumnDef> columnBuffer = new ArrayList<ColumnDef>();
	protected List<String> readOnlyEntities = new ArrayList<String>();
	protected boolean attachmentMode;
	protected boolean enableFilters = true;
	protected boolean enableOrdering = true;
	protected boolean enableSelect = true;
	protected boolean enableExpand;
	protected boolean enableCount;
	private PagingInfo[] tables = new PagingInfo[0];

	protected void prepareContext(ServiceRequest request) throws ServiceException
	{
		requestContext = request;
		options = (ConnectionInfo)request.getAttribute("connection");
		metadataSource = new MetadataSource(request);
	}

	protected void registerEntities(PagingInfo[] entities) throws ServiceException
	{
		tables = entities;
		for (PagingInfo table : entities)
			if (!"VIEW".equals(table.getAttribute("TableType")) && !EndpointRegistry.hasPostEndpoint(table.getName())
					&& !EndpointRegistry.hasPutOrPatchEndpoint(table.getName()) && !EndpointRegistry.hasDeleteEndpoint(table.getName()))
				readOnlyEntities.add(table.getName());
	}

	protected void finishContext(ServiceRequest request) throws ServiceException
	{
		EntityContainer container = MetadataSource.getModel();
		for (PagingInfo table : tables)
		{
			EntityDef def = container.findEntity(table.getValue("entity"));
			if (def != null)
				addEntityColumns(container, request, table.getName(), def, container.findGroup(def), null, def.name);
		}
		addRelations(container, request);
	}

	protected void addEntityColumns(EntityContainer entityContainer, ServiceRequest request, String tableName,
			EntityDef entityDef, EntityGroup entityGroup, EntityRelation navLink, String referringEntity) throws ServiceException
	{
		collectEntityRows(columnBuffer, entityContainer, entityGroup.groupName, entityDef, navLink, "", "", true, tableName, new Hashtable<String, Boolean>(), entityDef.name);
		for (EntityRelation relation : entityDef.relations)
			collectRelatedRows(columnBuffer, entityContainer, entityGroup.groupName, entityDef, relation, "", "", true, tableName, new Hashtable<String, Boolean>(), entityDef.name);
		for (ColumnDef column : new ArrayList<ColumnDef>(columnBuffer))
			adjustColumn(column);
		columnBuffer.clear();
	}

	protected void addRelations(EntityContainer entityContainer, ServiceRequest request) throws ServiceException
	{
	}

	protected void collectEntityRows(List<ColumnDef> columns, EntityContainer entityContainer, String parentName, EntityDef entityDef,
			EntityRelation navLink, String prefix, String pathPrefix, boolean flatten, String tableName, Hashtable<String, Boolean> visited, String entityName)
	{
		if (visited.containsKey(entityDef.name))
			return;
		visited.put(entityDef.name, true);
		for (EntityProperty property : entityDef.properties)
		{
			if (property.isNavigation)
				continue;
			EntityDef complex = entityContainer.findType(property.type);
			if (complex != null && flatten)
			{
				collectEntityRows(columns, entityContainer, parentName, complex, navLink, prefix + property.name + "_", pathPrefix + property.name + ".", flatten, tableName, visited, entityName);
				continue;
			}
			String dataType = entityDef.isComplex ? entityDef.name + "." + property.name : property.type;
			ColumnDef column = new ColumnDef(tableName, prefix + property.name, dataType, TypeMapper.toSqlType(property.type));
			column.isKey = !entityDef.isComplex && property.name.equals(entityDef.key);
			column.attrs.put("other:internalcolumnname", pathPrefix + property.name);
			column.attrs.put("other:internaldatatype", entityDef.isComplex ? "graph." + entityDef.name + "|" + property.type : property.type);
			if (property.type.startsWith("Collection("))
				column.attrs.put("other:iscollection", "true");
			columns.add(column);
		}
		visited.remove(entityDef.name);
	}

	protected void collectRelatedRows(List<ColumnDef> columns, EntityContainer entityContainer, String parentName, EntityDef entityDef,
			EntityRelation relation, String prefix, String pathPrefix, boolean flatten, String tableName, Hashtable<String, Boolean> visited, String entityName)
	{
		EntityDef target = entityContainer.findType(relation.targetType);
		if (target == null || visited.containsKey(relation.name))
			return;
		ColumnDef column = new ColumnDef(tableName, prefix + relation.name + "_" + target.key, "Edm.String", java.sql.Types.VARCHAR);
		column.attrs.put("other:internalcolumnname", pathPrefix + relation.name + "." + target.key);
		column.attrs.put("other:relatedtable", target.name);
		column.isReadOnly = true;
		columns.add(column);
	}

	protected void buildEntityRows(EntityContainer entityContainer, String parentName, EntityDef entityDef, String tableName,
			List<ColumnDef> columns, EntityDef parentDef)
	{
		ColumnDef link = new ColumnDef(tableName, parentName + "_" + parentDef.key, "Edm.String", java.sql.Types.VARCHAR);
		link.isKey = attachmentMode;
		link.attrs.put("other:internalcolumnname", parentName + "_" + parentDef.key);
		link.attrs.put("other:reflectvalue", "true");
		columns.add(0, link);
		for (ColumnDef column : columns)
			column.tableName = tableName;
	}

	protected void adjustColumn(ColumnDef column) throws ServiceException
	{
		ServiceRequest request = requestContext;
		request.setField("TableName", column.tableName);
		request.setField("columnname", column.name);
		request.setField("other:datasourcedatatype", column.dataType);
		request.setField("DataTypeName", toDataTypeName(column.sqlType));
		request.setField("iskey", column.isKey + "");
		request.setField("IsNullable", !column.isKey + "");
		request.setField("IsReadOnly", (column.isReadOnly || readOnlyEntities.contains(column.tableName)) + "");
		for (String name : column.attrs.keySet())
			request.setField(name, column.attrs.get(name));
		request.setField("other:isvalidinwhere", column.supportsWhere + "");
		request.setField("other:supportsselect", (column.supportsSelect && enableSelect) + "");
		if (StringUtils.isBlank(request.getFields().getString("other:supportsorderby")))
			request.setField("other:supportsorderby", enableOrdering + "");
		if (column.orderByExpression)
			request.setField("other:orderbycolumn", "true");
		if (column.isLinkKey)
			request.setField("other:islinkkey", "true");
		if (column.sourceTable != null)
			request.setField("other:sourcetable", column.sourceTable);
		request.setField("BaseCatalogName", metadataSource.getCatalogName());
		request.setField("BaseSchemaName", metadataSource.getSchemaName());
		request.commit();
	}

	protected boolean isEnabledUser(ColumnDef column)
	{
		return true;
	}

	protected String toDataTypeName(int sqlType)
	{
		return TypeMapper.toTypeName(sqlType);
	}
}
