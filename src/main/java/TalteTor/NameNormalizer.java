package TalteTor;

/** Canonical table, column and parameter names: identifier quotes and a qualifying prefix taken off. */
public class NameNormalizer {

    public static String normalize(String name) {
        if (name == null) {
            return null;
        }
        name = name.trim();
        if (name.length() > 1 && (name.charAt(0) == '[' && name.endsWith("]") || name.charAt(0) == '"' && name.endsWith("\"") || name.charAt(0) == '`' && name.endsWith("`"))) {
            name = name.substring(1, name.length() - 1);
        }
        return name;
    }

    public static String normalizeTable(String name) {
        return lastPart(name);
    }

    public static String normalizeColumn(String name) {
        return lastPart(name);
    }

    private static String lastPart(String name) {
        return name == null ? null : normalize(name.substring(name.lastIndexOf('.') + 1));
    }
}
