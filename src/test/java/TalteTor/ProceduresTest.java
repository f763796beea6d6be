package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import java.nio.file.*;
import java.util.*;
import org.junit.jupiter.api.*;

/** The stored procedures, run through the program against the Graph stand-in. */
class ProceduresTest
{
	static GraphStandIn standIn;
	static String connection;
	static Path dir;
	static final ObjectMapper JSON = new ObjectMapper();

	@BeforeAll
	static void start() throws Exception
	{
		dir = Files.createTempDirectory("proc");
		standIn = new GraphStandIn(("{'me':'u1','tokens':['T'],'collections':{"
			+ "'users':[{'id':'u1','mail':'ann@x.test','displayName':'Ann'},{'id':'u2','mail':'bob@x.test','displayName':'Bob','jobTitle':'Dev','mobilePhone':'555'}],"
			+ "'users/u1/messages':[{'id':'m1','subject':'Hello','parentFolderId':'inbox','from':{'emailAddress':{'address':'bob@x.test'}},'body':{'contentType':'text','content':'Hi Ann'}},"
			+ "{'id':'m2','subject':'Files','parentFolderId':'inbox'}],"
			+ "'users/u1/messages/m2/attachments':[{'id':'a1','name':'x.txt','contentBytes':'aGVsbG8='},{'id':'a2','name':'note.eml'},{'id':'a3','name':'note2.eml'}],"
			+ "'users/u1/events':[{'id':'e1','subject':'Standup','isReminderOn':true,'attendees':[{'emailAddress':{'address':'bob@x.test'}}]}]}}").replace('\'', '"'));
		connection = "Office365Environment=" + standIn.root + ";OAuthAccessToken=T";
	}

	@AfterAll
	static void stop() throws Exception
	{
		standIn.stop();
	}

	static List<Map<String, String>> exec(String sql) throws Exception
	{
		String[] lines = GraphStandIn.execute(connection, sql).split("\n");
		List<Map<String, String>> rows = new ArrayList<Map<String, String>>();
		for (int i = 1; i < lines.length; i++)
		{
			Map<String, String> row = new HashMap<String, String>();
			String[] names = lines[0].split("\t", -1), values = lines[i].split("\t", -1);
			for (int j = 0; j < names.length; j++)
				row.put(names[j].toLowerCase(), values[j]);
			rows.add(row);
		}
		return rows;
	}

	static JsonNode graph(String path) throws Exception
	{
		return JSON.readTree(standIn.get("v1.0/" + path.replace(" ", "%20").replace("'", "%27")));
	}

	static List<String> subjects(String user, String folder) throws Exception
	{
		List<String> subjects = new ArrayList<String>();
		for (JsonNode m : graph("users/" + user + "/messages?$filter=parentFolderId eq '" + folder + "'").path("value"))
			subjects.add(m.path("subject").asText());
		return subjects;
	}

	@Test
	void mail() throws Exception
	{
		assertEquals("Success", exec("EXEC SendMail ToRecipients = 'bob@x.test', Subject = 'S1', Content = 'c', Attachments = 'a.txt, aGk='").get(0).get("status"));
		assertTrue(subjects("u2", "inbox").contains("S1"));
		assertTrue(graph("users/u2/messages?$filter=subject eq 'S1'").path("value").path(0).path("hasAttachments").asBoolean());
		assertTrue(subjects("u1", "sentitems").contains("S1"));
		exec("EXEC ForwardMail MessageId = 'm1', ToRecipients = 'bob@x.test', Comment = 'fyi'");
		exec("EXEC ReplyToMessage MessageId = 'm1', Comment = 'ok'");
		assertTrue(subjects("u2", "inbox").containsAll(List.of("FW: Hello", "RE: Hello")));
		String draft = exec("EXEC CreateReply MessageId = 'm1', Comment = 'later'").get(0).get("id");
		assertEquals("RE: Hello", graph("users/u1/messages/" + draft).path("subject").asText());
		String forward = exec("EXEC CreateForward MessageId = 'm1', ToRecipients = 'bob@x.test'").get(0).get("id");
		exec("EXEC SendDraft MessageId = '" + forward + "'");
		assertEquals("sentitems", graph("users/u1/messages/" + forward).path("parentFolderId").asText());
		assertEquals(2, Collections.frequency(subjects("u2", "inbox"), "FW: Hello"));
		assertTrue(new String(Base64.getDecoder().decode(exec("EXEC DownloadEmail MessageId = 'm1'").get(0).get("filedata"))).contains("Subject: Hello"));
		assertEquals("m1", exec("EXEC MoveMail MessageId = 'm1', DestinationId = 'archive'").get(0).get("id"));
		assertEquals("archive", graph("users/u1/messages/m1").path("parentFolderId").asText());
	}

