package TalteTor;

/** coreListIndexes (sys_indexes): each table's key columns as its primary index. */
public class IndexListProvider implements RequestFilter
{
	@Override
	public void executeQuery(ServiceRequest request) throws ServiceException
	{
		MetadataSource source = new MetadataSource(request);
		for (ResultRow column : source.listColumns(request.getInput("TableName")))
		{
			if (!"true".equalsIgnoreCase(column.getString("iskey")))
				continue;
			request.setValue("IndexName", column.getString("TableName") + "_PK");
			request.setValue("ColumnName", column.getString("columnname"));
			request.setValue("CatalogName", source.getCatalogName());
			request.setValue("SchemaName", source.getSchemaName());
			request.setValue("TableName", column.getString("TableName"));
			request.setValue("IsUnique", "true");
			request.setValue("IsPrimary", "true");
			request.setValue("Type", column.getString("DataTypeName"));
			request.setValue("SortOrder", "A");
			request.addRow();
		}
	}
}
