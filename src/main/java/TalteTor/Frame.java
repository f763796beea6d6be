package TalteTor;

/** The window [start, end) that a function's text result is clipped to. */
public class Frame {
  public int start;
  public int end;
}
