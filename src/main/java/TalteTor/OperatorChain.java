/*
 * Keeps an ordered list of child call sites. addOperator creates the child with the projector and
 * index, lets the operator's signature react, then appends it; hasMultipleOpen reports more than
 * one unfinished child.
 */
package TalteTor;

import java.util.ArrayList;

public class OperatorChain {
	private ArrayList<CallSite> operators = new ArrayList<CallSite>();

	public void addOperator(int projector, int index, CallSite op) throws Exception {
		Checks.require(op != null);
		Signature sig = op.getSignature();
		CallSite child = op.createChild(projector, this);
		child.setIndex(index);
		if (sig != null)
			sig.onAdded(op, child);

		operators.add(child);
	}

	public boolean hasMultipleOpen() {
		int open = 0;

		for (CallSite op : operators)
			if (!op.isFinished())
				open++;

		return (open > 1);
	}

	public ArrayList<CallSite> getOperators() {
		return operators;
	}
}
