package TalteTor;

/**
 * Handles state requirements for bounded selectors
 */
public class BoundedSelector extends SelectorBase
{
	/**
	 * Initializes a new instance of the BoundedSelector class
	 * @param function The aggregate function
	 * @param definingMethod The method where the function was defined
	 * @param options The execution options
	 */
	public BoundedSelector(
		AggregateFunction function,
        MethodInfo definingMethod,
		Options options)
	{
		super(function, definingMethod, options);
	}

	/**
	 * Applies the filtering for the field value
	 * @param record The current record
	 * @param value The value to be operated on
	 * @return The record holding the selected value
	 */
	@Override
	protected Value applyFilter(
		Record record,
	    Value value) throws Exception
	{
		//  We need to determine if we are going to use this value for this
	    // record or not.
		Value selectValue = (record.isEmpty() == true) ? value :
	        ((record.compare(value, this.getOrdering()) < 0) ? value : record);
	    record.setValue(selectValue.getValue());

		return record;
	}

	/**
	 * Gets whether or not this is a bounded selector
	 * @return true if this is a bounded selector, false otherwise.
	 */
	@Override
	public boolean isBounded()
	{
		// This is a bounded value
		return true;
	}
}
