package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Proxy;
import java.sql.SQLException;
import java.time.LocalDate;
import org.junit.jupiter.api.Test;

class SqlFunctionsTest {

	static <T> T stub(Class<T> type, Object... namesAndValues) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[] { type }, (proxy, method, args) -> {
			for (int i = 0; i < namesAndValues.length; i += 2)
				if (method.getName().equals(namesAndValues[i]))
					return namesAndValues[i + 1];
			return null;
		}));
	}

	static final EvaluationContext CONTEXT = stub(EvaluationContext.class, "converter", new ValueConverter(),
			"getOptions", stub(Options.class, "isCaseInsensitive", true));

	static Object call(BaseFunction f, Object... args) throws Exception {
		return f.evaluate(CONTEXT, args);
	}

	@Test
	void scalarFunctions() throws Exception {
		assertEquals(65, call(new AsciiFunction(), "A"));
		assertEquals(0, call(new AsciiFunction(), ""));
		assertNull(call(new AsciiFunction(), (Object) null));
		assertEquals("B", call(new CharFunction(), 66));
		assertNull(call(new CharFunction(), 300));
		assertEquals(2, call(new CharIndexFunction(), "B", "abc"));
		assertEquals(4, call(new CharIndexFunction(), "a", "abca", 2));
		assertEquals(0, call(new CharIndexFunction(), "z", "abc"));
		assertEquals(3, call(new CharLengthFunction(), "abc"));
		assertNull(call(new CharLengthFunction(), (Object) null));
		assertEquals(3, call(new CharLengthFunction(), "a\uD83D\uDE00b"));
		assertEquals(Math.PI / 4, (Double) call(new Atan2Function(), 1, 1), 1e-12);
		assertEquals(0.6420926159343306, (Double) call(new CotangentFunction(), 1), 1e-12);
		assertNull(call(new CotangentFunction(), 0));
		assertEquals(180.0, (Double) call(new DegreesFunction(), Math.PI), 1e-9);
	}

	@Test
	void dateFunctions() throws Exception {
		assertEquals(LocalDate.now().toString(), call(new CurrentDateFunction()).toString());
		DateTimeValue now = (DateTimeValue) call(new CurrentTimestampFunction());
		assertTrue(Math.abs(now.getTime() - System.currentTimeMillis()) < 5000);
		assertEquals("2024-05-01", call(new FirstDayOfMonthFunction(), "2024-05-17").toString());
		assertEquals("2024-07-01", call(new FirstDayOfMonthFunction(), "2024-05-17", 2).toString());
		assertEquals("2024-02-29T00:00:00", call(new DateAddFunction(), "day", 1, "2024-02-28").toString());
		assertEquals("2024-02-29T10:00:00", call(new DateAddFunction(), "month", 1, "2024-01-31 10:00").toString());
		assertEquals("2024-08-15T00:00:00", call(new DateAddFunction(), "qq", 1, "2024-05-15T00:00:00").toString());
	}

	@Test
	void wrongArgumentCountAndBadInputAreErrors() {
		RequestException e = assertThrows(RequestException.class, () -> call(new AsciiFunction()));
		assertEquals("ASCII: You must set one parameter.", e.getMessage());
		e = assertThrows(RequestException.class, () -> call(new FirstDayOfMonthFunction(), "2024-01-01", 1, 2));
		assertEquals("FDMONTH: You must set 1 to 2 parameters.", e.getMessage());
		BaseFunction six = new BaseFunction("SIX", 12, 6, 6) {
			public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
				checkArgCount(args);
				return "ok";
			}
		};
		e = assertThrows(RequestException.class, () -> call(six, 1, 2, 3, 4, 5));
		assertEquals("SIX: You must set six parameters.", e.getMessage());
		e = assertThrows(RequestException.class, () -> call(new DateAddFunction(), "xx", 1, "2024-01-01"));
		assertEquals("Function: Invalid date part string [xx],", e.getMessage());
		assertThrows(RequestException.class, () -> call(new DateAddFunction(), "ns", 1, "2024-01-01"));
		assertThrows(RequestException.class, () -> call(new DegreesFunction(), "abc"));
		assertThrows(RuntimeException.class, () -> call(new FirstDayOfMonthFunction(), "not a date"));
	}

	@Test
	void nextQuarterIsTheRangeOfTheQuarterAfterToday() {
		MetadataClient client = stub(MetadataClient.class, "getTimeConverter", new ValueConverter());
		NextQuarterFunction nq = new NextQuarterFunction(client);
		LocalDate today = LocalDate.now();
		LocalDate start = today.withDayOfMonth(1).withMonth((today.getMonthValue() - 1) / 3 * 3 + 1).plusMonths(3);
		assertEquals(start + "T00:00:00", nq.getStart().getString());
		assertEquals(start.plusMonths(3) + "T00:00:00", nq.getEnd().getString());
	}

	@Test
	void exprAppliesAnOperatorOrEvaluatesAFormula() throws Exception {
		ExpressionFunction expr = new ExpressionFunction();
		assertEquals(5L, call(expr, "+", 2, 3));
		assertEquals(2L, call(expr, "-", 5, 3));
		assertEquals("ab", call(expr, "||", "a", "b"));
		assertNull(call(expr, "*", null, 3));
		assertEquals(20.0, call(expr, "(2+3)*4"));
		assertEquals(2.0, call(expr, "5-3"));
		assertEquals("ab", call(expr, "'a' + 'b'"));
		assertEquals(1, call(expr, "'abc' LIKE 'a*' AND 2 < 3"));
		RequestException e = assertThrows(RequestException.class, () -> call(expr, "^", 1, 2));
		assertEquals("Function: Invalid expression syntax ^.", e.getMessage());
		e = assertThrows(RequestException.class, () -> call(expr, "1+"));
		assertEquals("Function: Invalid expression syntax \n1+\n  ^.", e.getMessage());
	}

	@Test
	void typedFunctionErrorsAreToldApartAndBecomeSqlExceptions() {
		ErrorDetails details = new ErrorDetails(ErrorScope.METADATA, "Cache is expired");
		ApiException typed = TypedFunctionUtil.wrap(details);
		assertTrue(TypedFunctionUtil.isTypedFunction(typed));
		assertTrue(TypedFunctionUtil.isTypedFunction(new ServerEventsBase()));
		assertFalse(TypedFunctionUtil.isTypedFunction(ErrorFactory.create(details)));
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
