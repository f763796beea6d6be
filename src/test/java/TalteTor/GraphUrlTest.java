package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.lang.reflect.Field;
import java.util.Arrays;
import org.junit.jupiter.api.Test;

class GraphUrlTest {

	private static ServiceRequest request(String connectionString) {
		ServiceRequest request = new ServiceRequest();
		request.setAttribute("connection", new ConnectionInfo(connectionString));
		return request;
	}

	@Test
	void fillsAnEndpointOrNamesWhatIsMissing() throws Exception {
		assertEquals("/users/u1/messages", EndpointRegistry.buildUrl(false, "GET", "Messages", "UserId", "u1"));
		assertEquals("/me/messages", EndpointRegistry.buildUrl(false, "GET", "Messages"));
		assertEquals("/users/u1/messages/m%201", EndpointRegistry.buildUrl(true, "GET", "Messages", "UserId", "u1", "MessageId", "m 1"));
		ApiException missing = assertThrows(ApiException.class, () -> EndpointRegistry.buildUrl(false, "GET", "Events", "CalendarGroupId", "g1"));
		assertTrue(missing.getMessage().endsWith("Missing params: CalendarId"), missing.getMessage());
		ApiException minimum = assertThrows(ApiException.class, () -> EndpointRegistry.buildUrl(true, "GET", "Messages", "Foo", "x"));
		assertTrue(minimum.getMessage().endsWith("The minimum necessary information is: UserId"), minimum.getMessage());
		assertThrows(ApiException.class, () -> EndpointRegistry.buildUrl(false, "GET", "NoSuchTable"));
		assertThrows(ApiException.class, () -> EndpointRegistry.buildUrl(false, "POST", "People"));
		assertEquals("/me/messages", EndpointRegistry.getUrl(false, "GET", "Messages"));
		assertEquals("/users/u1/messages/m1", EndpointRegistry.getUrl(false, "GET", "Messages", "UserId", "u1", "MessageId", "m1"));
	}

	@Test
	void answersEndpointFacts() throws Exception {
		assertEquals(Arrays.asList("MailFolderId", "MessageId", "UserId"), EndpointRegistry.listParameters("GET", "Messages"));
		assertEquals("MessageId", EndpointRegistry.findIdParameter("Messages"));
		assertEquals("BookingCurrencyId", EndpointRegistry.findIdParameter("BookingCurrencies"));
		assertTrue(EndpointRegistry.isCollectionResult(false, "GET", "Users"));
		assertFalse(EndpointRegistry.isCollectionResult(false, "GET", "Users", "UserId", "u1"));
		assertFalse(EndpointRegistry.isCollectionResult(false, "POST", "Passwords"));
		assertThrows(ApiException.class, () -> EndpointRegistry.isCollectionResult(false, "GET", "NoSuchTable"));
		assertEquals("$count, $expand, $filter, $orderby, $search, $select, $top", EndpointRegistry.getQueryOptions(false, "GET", "Users"));
		assertTrue(EndpointRegistry.getQueryOptions(true, "GET", "Messages", "UserId", "u1").contains("$skip"));
		assertEquals("user", EndpointRegistry.getResponseType(false, true, "Users"));
		assertEquals("beta", EndpointRegistry.getApiVersion("GET", "BookingBusinesses"));
		assertEquals("v1.0", EndpointRegistry.getApiVersion("GET", "Messages"));
		assertTrue(EndpointRegistry.hasPostEndpoint("Users") && EndpointRegistry.hasPutOrPatchEndpoint("Users") && EndpointRegistry.hasPutOrPatchEndpoint("MailboxSettings") && EndpointRegistry.hasDeleteEndpoint("Messages"));
		assertFalse(EndpointRegistry.hasPostEndpoint("Drives") || EndpointRegistry.hasDeleteEndpoint("Places"));
		assertEquals("calendars", EndpointRegistry.findTableForParameters("Events", false, new String[] {"UserId", "CalendarId"}));
		assertEquals("Calendars", EndpointRegistry.resolveTableName("CalendarId"));
		assertNull(EndpointRegistry.resolveTableName("MailboxId"));
	}

