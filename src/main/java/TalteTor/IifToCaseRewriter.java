package TalteTor;

final class IifToCaseRewriter implements ExpressionRewriter {

	@Override
	public FilterNode rewrite(MemberDecl value) throws Exception {
		if (!StringUtils.equalsIgnoreCase("IIF", value.getName())) {
			return value;
		}

		ExecutionContext iof = (ExecutionContext) value;

		// IIF(cond, a, b) becomes CASE with no selector
		ArgumentList args = new ArgumentList<>();
		args.add(null);
		args.add(iof.getArgs().get(0));
		args.add(iof.getArgs().get(1));
		args.add(iof.getArgs().get(2));

		if (value.isAliased()) {
			return new ExecutionContext("CASE", iof.getAlias(), args);
		}
		else {
			return new ExecutionContext("CASE", args);
		}
	}

	@Override
	public boolean isIifCase(MemberDecl node) {
		if (!(node instanceof ExecutionContext)) {
			return false;
		}

		ExecutionContext eof = (ExecutionContext) node;
		return StringUtils.equalsIgnoreCase("IIF", eof.getName()) && 3 == eof.getArgs().size();
	}
}
