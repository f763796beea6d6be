package TalteTor;

/** Rewrites one kind of function call into another form. */
public interface ExpressionRewriter {

	FilterNode rewrite(MemberDecl value) throws Exception;

	boolean isIifCase(MemberDecl node);
}
