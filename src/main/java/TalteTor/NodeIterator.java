package TalteTor;

import java.util.Iterator;

/** The nodes produced by processing one stream record. */
public interface NodeIterator extends Iterator<StreamNode>
{
}
