package TalteTor;

import java.util.ArrayList;

/** The arguments of a function call node. */
public class ArgumentList<T extends FilterNode> extends ArrayList<T> {
}
