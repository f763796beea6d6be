package TalteTor;

import java.util.ArrayList;

/** A list of column references. */
public class ColumnRefList extends ArrayList<ColumnRef>
{
}
