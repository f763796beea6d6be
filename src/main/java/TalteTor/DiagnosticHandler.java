package TalteTor;

/** Receives the errors found while checking EDI data against its schema. */
public interface DiagnosticHandler
{
	void report(int code, String description, int ruleViolationNumber, String offendingSegment, String segmentCode, String errorCode, String elementCode, int elementPosition, int loopNumber, int position);
}
