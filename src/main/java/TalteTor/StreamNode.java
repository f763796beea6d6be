package TalteTor;

/** One record node read from a stream. */
public interface StreamNode
{
}
