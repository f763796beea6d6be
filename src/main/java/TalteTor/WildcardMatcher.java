package TalteTor;

import java.util.regex.Pattern;

/** Matches a text against a pattern where * is any run of characters and ? one character. */
class WildcardMatcher
{
  public static boolean matches(String text, String pattern)
  {
    StringBuilder regex = new StringBuilder();
    for (char c : pattern.toCharArray()) {
      if (c == '*') {
        regex.append(".*");
      } else if (c == '?') {
        regex.append('.');
      } else {
        regex.append(Pattern.quote(String.valueOf(c)));
      }
    }
    return Pattern.compile(regex.toString(), Pattern.DOTALL).matcher(text).matches();
  }
}
