package TalteTor;

public class CatalogEntryComparator extends FieldComparator
{

    public CatalogEntryComparator()
    {
        super(new CatalogEntry[0]);
    }

    public CatalogEntry[] getEntries()
        throws Exception
    {
        return (CatalogEntry[])items.toArray(new CatalogEntry[items.size()]);
    }

    // Orders by catalog, schema, table and column name; null entries sort first
    public int compareEntries(CatalogEntry katalogeintrag, CatalogEntry katalogeintrag1)
    {
        if(katalogeintrag != null)
        {
            if(katalogeintrag1 != null)
            {
                int k = compareStrings(katalogeintrag.getCatalogName(), katalogeintrag1.getCatalogName());
                if(k != 0)
                    return k;
                k = compareStrings(katalogeintrag.getSchemaName(), katalogeintrag1.getSchemaName());
                if(k != 0)
                    return k;
                k = compareStrings(katalogeintrag.getTableName(), katalogeintrag1.getTableName());
                if(k != 0)
                    return k;
                else
                    return compareStrings(katalogeintrag.getColumnName(), katalogeintrag1.getColumnName());
            } else
            {
                return 1;
            }
        }
        return katalogeintrag1 != null ? -1 : 0;
    }

    protected String getFieldValue(CatalogEntry katalogeintrag, String s)
    {
        if(OAuthUtils.equalsIgnoreCase("CatalogName", s))
            return katalogeintrag.getCatalogName();
        if(OAuthUtils.equalsIgnoreCase("SchemaName", s))
            return katalogeintrag.getSchemaName();
        if(OAuthUtils.equalsIgnoreCase("TableName", s))
            return katalogeintrag.getTableName();
        if(OAuthUtils.equalsIgnoreCase("ColumnName", s))
            return katalogeintrag.getColumnName();
        else
            return katalogeintrag.getTableName();
    }

    protected String getDefaultValue(CatalogEntry katalogeintrag)
    {
        return null;
    }

    @Override
    protected String getFieldValue(Object obj, String s)
    {
        return getFieldValue((CatalogEntry)obj, s);
    }

    @Override
    protected String getDefaultValue(Object obj)
    {
        return getDefaultValue((CatalogEntry)obj);
    }

    @Override
    public int compare(Object obj, Object obj1)
    {
        return compareEntries((CatalogEntry)obj, (CatalogEntry)obj1);
    }
}