	@Test
	void buildsTheUrlOfAStatement() throws Exception {
		ODataUrlBuilder builder = new ODataUrlBuilder(request("AzureEnvironment=http://127.0.0.1:9/"), "GET");
		builder.setTable("Messages");
		builder.fillFromRequest(SqlParser.parse("SELECT * FROM Messages WHERE UserId = 'u1'"));
		assertEquals("http://127.0.0.1:9/v1.0/users/u1/messages", builder.buildUrl());
		assertTrue(builder.isEntitySet());
		assertTrue(builder.hasParam("filter"));

		ODataUrlBuilder single = new ODataUrlBuilder(request(""), "GET");
		single.setTable("Messages");
		single.fillFromRequest(SqlParser.parse("SELECT * FROM Messages WHERE UserId = 'u1' AND MessageId = 'm1'"));
		assertEquals("https://graph.microsoft.com/v1.0/users/u1/messages/m1", single.buildUrl());
		assertFalse(single.isEntitySet());

		ODataUrlBuilder record = new ODataUrlBuilder(request(""), "GET");
		record.setTable("Users");
		record.fillFromRecord(new ConnectionInfo("UserId=u1"));
		assertEquals("https://graph.microsoft.com/v1.0/users/u1", record.buildUrl());
		record.fillFromRecord(new ConnectionInfo("Id=u2"));
		assertEquals("https://graph.microsoft.com/v1.0/users/u2", record.buildUrl());

		ODataUrlBuilder beta = new ODataUrlBuilder(new ConnectionInfo("Office365Environment=USGOVTGCC"));
		beta.setTable("BookingBusinesses");
		beta.setHttpMethod("GET");
		assertEquals("https://graph.microsoft.us/beta/bookingBusinesses", beta.buildUrl());

		ODataUrlBuilder allUsers = new ODataUrlBuilder(request("DefaultUser=AllUsers"), "GET");
		allUsers.setTable("Messages");
		allUsers.disallowAllUsers();
		allUsers.fillFromRequest(SqlParser.parse("SELECT * FROM Messages"));
		assertTrue(assertThrows(ApiException.class, allUsers::buildUrl).getMessage().startsWith("The /me/ endpoint is disallowed"));

		ODataUrlBuilder app = new ODataUrlBuilder(request(""), "GET");
		app.setTable("Events");
		app.setUseAppUrl(true);
		app.fillFromRequest(SqlParser.parse("SELECT * FROM Events WHERE CalendarGroupId = 'g1'"));
		assertEquals(Arrays.asList("UserId", "CalendarId"), Arrays.asList(app.getMissingParameters()));
	}

	@Test
	void helpsWithRootsSignInDatesAndIds() throws Exception {
		assertEquals("https://graph.microsoft.com/v1.0/", ODataHelper.buildBaseUrl(new ConnectionInfo("")));
		assertEquals("https://microsoftgraph.chinacloudapi.cn/v1.0/", ODataHelper.buildBaseUrl(new ConnectionInfo("AzureEnvironment=CHINA")));
		assertEquals("https://graph.microsoft.us/v1.0/", ODataHelper.buildBaseUrl(new ConnectionInfo("Office365Environment=USGOVTGCC;AzureEnvironment=CHINA")));
		assertEquals("https://login.microsoftonline.us/common/oauth2/v2.0/token", EndpointResolver.getTokenUrl("USGOVT", "common", 1));
		RequestTarget settings = new RequestTarget();
		GraphConstants.applyDefaults(settings, new ConnectionInfo("AzureEnvironment=http://127.0.0.1:9"));
		assertEquals("http://127.0.0.1:9/v1.0/", GraphConstants.BASE_URL);
		assertEquals("http://127.0.0.1:9/common/oauth2/v2.0/authorize", settings.getString("OAuthAuthorizationUrl"));
		GraphConstants.applyDefaults(new RequestTarget(), new ConnectionInfo(""));
		assertEquals("https://graph.microsoft.com/v1.0/", GraphConstants.BASE_URL);
		assertTrue(ODataHelper.isServicePrincipalAuth(new ConnectionInfo("AuthScheme=AzureServicePrincipalCert")));
		assertTrue(ODataHelper.isServicePrincipalAuth(new ConnectionInfo("OAuthGrantType=CLIENT")));
		assertFalse(ODataHelper.isServicePrincipalAuth(new ConnectionInfo("OAuthGrantType=CODE")));
		assertEquals("2023-01-01T00:00:01Z", ODataHelper.adjustDateTimeFilter(new LiteralValue(ValueType.STRING, "2023-01-01T00:00:00Z"), ComparisonOperator.SMALLER_EQUAL).getText());
		assertEquals("datetimeoffset'2023-01-01T00:00:00Z'", ODataHelper.adjustDateTimeFilter(new LiteralValue(ValueType.STRING, "datetimeoffset'2023-01-01T00:00:00Z'"), ComparisonOperator.BIGGER).getText());
		ConnectionInfo connection = new ConnectionInfo("UserId=u1;GroupId=g0");
		assertEquals("u9", ODataHelper.getUserId("SELECT", SqlParser.parse("SELECT * FROM Messages WHERE UserId = 'u9'"), connection));
		assertEquals("u1", ODataHelper.getUserId("SELECT", SqlParser.parse("SELECT * FROM Messages WHERE Subject = 'x' OR UserId = 'u9'"), connection));
		assertEquals("u7", ODataHelper.getUserId("INSERT", SqlParser.parse("INSERT INTO Contacts (UserId, GivenName) VALUES ('u7', 'Ann')"), connection));
		assertEquals("g1", ODataHelper.getGroupId("DELETE", SqlParser.parse("DELETE FROM GroupMembers WHERE GroupId = 'g1' AND MemberId = 'm1'"), connection));
		assertEquals("g0", ODataHelper.getGroupId("UPDATE", SqlParser.parse("UPDATE Groups SET Description = 'd' WHERE Id = 'x'"), connection));
	}

