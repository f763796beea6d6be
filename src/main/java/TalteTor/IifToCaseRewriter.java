/*
 * Turns an IIF function call into a CASE call with no selector, carrying the alias over when there
 * is one. isIifCase recognises IIF calls with exactly three arguments.
 */
package TalteTor;

final class IifToCaseRewriter implements ExpressionRewriter {

	@Override
	public FilterNode rewrite(MemberDecl value) throws Exception {
		if (!StringUtils.equalsIgnoreCase("IIF", value.getName())) {
			// Nodes not named IIF are returned unchanged.
			return value;
		}

		// Requires the node to be a FunctionCall with at least three arguments, which isIifCase
		// checks.
		FunctionCall call = (FunctionCall) value;

		// IIF(cond, a, b) becomes CASE with no selector
		ArgumentList args = new ArgumentList<>();
		// The leading null fills the selector slot, so CASE reads the remaining arguments as
		// condition, then-value and else-value.
		args.add(null);
		args.add(call.getArgs().get(0));
		args.add(call.getArgs().get(1));
		args.add(call.getArgs().get(2));

		if (value.isAliased()) {
			return new FunctionCall("CASE", call.getAlias(), args);
		}
		else {
			return new FunctionCall("CASE", args);
		}
	}

	@Override
	public boolean isIifCase(MemberDecl node) {
		if (!(node instanceof FunctionCall)) {
			return false;
		}

		FunctionCall call = (FunctionCall) node;
		return StringUtils.equalsIgnoreCase("IIF", call.getName()) && 3 == call.getArgs().size();
	}
}
