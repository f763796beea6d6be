package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class TreeRewriterTest {

	@Test
	void iifBecomesCase() throws Exception {
		TypeDescriptor s = SqlParser.parse("SELECT IIF(a > 1, 'x', b) AS r, IIF(a, b), Name FROM t").getStatement();
		IifToCaseRewriter rewriter = new IifToCaseRewriter();
		assertTrue(rewriter.isIifCase(s.getColumns().get(0)));
		assertFalse(rewriter.isIifCase(s.getColumns().get(1)));
		assertFalse(rewriter.isIifCase(s.getColumns().get(2)));
		assertEquals("CASE WHEN [a] > 1 THEN 'x' ELSE [b] END AS [r]", rewriter.rewrite(s.getColumns().get(0)).toString());
		assertSame(s.getColumns().get(2), rewriter.rewrite(s.getColumns().get(2)));
	}
}
