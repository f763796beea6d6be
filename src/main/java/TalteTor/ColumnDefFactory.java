package TalteTor;

import java.sql.Types;

/** Makes the ColumnDef of a {@code Table.Field} name; Graph's date-time properties (…DateTime) are timestamps. */
public class ColumnDefFactory {

    public static ColumnDef parse(String qualifiedName) {
        int dot = qualifiedName.lastIndexOf('.');
        String table = dot < 0 ? "" : NameNormalizer.normalizeTable(qualifiedName.substring(0, dot));
        String field = NameNormalizer.normalize(qualifiedName.substring(dot + 1));
        boolean dateTime = StringUtils.endsWith(field, "DateTime", true);
        return new ColumnDef(table, field, dateTime ? "datetime" : "string", dateTime ? Types.TIMESTAMP : Types.VARCHAR);
    }
}
