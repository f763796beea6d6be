package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Vector;
import org.junit.jupiter.api.Test;

class ScriptEngineTest {

	private static Vector<ResultRow> run(String body) throws Exception {
		return new ScriptEngine(new RequestContext(), "GET").run("<rsb:script xmlns:rsb=\"http://www.rssbus.com/ns/rsbscript/2\">" + body + "</rsb:script>");
	}

	@Test
	void unknownKeywordFailsWithParse() {
		ScriptException e = assertThrows(ScriptException.class, () -> run("<rsb:bogus />"));
		assertEquals("rsb:parse", e.getCode());
		assertTrue(e.getMessage().contains("bogus"));
	}

	@Test
	void registeredKeywordRunsAndSetCallPushWork() throws Exception {
		KeywordRegistry.register("greet", new RequestFilter() {
			public void execute(RequestContext context) {
				context.setField("Greeting", "hello " + context.getString("who") + " from " + context.getString("operationName"));
				context.commit();
			}
		});
		Vector<ResultRow> rows = run("<rsb:set attr=\"operationName\" value=\"op1\" /><rsb:script method=\"POST\"><rsb:greet who=\"nobody\" /></rsb:script><rsb:greet who=\"ann\" />");
		assertEquals(1, rows.size());
		assertEquals("hello ann from op1", rows.get(0).getString("greeting"));
	}


	@Test
	void formattersWorkInsideScripts() throws Exception {
		Vector<ResultRow> rows = run("<rsb:set attr=\"name\" value=\"Ann\" /><rsb:set attr=\"out.code\" value=\"[name | ascii]/[_input.name]/[missing | ascii]\" /><rsb:push item=\"out\" />");
		assertEquals("65/Ann/0", rows.get(0).getString("code"));
		FormatterException e = assertThrows(FormatterException.class, () -> run("<rsb:set attr=\"x\" value=\"[name | nosuch]\" />"));
		assertTrue(e.getMessage().contains("nosuch"), e.getMessage());
		ValueFormatter unnamed = new ValueFormatter(null, "x");
		assertThrows(FormatterException.class, () -> unnamed.evaluateValue(null, "abc"));
		assertEquals("abc", unnamed.evaluateValue(new FormatSettings(), "abc"));
		e = assertThrows(FormatterException.class, () -> unnamed.evaluateStatic(new FormatSettings(), "TalteTor", "ascii"));
		assertTrue(e.getMessage().contains("[ TalteTor.RSBFunctions.ascii ]"), e.getMessage());
	}
}
