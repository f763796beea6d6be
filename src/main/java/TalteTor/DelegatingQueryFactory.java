/*
 * Builds queries whose sources come from the SourceProvider given at construction. When creating
 * an execution, it replaces the caller's boolean with the provider's executionFlag before
 * deferring to the base class.
 */
package TalteTor;

class DelegatingQueryFactory extends QueryFactory
{

    public DelegatingQueryFactory(SourceProvider provider, QueryDefinition definition, FunctionCall call)
    {
        super(definition, call);
        this.provider = provider;
    }

    @Override
    protected QuerySource createSource(QueryDefinition definition)
        throws Exception
    {
        return provider.buildSource(definition);
    }

    @Override
    protected QueryExecution createExecution(QueryStatement statement, QueryDefinition definition, boolean flag)
        throws Exception
    {
        // The flag is always taken from the delegate, not from the caller
        return super.createExecution(statement, definition, provider.executionFlag());
    }

    /**
     * Set once by the constructor and read by both overrides.
     */
    private SourceProvider provider;
}
