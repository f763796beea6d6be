package TalteTor;

/** A SQL expression evaluated over one row. */
public interface Expression {

	Object evaluate(EvaluationContext context, DataRow record) throws Exception;

	DataType getDataType(EvaluationContext context) throws Exception;

	boolean isDeterministic() throws Exception;
}
