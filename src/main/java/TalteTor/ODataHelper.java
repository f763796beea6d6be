package TalteTor;

public class ODataHelper {
	/**
	 * Builds the OData base URL based on the given environment.
	 *
	 * @param connection Connection instance.
	 * @return OData base URL (never null)
	 */
	public static String buildBaseUrl(ConnectionInfo connection) {
		String graphEnv = connection.getProperty("Office365Environment");
		String azureEnv = StringUtils.defaultIfEmpty(connection.getProperty("AzureEnvironment"), "GLOBAL");
		String env;

		// Use Graph environment settings first
		if (StringUtils.isNullOrEmpty(graphEnv) || StringUtils.equalsExact(graphEnv, "NONE")) {
			// Use Azure environment settings
			env = azureEnv;
		}
		// Default Governmental Cloud to Governmental Cloud GCC High
		else if (StringUtils.equalsExact(graphEnv, "USGOVTGCC")) {
			// USGOVTGCC is resolved as USGOVT.
			env = "USGOVT";
		} else {
			env = graphEnv;
		}

		// "v1.0/" is appended with no separator, so the resolved endpoint must end with "/".
		return EndpointResolver.resolve(env) + "v1.0/";
	}

	public static boolean isServicePrincipalAuth(ConnectionInfo conn) {
		return StringUtils.equalsExact(conn.getProperty("oauthgranttype"), "CLIENT") ||
				StringUtils.equalsExact(conn.getProperty("authscheme"), "AzureServicePrincipal") ||
				StringUtils.equalsExact(conn.getProperty("authscheme"), "AzureServicePrincipalCert");
	}

	public static LiteralValue adjustDateTimeFilter(LiteralValue literal, ComparisonOperator compOp) throws ServiceException {
		String value = literal.getText();
		DateTimeValue dtv;
		// The prefix "datetimeoffset'" is 15 characters, so the substring drops it and the closing
		// quote: "datetimeoffset'2023-01-01T00:00:00Z'" gives "2023-01-01T00:00:00Z".
		if (value.startsWith("datetimeoffset'")) {
			// Parse OData format: datetimeoffset'2023-01-01T00:00:00Z'
			dtv = DateTimeValue.parse(value.substring(15, value.lastIndexOf("'")));
		} else {
			dtv = DateTimeValue.parse(value);
		}
		// "<" adds one second only when getMillis() is positive; "<=" always adds one, so 10:00:00
		// becomes 10:00:01.
		if (compOp == ComparisonOperator.SMALLER) {
			if (dtv.getMillis() > 0)
				dtv.addSeconds(1);
		} else if (compOp == ComparisonOperator.SMALLER_EQUAL) {
			dtv.addSeconds(1);
		}

		// The pattern keeps whole seconds only, and the wrapper is restored only when the input
		// had it.
		value = value.startsWith("datetimeoffset'") ? "datetimeoffset'" + dtv.format("yyyy-MM-dd'T'HH:mm:ssZ") + "'" : dtv.format("yyyy-MM-dd'T'HH:mm:ssZ");
		// Value type becomes STRING, but the literal's own type is kept.
		return new LiteralValue(ValueType.STRING, value, literal.getType());
	}

	/**
	 * Resolves the user ID from the filter or connection.
	 *
	 * @param operation    The operation (SELECT, INSERT, etc.).
	 * @param queryContext The query context.
	 * @param connInfo     The connection info.
	 * @return The resolved user ID.
	 * @throws ApiException If the ID cannot be read from the query.
	 */
	public static String getUserId(String operation, QueryContext queryContext, ConnectionInfo connInfo) throws ApiException {
		// A value from the query takes precedence; only null or empty falls back to the connection
		// property.
		String userIdValue = extractIdValue(operation, queryContext, "UserId");
		if (StringUtils.isNullOrEmpty(userIdValue))
			userIdValue = connInfo.getProperty("UserId");
		return userIdValue;
	}

	/**
	 * Resolves the group ID from the filter or connection.
	 *
	 * @param operation    The operation (SELECT, INSERT, etc.).
	 * @param queryContext The query context.
	 * @param connInfo     The connection info.
	 * @return The resolved group ID.
	 * @throws ApiException If the ID cannot be read from the query.
	 */
	public static String getGroupId(String operation, QueryContext queryContext, ConnectionInfo connInfo) throws ApiException {
		String groupIdValue = extractIdValue(operation, queryContext, "GroupId");
		if (StringUtils.isNullOrEmpty(groupIdValue))
			groupIdValue = connInfo.getProperty("GroupId");
		return groupIdValue;
	}

	/**
	 * Extracts the ID value (UserId or GroupId) from the query.
	 *
	 * @param operation    The operation (SELECT, INSERT, etc.).
	 * @param queryContext The query context.
	 * @param idName       The name of the ID (UserId or GroupId).
	 * @return The extracted ID value, or an empty string for other operations.
	 * @throws ApiException If the ID cannot be read from the query.
	 */
	public static String extractIdValue(String operation, QueryContext queryContext, String idName) throws ApiException {
		// Labels must match exactly, and a null operation throws NullPointerException. INSERT
		// reads the ID from the columns; the other operations read it from the criteria.
		switch (operation) {
			case "SELECT":
				return ConnectionUtil.findValue(queryContext.getStatement().getCriteria(), idName);
			case "INSERT":
				return ConnectionUtil.findValue(queryContext.getStatement().getColumns(), idName);
			case "DELETE":
				return ConnectionUtil.findValue(queryContext.getStatement().getCriteria(), idName);
			case "UPDATE":
				return ConnectionUtil.findValue(queryContext.getStatement().getCriteria(), idName);
			default:
				return "";
		}
	}
}
