/*
 * Holds one step's outcome: its fixed index, an integer status and an exception, both of which can
 * be changed after construction.
 */
package TalteTor;

class StepResult
{
	private QueryContext context;
	private int status;
	private Exception error;
	private int index;
	
	public StepResult(QueryContext context, int index)
	{
		this.context=context;
		this.index=index;
		
		// Status starts at 0 until setStatus replaces it.
		status=0;
	}

	public void setStatus(int status)
	{
		this.status=status;
	}

	public void setError(Exception e)
	{
		this.error=e;
	}

	public int getStatus()
	{
		return status;
	}

	public Exception getError()
	{
		return error;
	}

	public int getIndex()
	{
		return index;
	}
}
