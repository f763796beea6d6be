package TalteTor;

/** What a SQL function sees of the query that evaluates it. */
public interface EvaluationContext {

  ValueConverter converter();

  Frame getFrame();

  MetadataClient getClient();

  Options getOptions();
}
