package TalteTor;

import java.util.Hashtable;

/** A column of a table as the schema provider builds it from the entity model. */
public class ColumnDef
{
	public String tableName;
	public String name;
	public String dataType;
	public int sqlType = java.sql.Types.VARCHAR;
	public boolean isKey;
	public boolean isGenerated;
	public boolean isDbGenerated;
	public boolean isReadOnly;
	public boolean isLinkKey;
	public boolean supportsWhere = true;
	public boolean supportsSelect = true;
	public boolean orderByExpression;
	public String sourceTable;
	public Hashtable<String, String> attrs = new Hashtable<String, String>();

	public ColumnDef(String tableName, String name, String dataType, int sqlType)
	{
		this.tableName = tableName;
		this.name = name;
		this.dataType = dataType;
		this.sqlType = sqlType;
	}

	public String getTable()
	{
		return tableName;
	}

	public String getField()
	{
		return name;
	}

	public int getTypeCode()
	{
		return sqlType;
	}

	public String getAttr(String key)
	{
		return attrs.get(key);
	}
}
