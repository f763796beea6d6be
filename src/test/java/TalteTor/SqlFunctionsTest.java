package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.SQLException;
import org.junit.jupiter.api.Test;

class SqlFunctionsTest {

	@Test
	void formulaIsParsedAndEvaluatedInNaturalOrder() throws Exception {
		assertEquals(20.0, ExpressionParser.parse("(2+3)*4").evaluate(null));
		assertEquals(2.0, ExpressionParser.parse("5-3").evaluate(null));
		assertEquals("ab", ExpressionParser.parse("'a' + 'b'").evaluate(null));
		assertEquals(1, ExpressionParser.parse("'abc' LIKE 'a*' AND 2 < 3").evaluate(null));
		ExpressionSyntaxException e = assertThrows(ExpressionSyntaxException.class, () -> ExpressionParser.parse("1+"));
		assertEquals(3, e.getPosition());
	}

	@Test
	void typedFunctionErrorsAreToldApartAndBecomeSqlExceptions() {
		ErrorDetails details = new ErrorDetails(ErrorScope.METADATA, "Cache is expired");
		ApiException typed = TypedFunctionUtil.wrap(details);
		assertTrue(TypedFunctionUtil.isTypedFunction(typed));
		assertTrue(TypedFunctionUtil.isTypedFunction(new ServerEventsBase()));
		assertFalse(TypedFunctionUtil.isTypedFunction(ErrorFactory.toException(details)));
		SQLException sql = new DefaultSqlExceptionFactory().create(typed);
		assertEquals("Cache is expired", sql.getMessage());
		assertSame(typed, sql.getCause());
	}

	@Test
	void scriptAsciiFunction() throws Exception {
		AsciiStringFunction ascii = new AsciiStringFunction();
		assertEquals("65", ascii.evaluate(new String[] { "A" }));
		assertEquals("0", ascii.evaluate(new String[] { "" }));
		RequestException e = assertThrows(RequestException.class, () -> ascii.evaluate(new String[0]));
		assertEquals("AsciiStringFunction: You must set one parameter.", e.getMessage());
	}
}
