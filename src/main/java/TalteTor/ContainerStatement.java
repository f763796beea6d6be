package TalteTor;

import java.util.Vector;

/** A statement holding the keyword elements nested in it, run in order. */
public class ContainerStatement extends Statement
{
	protected Vector<KeywordContext> children = new Vector<KeywordContext>();

	public ContainerStatement(KeywordContext context)
	{
		super(context);
	}

	public void addChild(KeywordContext child)
	{
		children.add(child);
	}

	@Override
	public void execute(ScriptEngine engine) throws ServiceException
	{
		for (KeywordContext child : children)
			child.statement.execute(engine);
	}
}
