package TalteTor;

/** An operation the script engine runs (rsb:call op="..."); each kind enters through its own method, all through execute. */
public interface RequestFilter
{
	default String getName()
	{
		return "";
	}

	default String getDescription()
	{
		return getName();
	}

	default void execute(RequestContext context) throws ServiceException
	{
		prepare(context);
		initialize(context);
		executeQuery(context);
		loadSchema(context);
		registerTables(context);
	}

	default void prepare(RequestContext context) throws ServiceException
	{
	}

	default void initialize(ServiceRequest request) throws ServiceException
	{
	}

	default void executeQuery(ServiceRequest request) throws ServiceException
	{
	}

	default void loadSchema(ServiceRequest request) throws ServiceException
	{
	}

	default void registerTables(ServiceRequest request) throws ServiceException
	{
	}

	default void validateRequest(ServiceRequest request) throws ServiceException
	{
	}
}
