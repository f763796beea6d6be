package TalteTor;

/** The string helpers (OAuthUtils) with the column conversion select items use. */
public class ItemHelper extends OAuthUtils {

	public static MethodInfo convert(ColumnDef column) {
		return new MethodInfo(column.getField(), column.getTypeCode());
	}
}
