package TalteTor;

/** A SQL function as the engine's function registry calls it. */
public interface FunctionSpec {

  String getFunctionName();

  int resolveReturnType(Object[] args);

  int getMaxArgs();

  int getMinArgs();

  Object evaluate(EvaluationContext context, Object[] args) throws Exception;

  boolean isPure();

  boolean isVolatile();

  boolean isAsync();
}
