package TalteTor;

/** Converts SQL values between text, numbers and date-times. */
public class ValueConverter {

  public static String asString(Object value, String defaultValue) {
    return value == null ? defaultValue : value.toString();
  }

  public static double toDouble(Object value, double defaultValue) throws RequestException {
    if (value == null) return defaultValue;
    if (value instanceof Number) return ((Number) value).doubleValue();
    if (value instanceof Boolean) return ((Boolean) value).booleanValue() ? 1 : 0;
    try {
      return Double.parseDouble(value.toString().trim());
    } catch (NumberFormatException e) {
      throw ErrorFactory.create("Function", "Cannot convert [{0}] to a number.", new Object[] { value });
    }
  }

  public static long toLong(Object value, long defaultValue) throws RequestException {
    if (value instanceof Number && !(value instanceof Double || value instanceof Float)) return ((Number) value).longValue();
    return (long) toDouble(value, defaultValue);
  }

  public static int toInt(Object value, int defaultValue) throws RequestException {
    return (int) toLong(value, defaultValue);
  }

  public static boolean toBoolean(Object value, boolean defaultValue) {
    if (value == null) return defaultValue;
    if (value instanceof Boolean) return ((Boolean) value).booleanValue();
    if (value instanceof Number) return ((Number) value).doubleValue() != 0;
    return StringUtils.toBoolean(value.toString(), defaultValue);
  }

  public static Object toResult(Object value, int start, int end, Object defaultValue) {
    if (value == null) return defaultValue;
    if (!(value instanceof String)) return value;
    String text = (String) value;
    int from = Math.max(0, Math.min(start, text.length()));
    return text.substring(from, Math.max(from, Math.min(end, text.length())));
  }

  public DateTimeValue convert(Object value, DateTimeValue defaultValue) {
    if (value == null) return defaultValue;
    if (value instanceof DateTimeValue) return ((DateTimeValue) value).clone();
    DateTimeValue timestamp = DateTimeValue.parse(value.toString());
    timestamp.setKind(0);
    return timestamp;
  }

  public String toValue(DateTimeValue value) {
    return value.toString();
  }
}
