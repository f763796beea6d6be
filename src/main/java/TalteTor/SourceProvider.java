package TalteTor;

/** Builds query sources, and says how their executions run. */
public interface SourceProvider
{
	QuerySource buildSource(QueryDefinition definition) throws Exception;

	boolean executionFlag();
}
