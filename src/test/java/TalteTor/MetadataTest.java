package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MetadataTest {
	static GraphStandIn standIn;
	static String connection;

	@BeforeAll
	static void startStandIn() throws Exception {
		standIn = new GraphStandIn("{\"me\":\"u1\",\"tokens\":[\"T\"],\"collections\":{\"users\":[{\"id\":\"u1\"}],"
				+ "\"users/u1/messages\":[{\"id\":\"m1\",\"createdDateTime\":\"2026-01-02T00:00:00Z\",\"hasAttachments\":true},{\"id\":\"m2\",\"createdDateTime\":\"2026-01-03T00:00:00Z\",\"hasAttachments\":false}],"
				+ "\"users/u1/messages/m1/attachments\":[{\"id\":\"a1\",\"name\":\"report.pdf\"}],"
				+ "\"users/u1/messages/m2/attachments\":[{\"id\":\"a2\",\"name\":\"stray.txt\"}],"
				+ "\"users/u1/events\":[{\"id\":\"e1\",\"createdDateTime\":\"2026-01-02T00:00:00Z\",\"hasAttachments\":true}],\"users/u1/events/e1/attachments\":[{\"id\":\"a3\",\"name\":\"agenda.txt\"}],"
				+ "\"users/u2/messages\":[{\"id\":\"m9\",\"createdDateTime\":\"2026-01-02T00:00:00Z\",\"hasAttachments\":true}],\"users/u2/messages/m9/attachments\":[{\"id\":\"a9\",\"name\":\"theirs.txt\"}]}}");
		connection = "Office365Environment=" + standIn.root + ";OAuthAccessToken=T;DefaultUser=AllUsers";
	}

	@AfterAll
	static void stopStandIn() throws Exception {
		standIn.stop();
	}

	static List<String> run(String sql) throws Exception {
		return Arrays.asList(GraphStandIn.execute(connection, sql).split("\n"));
	}

	@Test
	void sysTablesListsTheTablesAndTheFiveViews() throws Exception {
		List<String> rows = run("SELECT TableName, TableType FROM sys_tables");
		assertTrue(rows.containsAll(List.of("Users\tTABLE", "Messages\tTABLE", "Groups\tTABLE")));
		for (String view : new String[] { "CalendarView", "EventAttachments", "EventOccurrences", "MessageAttachments", "Plans" })
			assertEquals(List.of(view + "\tVIEW"), rows.stream().filter(r -> r.startsWith(view + "\t")).toList());
		assertEquals(standIn.root + "v1.0/groups('{id}')/planner/plans", run("SELECT [other:TableHref] FROM sys_tables WHERE TableName = 'Plans'").get(1));
	}

	@Test
	void tableColumnsComeFromTheEntityModel() throws Exception {
		List<String> rows = run("SELECT ColumnName, DataTypeName, IsKey FROM sys_tablecolumns WHERE TableName = 'Messages'");
		assertTrue(rows.containsAll(List.of("id\tstring\ttrue", "UserId\tstring\tfalse", "receivedDateTime\tdatetime\tfalse", "from_emailAddress_address\tstring\tfalse")), rows.toString());
		assertEquals(List.of("ColumnName", "GroupId", "MemberId"), run("SELECT ColumnName FROM sys_tablecolumns WHERE TableName = 'GroupMembers'").subList(0, 3));
		assertEquals("UserId\tfalse\tfalse", run("SELECT ColumnName, [other:supportsselect], [other:includeinpostdata] FROM sys_tablecolumns WHERE TableName = 'Events' AND ColumnName = 'UserId'").get(1));
	}

	@Test
	void columnRulesGiveTheFilterOperators() {
		assertEquals("!=, =", GraphSchemaProvider.getColumnRule("MessageAttachments.message_isRead").dataType);
		assertFalse(GraphSchemaProvider.getColumnRule("Groups.isArchived").supportsOrderBy);
		assertNull(GraphSchemaProvider.getColumnRule("Users.notAColumn"));
	}

	@Test
	void sysIndexesGivesTheTableKey() throws Exception {
		assertEquals(List.of("IndexName\tColumnName\tIsPrimary", "Users_PK\tid\ttrue"), run("SELECT IndexName, ColumnName, IsPrimary FROM sys_indexes WHERE TableName = 'Users'"));
	}

	@Test
	void attachmentsAreReadFromTheMessagesAndEventsWithAttachments() throws Exception {
		assertEquals(List.of("id\tname\tMessageId", "a1\treport.pdf\tm1"), run("SELECT id, name, MessageId FROM MessageAttachments WHERE UserId = 'u1'"));
		String delegated = "Office365Environment=" + standIn.root + ";OAuthAccessToken=T";
		assertEquals("id\tname\tEventId\na3\tagenda.txt\te1\n", GraphStandIn.execute(delegated, "SELECT id, name, EventId FROM EventAttachments"));
		assertEquals("id\tname\tMessageId\na9\ttheirs.txt\tm9\n", GraphStandIn.execute(delegated, "SELECT id, name, MessageId FROM MessageAttachments WHERE UserId = 'u2'"));
		String sql = "SELECT id, name, MessageId FROM MessageAttachments WHERE MessageId = 'm1'";
		assertTrue(assertThrows(RequestException.class, () -> GraphStandIn.execute("Office365Environment=http://127.0.0.1:0/;OAuthAccessToken=T", sql)).getMessage().contains("/attachments?$select=id%2Cname&"));
	}

	@Test
	void columnsAskedForTogetherOnAnEmptyCacheAreListedOnce() throws Exception {
		ServiceRequest request = new ServiceRequest();
		request.setAttribute("connection", new ConnectionInfo(connection));
		ConnectionUtil.columnCache.clear();
		ExecutorService pool = Executors.newFixedThreadPool(4);
		List<Future<List<MethodInfo>>> lists = pool.invokeAll(Collections.nCopies(4, () -> ConnectionUtil.getColumns(request, null, null, "Messages")));
		pool.shutdown();
		for (Future<List<MethodInfo>> columns : lists)
			assertEquals(columns.get().stream().map(MethodInfo::getName).distinct().count(), columns.get().size());
	}

	@Test
	void clearingOneTablesMetadataListsItAgainOnNextUse() throws Exception {
		run("SELECT Id FROM Users");
		run("EXEC ClearMetadataCache CacheType = 'Tables', Name = 'Users'");
		assertEquals(List.of("Id", "u1"), run("SELECT Id FROM Users"));
	}

	@Test
	void createSchemaWritesTheColumnsAndClearMetadataCacheEmptiesTheCache(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("Users.rsd");
		assertEquals(List.of("Result\tFileData", "Success\t"), run("EXEC CreateSchema TableName = 'Users', FileName = '" + file + "'"));
		String rsd = Files.readString(file);
		assertTrue(rsd.contains("<api:info title=\"Users\"><attr name=\"id\" xs:type=\"string\" key=\"true\""), rsd);
		assertTrue(rsd.contains("<attr name=\"userPrincipalName\" xs:type=\"string\" key=\"false\""));
		assertTrue(rsd.contains("<api:script method=\"GET\"><api:call op=\"office365adoExecuteSearch\">"));
		assertThrows(ServiceException.class, () -> run("EXEC CreateSchema TableName = 'NoSuchTable'"));

		run("SELECT * FROM sys_tables");
		assertTrue(MetadataSource.getCachedTables("Office365", "Office365", null).length > 80);
		run("EXEC ClearMetadataCache");
		assertEquals(0, MetadataSource.getCachedTables("Office365", "Office365", null).length);
	}
}
