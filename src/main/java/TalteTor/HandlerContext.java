package TalteTor;

/** The context a Handler is called in. */
public interface HandlerContext
{
}
