package TalteTor;

public abstract interface Handler
{
  public abstract void handle(HandlerContext context, TableRef method)
    throws Exception;
}
