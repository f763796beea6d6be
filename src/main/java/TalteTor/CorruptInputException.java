package TalteTor;

/** Corrupt compressed input; the xz decoders treat it as their own. */
class CorruptInputException extends org.tukaani.xz.CorruptedInputException
{
}
