package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class SchemaNodeTest {

	@Test
	void missingAndOverMaximumAreReportedWithTheirCodes() {
		List<String> reports = new ArrayList<>();
		DiagnosticHandler handler = (code, text, rule, segment, segmentCode, errorCode, element, position, loop, pos) ->
			reports.add(code + " " + errorCode + " " + text);

		new SegmentNode().reportMissing(handler, 1, "N1*ST", 2, 3);
		new LoopNode().reportMissing(handler, 1, "", 2, 3);
		new SegmentNode().reportOccurrenceError(handler, 2, 1, "REF", 0, 0);
		new LoopNode().reportOccurrenceError(handler, 2, 1, "N1", 0, 0);
		new SegmentNode().reportOccurrenceError(handler, 1, 1, "REF", 0, 0);

		assertEquals(4, reports.size());
		assertTrue(reports.get(0).startsWith("30 3 The segment"), reports.get(0));
		assertTrue(reports.get(0).endsWith("(Error processing segment: N1*ST)"));
		assertTrue(reports.get(1).startsWith("31 I7 The loop"));
		assertTrue(reports.get(2).startsWith("32 5 Segment"), reports.get(2));
		assertTrue(reports.get(3).startsWith("32 4 Loop"));
	}
}
