package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class MetadataTest {

	private static Vector<ResultRow> run(String script, String... inputs) throws Exception {
		RequestContext request = new RequestContext();
		request.setAttribute("connection", new ConnectionInfo("AuthScheme=OAuth;OAuthAccessToken=t"));
		for (int i = 0; i + 1 < inputs.length; i += 2)
			request.setInput(inputs[i], inputs[i + 1]);
		return new ScriptEngine(request, script.endsWith(".RSB") ? "POST" : "GET").run(Office365Schema.forOffice365().getScript(script));
	}

	private static List<String> values(Vector<ResultRow> rows, String table, String column) {
		List<String> values = new ArrayList<String>();
		for (ResultRow row : rows)
			if (table == null || table.equals(row.getString("TableName")))
				values.add(row.getString(column));
		return values;
	}

	private static ResultRow column(Vector<ResultRow> rows, String table, String column) {
		for (ResultRow row : rows)
			if (table.equals(row.getString("TableName")) && column.equals(row.getString("ColumnName")))
				return row;
		return null;
	}

	@Test
	void sysTablesListsTheRegistryTablesAndTheFiveViews() throws Exception {
		Vector<ResultRow> rows = run("SYS_TABLES.RSD");
		List<String> names = values(rows, null, "TableName");
		assertTrue(names.containsAll(List.of("Users", "Messages", "Groups", "Files")));
		for (String view : new String[] { "CalendarView", "EventAttachments", "EventOccurrences", "MessageAttachments", "Plans" }) {
			assertEquals(1, names.stream().filter(view::equals).count(), view);
			assertEquals("VIEW", rows.get(names.indexOf(view)).getString("TableType"));
		}
		assertEquals("TABLE", rows.get(names.indexOf("Users")).getString("TableType"));
	}

	@Test
	void tableColumnsComeFromTheEntityModel() throws Exception {
		Vector<ResultRow> rows = run("SYS_TABLECOLUMNS.RSD");
		assertEquals("string", column(rows, "Messages", "UserId").getString("DataTypeName"));
		assertEquals("datetime", column(rows, "Messages", "receivedDateTime").getString("DataTypeName"));
		assertEquals("true", column(rows, "Messages", "id").getString("IsKey"));
		assertEquals("from.emailAddress.address", column(rows, "Messages", "from_emailAddress_address").getString("other:internalcolumnname"));
		assertNotNull(column(rows, "MessageAttachments", "MessageId"));
		assertNotNull(column(rows, "MessageAttachments", "UserId"));
		assertEquals("true", column(rows, "EventOccurrences", "Events_id").getString("other:islinkkey"));
		assertEquals(List.of("GroupId", "MemberId"), values(rows, "GroupMembers", "ColumnName").subList(0, 2));
	}

	@Test
	void columnRulesGiveTheFilterOperators() {
		assertEquals("!=, =", GraphSchemaProvider.getColumnRule("MessageAttachments.message_isRead").dataType);
		assertFalse(GraphSchemaProvider.getColumnRule("Groups.isArchived").supportsOrderBy);
		assertNull(GraphSchemaProvider.getColumnRule("Users.notAColumn"));
	}

	@Test
	void sysIndexesGivesTheTableKey() throws Exception {
		Vector<ResultRow> rows = run("SYS_INDEXES.RSD", "TableName", "Users");
		assertEquals(1, rows.size());
		assertEquals("id", rows.get(0).getString("ColumnName"));
		assertEquals("true", rows.get(0).getString("IsPrimary"));
	}

	@Test
	void messageAttachmentsReadTheMessagesWithAttachmentsFirst() throws Exception {
		QueryContext query = SqlParser.parse("SELECT * FROM MessageAttachments WHERE UserId = 'u1'");
		List<InputColumn> inputs = new ApiObjectHandler(new ConnectionInfo("DefaultUser=AllUsers"), query).getInputs(query.getStatement(), query.getStatement().getTable());
		assertEquals(1, inputs.size());
		assertTrue("Messages".equalsIgnoreCase(inputs.get(0).sourceTable));
		assertEquals("WHERE hasAttachments=true", inputs.get(0).where);
		assertEquals(List.of("UserId", "MessageId"), List.of(inputs.get(0).columns));
		query = SqlParser.parse("SELECT * FROM Places");
		inputs = new ApiObjectHandler(new ConnectionInfo(""), query).getInputs(query.getStatement(), query.getStatement().getTable());
		assertEquals("PlaceObjectType", inputs.get(0).columns[0]);
		assertEquals(5, inputs.get(0).allowedValues.length);
	}

	@Test
	void createSchemaWritesTheColumnsAndClearMetadataCacheEmptiesTheCache(@TempDir Path dir) throws Exception {
		Path file = dir.resolve("Users.rsd");
		assertEquals("Success", run("CREATESCHEMA.RSB", "TableName", "Users", "FileName", file.toString()).get(0).getString("Result"));
		String rsd = Files.readString(file);
		assertTrue(rsd.contains("<api:info title=\"Users\">"));
		assertTrue(rsd.contains("<attr name=\"userPrincipalName\" xs:type=\"string\""));
		assertTrue(rsd.contains("<api:script method=\"GET\"><api:call op=\"office365adoExecuteSearch\">"));
		assertThrows(ServiceException.class, () -> run("CREATESCHEMA.RSB", "TableName", "NoSuchTable"));

		run("SYS_TABLES.RSD");
		assertTrue(MetadataSource.getCachedTables("Office365", "Office365", null).length > 80);
		run("SYS_CLEARMETADATACACHE.RSB");
		assertEquals(0, MetadataSource.getCachedTables("Office365", "Office365", null).length);
	}
}
