package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.jupiter.api.Test;

class TreeRewriterTest {

	@Test
	void iifBecomesCase() throws Exception {
		SqlStatement s = SqlParser.parse("SELECT IIF(a > 1, 'x', b) AS r, IIF(a, b), Name FROM t WHERE IIF(a IS NULL, 0, a) = 1").getStatement();
		assertEquals("CASE WHEN [a] > 1 THEN 'x' ELSE [b] END AS [r]", s.getColumns().get(0).toString());
		assertEquals("IIF([a], [b])", s.getColumns().get(1).toString());
		assertEquals("CASE WHEN [a] IS NULL THEN 0 ELSE [a] END = 1", s.getCriteria().toString());
		IifToCaseRewriter rewriter = new IifToCaseRewriter();
		assertFalse(rewriter.isIifCase(s.getColumns().get(1)));
		assertSame(s.getColumns().get(2), rewriter.rewrite(s.getColumns().get(2)));
	}

	private static QuerySession session(String locale, MethodInfo... columns) {
		Hashtable<String, String> settings = new Hashtable<String, String>();
		settings.put("Locale", locale);
		settings.put("AllowNormalizeBitAsBool", "true");
		QuerySession session = new QuerySession(settings);
		session.putTable("t", new DataBlock(columns, new ArrayList<Object[]>()));
		return session;
	}

	@Test
	void numbersTakeTheLocaleAndBitsBecomeBooleans() throws Exception {
		SqlStatement s = SqlParser.parse("UPDATE t SET Price = 2.5 WHERE Price = 1234.5 AND (IsRead = 1 OR 0 = IsRead OR IsRead = 2)").getStatement();
		NumericCoercionRewriter rewriter = new NumericCoercionRewriter(session("de-DE", new MethodInfo("Price", Types.DOUBLE), new MethodInfo("IsRead", Types.BOOLEAN)));
		rewriter.setColumns(new ColumnDef[] { new ColumnDef("t", "IsRead", "bool", Types.BOOLEAN) });
		assertTrue(rewriter.rewrite(s));
		assertEquals("UPDATE [t] SET [Price] = 2,5 WHERE ([Price] = 1234,5 AND (([IsRead] = true OR false = [IsRead]) OR [IsRead] = 2))", s.toString());
		s = SqlParser.parse("SELECT Price FROM t WHERE Price = 1.5").getStatement();
		assertFalse(new NumericCoercionRewriter(session("en-US", new MethodInfo("Price", Types.DOUBLE))).rewrite(s));
	}

	@Test
	void dateComparisonsMoveByOneDay() throws Exception {
		SqlStatement s = SqlParser.parse("SELECT D FROM t WHERE D <= '2024-02-28' AND D > '2024-12-31' AND D = '2024-03-01' AND T <= '2024-03-01'").getStatement();
		assertTrue(new DateComparisonRewriter(session("en-US", new MethodInfo("D", Types.DATE), new MethodInfo("T", Types.TIMESTAMP))).rewrite(s));
		assertEquals("((([D] < '2024-02-29' AND [D] >= '2025-01-01') AND [D] = '2024-03-01') AND [T] <= '2024-03-01')", s.getCriteria().toString());
		s.setCriteria(new ComparisonNode(new ColumnRef("D"), ComparisonOperator.BIGGER, new LiteralValue("2024-02-29", new ValueData(Types.DATE, DateTimeValue.parse("2024-02-29"), ValueData.DEFAULT))));
		assertTrue(new DateComparisonRewriter(session("en-US", new MethodInfo("D", Types.DATE))).rewrite(s));
		assertEquals("2024-03-01", ((LiteralValue) ((ComparisonNode) s.getCriteria()).getRight()).getText());
	}
}
