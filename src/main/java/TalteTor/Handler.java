package TalteTor;

public abstract interface Handler
{
  public abstract void handle(HandlerContext context, MethodRef method)
    throws Exception;
}
