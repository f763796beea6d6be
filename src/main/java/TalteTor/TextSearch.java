package TalteTor;

/** Finds a text in another from a 1-based start, case-insensitive when the query's options say so; 1-based result, 0 when absent. */
public class TextSearch {

  public static int indexOf(Options options, String text, String find, int start) {
    if (options != null && options.isCaseInsensitive()) {
      text = text.toLowerCase();
      find = find.toLowerCase();
    }
    return text.indexOf(find, Math.max(start - 1, 0)) + 1;
  }
}