	@Test
	void splitsTheWhereBetweenGraphAndTheEngine() throws Exception {
		QueryOptions messages = new QueryOptions();
		String filter = messages.buildFilterClause(SqlParser.parse("SELECT * FROM Messages WHERE UserId = 'u1' AND receivedDateTime <= '2024-01-01T00:00:00Z' AND Subject LIKE 'Hi%' AND (Importance = 'high' OR Subject LIKE '%x')").getStatement());
		assertEquals("createdDateTime gt 1601-01-01T00:00:00.000Z and receivedDateTime le 2024-01-01T00:00:01.0000000Z and startswith(subject,'Hi')", filter);
		assertEquals("[([Importance] = 'high' OR [Subject] LIKE '%x')]", messages.getLocalFilters(QueryClause.Where).toString());

		QueryOptions users = new QueryOptions();
		assertEquals("", users.buildFilterClause(SqlParser.parse("SELECT * FROM Users WHERE displayName = 'a' OR id = 'b'").getStatement()));
		assertEquals(1, users.getLocalFilters(QueryClause.Where).size());

		QueryOptions rooms = new QueryOptions();
		assertEquals("id eq 'r1'", rooms.buildFilterClause(SqlParser.parse("SELECT * FROM Rooms WHERE displayName = 'a' AND id = 'r1'").getStatement()));
		assertEquals("[[displayName] = 'a']", rooms.getLocalFilters(QueryClause.Where).toString());

		assertEquals("name,parentReference,folder,id", new QueryOptions().buildSelectFields(SqlParser.parse("SELECT name FROM files").getStatement(), null));
	}

	@Test
	void collectsKeyValuesAndTheCalendarRange() throws Exception {
		QueryOptions options = new QueryOptions();
		options.setFilter(SqlParser.parse("SELECT * FROM CalendarView WHERE Id = 'a' AND Start_DateTime >= '2024-01-01T00:00:00Z'").getCriteria());
		assertEquals("a", options.getKeyValue("Messages"));
		options.buildFilter();
		assertEquals("StartDateTime=2024-01-01T00:00:00.0000000Z&EndDateTime=2024-01-31T00:00:00.0000000Z&", options.getFilter());

		QueryOptions occurrences = new QueryOptions();
		occurrences.setFilter(SqlParser.parse("SELECT * FROM EventOccurrences WHERE Events_Id = 'e1' AND '2024-03-01T00:00:00Z' >= End_DateTime AND '2024-01-01T00:00:00Z' < End_DateTime AND Id > 'z'").getCriteria());
		assertEquals("e1", occurrences.getKeyValue("EventOccurrences"));
		assertNull(occurrences.getKeyValue("Events"));
		occurrences.buildFilter();
		assertEquals("StartDateTime=2024-01-31T00:00:00.0000000Z&EndDateTime=2024-03-01T00:00:00.0000000Z&", occurrences.getFilter());
	}

	@Test
	void interningCountsAddUp() throws Exception {
		ConnectionInfo connection = new ConnectionInfo("");
		connection.getProperties().put("cdata:metadata:extrainfo:interning-metrics:tableinfo", new InterningMetrics());
		InterningMetrics.tableInfo(connection).addCounts(1, 2, 3);
		InterningMetrics.tableInfo(connection).addCounts(1, 2, 3);
		Field total = InterningMetrics.class.getDeclaredField("totalCount");
		total.setAccessible(true);
		assertEquals(12, total.get(InterningMetrics.tableInfo(connection)));
		assertNull(InterningMetrics.columnInfo(connection));
	}
}
