package TalteTor;

/** coreListIndexes (sys_indexes): each table's key columns as its primary index. */
public class IndexListProvider implements RequestFilter
{
	@Override
	public void executeQuery(ServiceRequest request) throws ServiceException
	{
		MetadataSource source = new MetadataSource(request);
		for (ResultRow column : source.listColumns(request.getString("TableName")))
		{
			if (!"true".equalsIgnoreCase(column.getString("iskey")))
				continue;
			request.setField("IndexName", column.getString("TableName") + "_PK");
			request.setField("ColumnName", column.getString("columnname"));
			request.setField("CatalogName", source.getCatalogName());
			request.setField("SchemaName", source.getSchemaName());
			request.setField("TableName", column.getString("TableName"));
			request.setField("IsUnique", "true");
			request.setField("IsPrimary", "true");
			request.setField("Type", column.getString("DataTypeName"));
			request.setField("SortOrder", "A");
			request.commit();
		}
	}
}
