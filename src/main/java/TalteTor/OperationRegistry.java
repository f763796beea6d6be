package TalteTor;

import java.util.Hashtable;

/** The operations the scripts call (rsb:call op="..."), each by the name of its class. */
public class OperationRegistry
{
	private static Hashtable<String, String> operations = new Hashtable<String, String>();

	static
	{
		operations.put("office365adoexecutesearch", "Office365Query");
		operations.put("office365adoexecuteinsert", "GraphBookingsInsert");
		operations.put("office365adoexecuteupdate", "GraphTableUpdateCommand");
		operations.put("office365adoexecutedelete", "DeleteRequestHandler");
		operations.put("office365adolisttables", "TableListProvider");
		operations.put("office365adolistcolumns", "GraphSchemaProvider");
		operations.put("office365adolistviews", "CalendarTableRegistrar");
		operations.put("office365adotestconnection", "TestConnectionOperation");
		operations.put("office365adoexecuteoperation", "MailOperationHandler");
		operations.put("office365adofetchadditionaluserfields", "FetchAdditionalUserFieldsOperation");
		operations.put("office365adogetoauthauthorizationurl", "AuthorizationUrlOperation");
		operations.put("office365adogetadminoauthauthorizationurl", "AdminConsentUrlOperation");
		operations.put("office365adogetoauthaccesstoken", "AccessTokenOperation");
		operations.put("corelistindexes", "IndexListProvider");
		operations.put("corecreateschema", "CreateSchemaOperation");
		operations.put("coreclearmetadatacache", "ClearMetadataCacheOperation");
		operations.put("coreinstalllicense", "InstallLicenseOperation");
	}

	public static RequestFilter create(String op) throws ServiceException
	{
		String className = op == null ? null : operations.get(op.toLowerCase());
		if (className == null)
			throw new ScriptException("rsb:call", "Unknown operation '" + op + "'.", op);
		try
		{
			return (RequestFilter)Class.forName("TalteTor." + className).getDeclaredConstructor().newInstance();
		}
		catch (ReflectiveOperationException e)
		{
			throw new ScriptException("rsb:call", "The operation '" + op + "' could not be created: " + e, op);
		}
	}
}
