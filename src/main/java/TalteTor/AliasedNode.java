/*
 * Wraps an expression syntax node with an alias name and source span, and reports that it cannot
 * be expanded.
 */
package TalteTor;

class AliasedNode extends SyntaxNode
{
    public String alias;
    
    AliasedNode(final SyntaxNode expr, final String alias, final int startPos, final int endPos) {
        super(expr, null, null, null, startPos, endPos);
        this.alias = alias;
    }
    
    @Override
    public boolean canExpand() {
        return false;
    }
}
