package TalteTor;

import java.util.ArrayList;

/** Collects the table ranges of a tree by depth. */
public interface NodeVisitor
{
	void addRanges(int depth, ArrayList ranges) throws Exception;

	void complete(boolean done) throws Exception;
}
