/*
 * Compares catalog entries for sorting and returns the collected entries as a typed array. compare
 * casts both objects and hands them to compareEntries, which ranks them one key at a time. The
 * base FieldComparator reads per-field strings through the getFieldValue and getDefaultValue
 * overloads.
 */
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
        // The target array is sized to the current item count, and any non-CatalogEntry item would
        // fail the array store with ArrayStoreException.
        return (CatalogEntry[])items.toArray(new CatalogEntry[items.size()]);
    }

    // Orders by catalog, schema, table and column name; null entries sort first
    public int compareEntries(CatalogEntry entry, CatalogEntry other)
    {
        if(entry != null)
        {
            if(other != null)
            {
                // A later key is consulted only on a tie, so entries equal in catalog and schema
                // are ordered by table name and then by column name.
                int k = compareStrings(entry.getCatalogName(), other.getCatalogName());
                if(k != 0)
                    return k;
                k = compareStrings(entry.getSchemaName(), other.getSchemaName());
                if(k != 0)
                    return k;
                k = compareStrings(entry.getTableName(), other.getTableName());
                if(k != 0)
                    return k;
                else
                    return compareStrings(entry.getColumnName(), other.getColumnName());
            } else
            {
                return 1;
            }
        }
        return other != null ? -1 : 0;
    }

    /**
     * Field names are matched case-insensitively against the four keys, and any other name falls
     * back to the table name.
     */
    protected String getFieldValue(CatalogEntry entry, String fieldName)
    {
        if(StringUtils.equalsIgnoreCase("CatalogName", fieldName))
            return entry.getCatalogName();
        if(StringUtils.equalsIgnoreCase("SchemaName", fieldName))
            return entry.getSchemaName();
        if(StringUtils.equalsIgnoreCase("TableName", fieldName))
            return entry.getTableName();
        if(StringUtils.equalsIgnoreCase("ColumnName", fieldName))
            return entry.getColumnName();
        else
            return entry.getTableName();
    }

    /**
     * No entry has a default value here.
     */
    protected String getDefaultValue(CatalogEntry entry)
    {
        return null;
    }

    /**
     * These Object overloads cast and forward to the typed versions, so an argument of any other
     * type throws ClassCastException.
     */
    @Override
    protected String getFieldValue(Object first, String fieldName)
    {
        return getFieldValue((CatalogEntry)first, fieldName);
    }

    @Override
    protected String getDefaultValue(Object first)
    {
        return getDefaultValue((CatalogEntry)first);
    }

    @Override
    public int compare(Object first, Object second)
    {
        return compareEntries((CatalogEntry)first, (CatalogEntry)second);
    }
}
