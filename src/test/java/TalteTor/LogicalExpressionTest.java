package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class LogicalExpressionTest {

	private static Expression value(Boolean v) {
		return new PredicateBase() {
			public Object evaluate(EvaluationContext context, DataRow record) {
				return v;
			}

			public DataType getDataType(EvaluationContext context) {
				return DataType.BOOLEAN;
			}

			public boolean isDeterministic() {
				return true;
			}
		};
	}

	private static Object eval(Boolean a, LogicalOperator op, Boolean b) throws Exception {
		EvaluationContext context = new EvaluationContext() {
			public ValueConverter converter() {
				return new ValueConverter();
			}

			public Frame getFrame() {
				return null;
			}

			public MetadataClient getClient() {
				return null;
			}

			public Options getOptions() {
				return null;
			}
		};
		return new LogicalExpression(value(a), op, value(b)).evaluate(context, new DataRow(0, new Object[0]));
	}

	@Test
	void andOrFollowThreeValuedLogic() throws Exception {
		assertEquals(false, eval(null, LogicalOperator.And, false));
		assertNull(eval(null, LogicalOperator.And, true));
		assertNull(eval(null, LogicalOperator.And, null));
		assertEquals(true, eval(true, LogicalOperator.And, true));
		assertEquals(true, eval(true, LogicalOperator.Or, null));
		assertNull(eval(false, LogicalOperator.Or, null));
		assertEquals(false, eval(false, LogicalOperator.Or, false));
	}
}
