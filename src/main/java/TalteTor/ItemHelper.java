package TalteTor;

/** The string helpers (StringUtils) with the column conversion select items use. */
public class ItemHelper extends StringUtils {

	public static MethodInfo convert(ColumnDef column) {
		return new MethodInfo(column.getField(), column.getTypeCode());
	}
}