	@Test
	void attachments() throws Exception
	{
		String id = exec("EXEC AddAttachments Id = 'm2', DestinationType = 'Message', FileName = 'y.txt', ContentBytes = 'eW8='").get(0).get("id");
		String folder = dir.resolve("att").toString();
		exec("EXEC DownloadAttachments MessageId = 'm2', DownloadTo = '" + folder + "'");
		exec("EXEC DownloadAttachments MessageId = 'm2', AttachmentId = 'a1', DownloadTo = '" + folder + "'");
		assertEquals("hello", Files.readString(Paths.get(folder, "x(1).txt")));
		assertEquals("yo", Files.readString(Paths.get(folder, "y.txt")));
		assertTrue(Files.readString(Paths.get(folder, "note2.eml")).contains("Subject:"));
		assertEquals("aGVsbG8=", exec("EXEC DownloadAttachments MessageId = 'm2'").get(0).get("filedata"));
		assertEquals("true", exec("EXEC DeleteAttachment MessageId = 'm2', AttachmentId = '" + id + "'").get(0).get("success"));
		assertEquals(3, graph("users/u1/messages/m2/attachments").path("value").size());
	}

	@Test
	void events() throws Exception
	{
		exec("EXEC ForwardEvent EventId = 'e1', ToRecipients = 'bob@x.test'");
		assertTrue(subjects("u2", "inbox").contains("FW: Standup"));
		exec("EXEC SnoozeEventReminder EventId = 'e1', DateTime = '2026-12-11T09:00:00', TimeZone = 'UTC'");
		assertEquals("2026-12-11T09:00:00", graph("users/u1/events/e1").path("reminderFireTime").path("dateTime").asText());
		exec("EXEC DismissEventReminder EventId = 'e1'");
		exec("EXEC RespondToEvent EventId = 'e1', ResponseType = 'TentativelyAccept'");
		exec("EXEC CancelEvent EventId = 'e1', Comment = 'sorry'");
		JsonNode event = graph("users/u1/events/e1");
		assertFalse(event.path("isReminderOn").asBoolean());
		assertEquals("tentativelyAccepted", event.path("responseStatus").path("response").asText());
		assertTrue(event.path("isCancelled").asBoolean());
		assertTrue(subjects("u2", "inbox").contains("Canceled: Standup"));
	}

	@Test
	void files() throws Exception
	{
		String folder = exec("EXEC CreateFolder FolderName = 'Docs'").get(0).get("id");
		String file = exec("EXEC UploadFile ParentId = '" + folder + "', FileName = 'plan.txt', Content = 'YWxwaGEgYmV0YS4gZ2FtbWEu'").get(0).get("id");
		assertEquals("alpha beta. gamma.", exec("EXEC DownloadFile FileId = '" + file + "', Encoding = 'NONE'").get(0).get("filedata"));
		Map<String, String> hit = exec("EXEC SearchDriveItems Keyword = 'gamma'").get(0);
		assertEquals("plan.txt", hit.get("name"));
		assertEquals(folder, hit.get("parentid"));
		String text = exec("EXEC UploadFile ParentId = '" + folder + "', FileName = 'raw.txt', Content = 'plain words, not base64!'").get(0).get("id");
		assertEquals("plain words, not base64!", exec("EXEC DownloadFile FileId = '" + text + "', Encoding = 'NONE'").get(0).get("filedata"));
	}

	@Test
	void copilotRetrieval() throws Exception
	{
		exec("EXEC UploadFile ParentId = 'root', FileName = 'notes.txt', Content = 'VGhlIGJ1ZGdldCBpcyBzZXQuIExhdW5jaCBpbiBNYXku'");
		List<Map<String, String>> rows = exec("EXEC CopilotRetrieval QueryString = 'launch', DataSource = 'oneDriveBusiness', ResourceMetadata = 'title'");
		assertEquals(1, rows.size());
		assertEquals("Launch in May.", rows.get(0).get("text"));
		assertTrue(rows.get(0).get("resourcemetadata").contains("notes.txt"));
	}

	@Test
	void users() throws Exception
	{
		assertEquals("Success", exec("EXEC AssignLicense UserId = 'u2', AddLicenseSkuId = 'sku1', DisabledPlans = 'p1, p2'").get(0).get("status"));
		assertEquals("p2", graph("users/u2").path("assignedLicenses").path(0).path("disabledPlans").path(1).asText());
		Map<String, String> user = exec("EXEC FetchAdditionalUserFields UserId = 'u2', IncludeFields = 'jobTitle, mobilePhone', ExcludeFields = 'mobilePhone'").get(0);
		assertEquals("Dev", user.get("jobtitle"));
		assertFalse(user.containsKey("mobilephone"));
	}

	@Test
	void missingInput() throws Exception
	{
		String[] r = GraphStandIn.run(connection, "EXEC SendMail Subject = 'no one'");
		assertEquals("1", r[0]);
		assertTrue(r[2].contains("ToRecipients is required"));
	}

	@Test
	void declaredInputsAndOutputs() throws Exception
	{
		String[] r = GraphStandIn.run(connection, "EXEC DownloadAttachments DownloadTo = 'out'");
		assertEquals("1", r[0]);
		assertTrue(r[2].contains("[MessageId] is missing"));
		assertEquals("Id\tName\tContentBytes\tLastmodifiedDatetime\tContentType\tFileData\na1\tx.txt\taGVsbG8=\t\t\taGVsbG8=\n",
			GraphStandIn.execute(connection, "EXEC DownloadAttachments MessageId = 'm2', AttachmentId = 'a1'"));
	}
}
