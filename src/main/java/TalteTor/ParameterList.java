package TalteTor;

import java.util.ArrayList;

/** The parameters bound to a statement. */
public class ParameterList extends ArrayList<Parameter> {

	public ParameterList() {
	}

	public ParameterList(int capacity) {
		super(capacity);
	}
}
