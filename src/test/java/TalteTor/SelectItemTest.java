package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class SelectItemTest {

	@Test
	void itemsRenderAsSql() throws Exception {
		SqlStatement s = SqlParser.parse("SELECT [a]]b], JSON_EXTRACT(Body, '$.x') AS j FROM t").getStatement();
		NamedItem column = new NamedItem(s.getColumns().get(0), null, s.getTable());
		assertEquals("[a]]b]", column.appendPath(new StringBuilder()).toString());
		NamedItem aliased = new NamedItem(null, null, "a]b", s.getTable(), "a]b", "u", null);
		assertEquals("[u].[a]]b]", aliased.appendTo(new StringBuilder()).toString());
		ExtendedFunction function = new ExtendedFunction(true, (FunctionCall) s.getColumns().get(1), null, s.getTable());
		assertTrue(function.isSpecial());
		assertEquals("JSON_EXTRACT([Body], '$.x') AS [j]", function.appendTo(new StringBuilder()).toString());
		column.setIndex(1);
		function.setIndex(1);
		assertThrows(RequestException.class, () -> column.update(function));
		function.setIndex(2);
		column.update(function);
		assertEquals(2, column.getIndex());
		assertEquals("JSON_EXTRACT", column.getName());
	}
}
