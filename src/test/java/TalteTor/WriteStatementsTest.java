package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URI;
import java.net.http.HttpResponse;
import java.nio.file.Files;
import java.nio.file.Path;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class WriteStatementsTest {
	static Process stub;
	static String root;

	@BeforeAll
	static void startStandIn(@TempDir Path dir) throws Exception {
		Path seed = dir.resolve("seed.json");
		Files.writeString(seed, "{\"me\":\"u1\",\"tokens\":[\"T\"],\"collections\":{\"users\":[{\"id\":\"u1\"},{\"id\":\"u2\"}],\"groups\":[{\"id\":\"g1\"}],"
				+ "\"users/u1/contacts\":[{\"id\":\"c0\",\"givenName\":\"Old\",\"surname\":\"One\",\"createdDateTime\":\"2026-01-01T00:00:00Z\"},{\"id\":\"c9\",\"givenName\":\"Gone\",\"createdDateTime\":\"2026-01-01T00:00:00Z\"}],"
				+ "\"planner/tasks\":[{\"id\":\"t1\",\"title\":\"Plan\",\"@odata.etag\":\"W/\\\"e1\\\"\"}]}}");
		stub = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-cp", System.getProperty("java.class.path"),
				"stubs/graph/GraphStub.java", "0", seed.toString()).redirectErrorStream(true).start();
		BufferedReader in = new BufferedReader(new InputStreamReader(stub.getInputStream()));
		for (String line = in.readLine(); root == null && line != null; line = root == null ? in.readLine() : line)
			if (line.startsWith("GraphStub listening on "))
				root = line.substring(23);
		assertNotNull(root);
	}

	@AfterAll
	static void stopStandIn() {
		stub.destroy();
	}

	static String run(String sql) throws Exception {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		new Office365Shell("Office365Environment=" + root + ";OAuthAccessToken=T", new PrintStream(out, true)).execute(sql);
		return out.toString().trim();
	}

	static String graph(String path) throws Exception {
		return java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(URI.create(root + path)).header("Authorization", "Bearer T").build(),
				HttpResponse.BodyHandlers.ofString()).body();
	}

	@Test
	void insertPostsTheContact() throws Exception {
		assertEquals("1 row(s) affected", run("INSERT INTO Contacts (UserId, GivenName, Surname) VALUES ('u1', 'Ann', 'Lee')"));
		assertEquals("GivenName\tSurname\nAnn\tLee", run("SELECT GivenName, Surname FROM Contacts WHERE UserId = 'u1' AND GivenName = 'Ann'"));
		assertFalse(graph("v1.0/users/u1/contacts").contains("UserId"));
	}

	@Test
	void insertBodiesOfBookingsConversationsAndGroupMembers() throws Exception {
		run("INSERT INTO BookingAppointments (BookingBusinessId, startDateTime_dateTime, startDateTime_timeZone, servicelocation_address_city, serviceLocation_coordinates_latitude, staffMemberIds) VALUES ('b1', '2026-01-02T10:00:00', 'UTC', 'Oslo', 59.9, 's1,s2')");
		String appointment = graph("beta/bookingBusinesses/b1/appointments");
		assertTrue(appointment.contains("\"staffMemberIds\":[\"s1\",\"s2\"]"), appointment);
		assertTrue(appointment.contains("\"address\":{\"@odata.type\":\"#microsoft.graph.physicalAddress\",\"city\":\"Oslo\"},\"coordinates\":{\"latitude\":59.9}"), appointment);
		assertTrue(appointment.contains("\"startDateTime\":{\"@odata.type\":\"#microsoft.graph.dateTimeTimeZone\",\"dateTime\":\"2026-01-02T10:00:00\",\"timeZone\":\"UTC\"}"), appointment);
		run("INSERT INTO Conversations (GroupId, Topic, Content, NewParticipants) VALUES ('g1', 'Say \"hi\"', 'Body', 'Ann,ann@x.com;Bo,bo@x.com')");
		assertTrue(graph("v1.0/groups/g1/conversations").contains("\"topic\":\"Say \\\"hi\\\"\",\"threads\":[{\"posts\":[{\"body\":{\"content\":\"Body\"},\"newParticipants\":[{\"emailAddress\":{\"name\":\"Ann\",\"address\":\"ann@x.com\"}},{\"emailAddress\":{\"name\":\"Bo\",\"address\":\"bo@x.com\"}}]}]}]"));
		run("INSERT INTO GroupMembers (GroupId, MemberId) VALUES ('g1', 'u2')");
		assertEquals("{\"value\":[{\"id\":\"u2\"}]}", graph("v1.0/groups/g1/members"));
		Exception e = assertThrows(ColumnException.class, () -> run("INSERT INTO GroupMembers (GroupId) VALUES ('g1')"));
		assertEquals("GroupId and MemberId are mandatory to perform this operation.", e.getMessage());
	}

	@Test
	void insertIntoRoomsIsRefused() {
		Exception e = assertThrows(ColumnException.class, () -> run("INSERT INTO Rooms (DisplayName) VALUES ('R1')"));
		assertEquals("This table does not support 'inserts.'.", e.getMessage());
	}

	@Test
	void updatePatchesTheContact() throws Exception {
		assertEquals("1 row(s) affected", run("UPDATE Contacts SET Surname = 'Li' WHERE Id = 'c0' AND UserId = 'u1'"));
		assertEquals("GivenName\tSurname\nOld\tLi", run("SELECT GivenName, Surname FROM Contacts WHERE Id = 'c0' AND UserId = 'u1'"));
		assertThrows(RequestException.class, () -> run("UPDATE Contacts SET Surname = 'Li' WHERE UserId = 'u1'"));
	}

	@Test
	void tasksSendTheirEtag() throws Exception {
		assertEquals("The Etag must be specified to update Tasks.", assertThrows(ColumnException.class, () -> run("UPDATE Tasks SET Title = 'New' WHERE Id = 't1'")).getMessage());
		assertTrue(assertThrows(RequestException.class, () -> run("UPDATE Tasks SET Title = 'New' WHERE Id = 't1' AND ETag = 'W/\"old\"'")).getMessage().contains("PreconditionFailed"));
		assertEquals("1 row(s) affected", run("UPDATE Tasks SET Title = 'New' WHERE Id = 't1' AND ETag = 'W/\"e1\"'"));
		assertTrue(graph("v1.0/planner/tasks/t1").contains("\"title\":\"New\""));
	}

	@Test
	void deleteRemovesTheContactAndTheMemberReference() throws Exception {
		assertEquals("1 row(s) affected", run("DELETE FROM Contacts WHERE Id = 'c9' AND UserId = 'u1'"));
		String ids = run("SELECT Id FROM Contacts WHERE UserId = 'u1'");
		assertTrue(ids.contains("c0") && !ids.contains("c9"), ids);
		run("INSERT INTO GroupMembers (GroupId, MemberId) VALUES ('g1', 'u1')");
		run("DELETE FROM GroupMembers WHERE GroupId = 'g1' AND MemberId = 'u1'");
		assertFalse(graph("v1.0/groups/g1/members").contains("u1"));
	}
}
