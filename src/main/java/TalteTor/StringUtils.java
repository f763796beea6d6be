package TalteTor;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/** The product's static string, array, list, file and encoding helpers. */
public class StringUtils {
	public static final String LINE_BREAK = "\n";

	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	public static boolean isBlank(String s) {
		return s == null || s.trim().length() == 0;
	}

	public static String trim(String s) {
		return s == null ? null : s.trim();
	}

	public static String defaultIfEmpty(String s, String defaultValue) {
		return isNullOrEmpty(s) ? defaultValue : s;
	}

	public static String unquote(String s) {
		if (s != null && s.length() > 1) {
			char first = s.charAt(0), last = s.charAt(s.length() - 1);
			if ((first == '[' && last == ']') || (first == '"' && last == '"') || (first == '\'' && last == '\'') || (first == '`' && last == '`')) {
				return s.substring(1, s.length() - 1);
			}
		}
		return s;
	}

	public static boolean equalsIgnoreCase(String a, String b) {
		return a == null ? b == null : a.equalsIgnoreCase(b);
	}

	public static boolean equalsExact(String a, String b) {
		return a == null ? b == null : a.equals(b);
	}

	public static int compareText(String a, String b) {
		return a.compareToIgnoreCase(b);
	}

	public static boolean startsWith(String s, String prefix) {
		return startsWith(s, prefix, false);
	}

	public static boolean startsWith(String s, String prefix, boolean ignoreCase) {
		return s != null && prefix != null && s.regionMatches(ignoreCase, 0, prefix, 0, prefix.length());
	}

	public static boolean endsWith(String s, String suffix, boolean ignoreCase) {
		return s != null && suffix != null && s.length() >= suffix.length()
				&& s.regionMatches(ignoreCase, s.length() - suffix.length(), suffix, 0, suffix.length());
	}

	public static boolean contains(String s, String part, boolean ignoreCase) {
		if (s == null || part == null) {
			return false;
		}
		return ignoreCase ? s.toLowerCase(Locale.ROOT).contains(part.toLowerCase(Locale.ROOT)) : s.contains(part);
	}

	public static boolean containsAll(String s, String[] parts) {
		for (String part : parts) {
			if (!contains(s, part, true)) {
				return false;
			}
		}
		return true;
	}

	public static boolean containsAny(String s, String[] parts, boolean ignoreCase) {
		for (String part : parts) {
			if (contains(s, part, ignoreCase)) {
				return true;
			}
		}
		return false;
	}

	public static int countOccurrences(String s, String part) {
		int count = 0;
		if (s == null || isNullOrEmpty(part)) {
			return 0;
		}
		for (int i = s.indexOf(part); i >= 0; i = s.indexOf(part, i + part.length())) {
			count++;
		}
		return count;
	}

	public static boolean contains(String[] values, String value) {
		return contains(values, value, false);
	}

	public static boolean contains(String[] values, String value, boolean ignoreCase) {
		if (values != null) {
			for (String v : values) {
				if (ignoreCase ? equalsIgnoreCase(v, value) : equalsExact(v, value)) {
					return true;
				}
			}
		}
		return false;
	}

	public static boolean inArray(String value, String[] values, boolean ignoreCase) {
		return contains(values, value, ignoreCase);
	}

	public static boolean isOneOf(String value, String[] values, boolean ignoreCase) {
		return contains(values, value, ignoreCase);
	}

	public static boolean listContains(List list, String value) {
		return listContains(list, value, false);
	}

	public static boolean listContains(List list, String value, boolean ignoreCase) {
		return list != null && contains(toArray(list), value, ignoreCase);
	}

	public static String[] toArray(Collection values) {
		String[] result = new String[values.size()];
		int i = 0;
		for (Object v : values) {
			result[i++] = v == null ? null : v.toString();
		}
		return result;
	}

	public static String[] sortArray(String[] values) {
		Arrays.sort(values);
		return values;
	}

	public static void sortList(List list, Comparator comparator) {
		Collections.sort(list, comparator);
	}

	public static String[] split(String s, String separator) {
		return split(s, false, separator);
	}

	public static String[] split(String s, boolean trim, String separator) {
		if (s == null || s.length() == 0) {
			return new String[0];
		}
		List<String> parts = new ArrayList<String>();
		int start = 0;
		for (int i = s.indexOf(separator); i >= 0; i = s.indexOf(separator, start)) {
			parts.add(trim ? s.substring(start, i).trim() : s.substring(start, i));
			start = i + separator.length();
		}
		parts.add(trim ? s.substring(start).trim() : s.substring(start));
		return parts.toArray(new String[0]);
	}

	public static String join(String separator, String[] values) {
		return String.join(separator, values);
	}

	public static String joinList(String separator, Collection values) {
		return join(separator, toArray(values));
	}

	public static String join(String path, String part) {
		if (isNullOrEmpty(path)) {
			return part;
		}
		if (isNullOrEmpty(part)) {
			return path;
		}
		return path.endsWith("/") || part.startsWith("/") || part.startsWith("?") ? path + part : path + "/" + part;
	}

