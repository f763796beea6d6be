package TalteTor;

import java.util.ArrayList;

/** The store slots of buffered rows, in the order they came. */
public class MemoryIndex extends ArrayList<Integer>
{
}
