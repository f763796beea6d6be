package TalteTor;

import java.util.ArrayList;

public class OperatorChain {
	private ArrayList<QueryItem> operators = new ArrayList<QueryItem>();

	public void addOperator(int projector, int type, QueryItem op) throws Exception {
		Checks.require(op != null);
		Signature sig = op.getParent();
		QueryItem child = op.createChild(projector, this);
		child.setIndex(type);
		if (sig != null)
			sig.onAdded(op, child);

		operators.add(child);
	}

	public boolean hasMultipleOpen() {
		int open = 0;

		for (QueryItem op : operators)
			if (!op.isFinished())
				open++;

		return (open > 1);
	}

	public ArrayList<QueryItem> getOperators() {
		return operators;
	}
}