	public static void putDefault(RequestTarget settings, String name, String value) {
		if (isNullOrEmpty(settings.getString(name))) {
			settings.set(name, value);
		}
	}

	public static String combinePath(String directory, String fileName) {
		return new File(directory, fileName).getPath();
	}

	public static String cleanPath(String path) {
		String p = path.replace('\\', '/');
		while (p.contains("//")) {
			p = p.replace("//", "/");
		}
		return p.length() > 1 && p.endsWith("/") ? p.substring(0, p.length() - 1) : p;
	}

	public static String replaceText(String s, String text, String replacement) {
		return s == null ? null : s.replace(text, replacement == null ? "" : replacement);
	}

	public static String format(String text, String[] args) {
		return ErrorFactory.format(text, args);
	}

	public static String formatSingle(String text, String arg) {
		return ErrorFactory.format(text, new Object[] { arg });
	}

	public static String formatCollection(String value, boolean quoted) {
		String s = value.trim();
		if (!s.startsWith("[") || !s.endsWith("]") || s.substring(1).trim().matches("(?s)[\\[{].*")) {
			return value;
		}
		String[] items = split(s.substring(1, s.length() - 1), true, ",");
		for (int i = 0; i < items.length; i++) {
			items[i] = quoted ? items[i] : unquote(items[i]);
		}
		return join(",", items);
	}

	public static String formatNumber(double value) {
		if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15) {
			return Long.toString((long) value);
		}
		return Double.toString(value);
	}

	public static String intToString(int value) {
		return Integer.toString(value);
	}

	public static int toInt(String s, int defaultValue) {
		try {
			return Integer.parseInt(s.trim());
		} catch (RuntimeException e) {
			return defaultValue;
		}
	}

	public static boolean toBoolean(String s, boolean defaultValue) {
		if (isBlank(s)) {
			return defaultValue;
		}
		String v = s.trim().toLowerCase(Locale.ROOT);
		if (v.equals("true") || v.equals("yes") || v.equals("on") || v.equals("1")) {
			return true;
		}
		if (v.equals("false") || v.equals("no") || v.equals("off") || v.equals("0")) {
			return false;
		}
		throw new IllegalArgumentException("Not a boolean value: " + s);
	}

	public static boolean parseBoolean(String s, boolean defaultValue) {
		try {
			return toBoolean(s, defaultValue);
		} catch (IllegalArgumentException e) {
			return defaultValue;
		}
	}

	public static String toUpper(String s) {
		return s == null ? null : s.toUpperCase(Locale.ROOT);
	}

	public static String toLowerCase(String s) {
		return s == null ? null : s.toLowerCase(Locale.ROOT);
	}

	public static String normalizeKey(String s) {
		return s == null ? null : s.trim().toLowerCase(Locale.ROOT);
	}

	public static String toCamelCase(String s) {
		int i = s.lastIndexOf('.') + 1;
		return i >= s.length() ? s : s.substring(0, i) + Character.toLowerCase(s.charAt(i)) + s.substring(i + 1);
	}

	public static String nameOf(Object o) {
		return o.getClass().getSimpleName();
	}

	public static String escapeValue(String s) {
		return urlEncode(s.replace("'", "''"));
	}

	public static boolean isPublicClient(ConnectionInfo connection) {
		return !isNullOrEmpty(connection.getProperty("OAuthClientId")) && isNullOrEmpty(connection.getProperty("OAuthClientSecret"));
	}

	public static String urlEncode(String s) {
		return URLEncoder.encode(s, StandardCharsets.UTF_8).replace("+", "%20");
	}

	public static byte[] toBytes(String s) {
		return s == null ? null : s.getBytes(StandardCharsets.UTF_8);
	}

	public static String fromBytes(byte[] data) {
		return new String(data, StandardCharsets.UTF_8);
	}

	public static byte[] base64Decode(byte[] data) {
		return Base64.getDecoder().decode(data);
	}

	public static String base64DecodeToString(byte[] data) {
		return fromBytes(base64Decode(data));
	}

	public static String base64Encode(byte[] data) {
		return Base64.getEncoder().encodeToString(data);
	}

	public static byte[] readContent(InputStream in) throws RequestException {
		try (InputStream input = in) {
			return input.readAllBytes();
		} catch (IOException e) {
			throw new RequestException(null, messageOf(e), e);
		}
	}

	public static boolean fileExists(String path) {
		return new File(path).exists();
	}

	public static boolean fileExists(File file) {
		return file.exists();
	}

	public static String fileNameOf(String path) throws IOException {
		return new File(path).getName();
	}

	public static String getExtension(String fileName) throws IOException {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? "" : fileName.substring(dot);
	}

	public static String fileNameWithoutExtension(String fileName) {
		int dot = fileName.lastIndexOf('.');
		return dot < 0 ? fileName : fileName.substring(0, dot);
	}

	public static String messageOf(Throwable e) {
		String message = e.getMessage();
		return message == null || message.length() == 0 ? e.getClass().getName() : message;
	}
}
