package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TreeRewriterTest {

	@Test
	void iifBecomesCase() throws Exception {
		TypeDescriptor s = SqlParser.parse("SELECT IIF(a > 1, 'x', b) AS r, IIF(a, b), Name FROM t WHERE IIF(a IS NULL, 0, a) = 1").getStatement();
		assertEquals("CASE WHEN [a] > 1 THEN 'x' ELSE [b] END AS [r]", s.getColumns().get(0).toString());
		assertEquals("IIF([a], [b])", s.getColumns().get(1).toString());
		assertEquals("CASE WHEN [a] IS NULL THEN 0 ELSE [a] END = 1", s.getCriteria().toString());
		IifToCaseRewriter rewriter = new IifToCaseRewriter();
		assertFalse(rewriter.isIifCase(s.getColumns().get(1)));
		assertSame(s.getColumns().get(2), rewriter.rewrite(s.getColumns().get(2)));
	}
}
