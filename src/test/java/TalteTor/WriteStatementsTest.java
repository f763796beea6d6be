package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class WriteStatementsTest {
	static GraphStandIn standIn;

	@BeforeAll
	static void startStandIn() throws Exception {
		standIn = new GraphStandIn("{\"me\":\"u1\",\"tokens\":[\"T\"],\"collections\":{\"users\":[{\"id\":\"u1\"},{\"id\":\"u2\"}],\"groups\":[{\"id\":\"g1\"}],"
				+ "\"users/u1/contacts\":[{\"id\":\"c0\",\"givenName\":\"Old\",\"surname\":\"One\",\"createdDateTime\":\"2026-01-01T00:00:00Z\"},{\"id\":\"c9\",\"givenName\":\"Gone\",\"createdDateTime\":\"2026-01-01T00:00:00Z\"}],"
				+ "\"planner/tasks\":[{\"id\":\"t1\",\"title\":\"Plan\",\"@odata.etag\":\"W/\\\"e1\\\"\"}]}}");
	}

	@AfterAll
	static void stopStandIn() throws Exception {
		standIn.stop();
	}

	static String run(String sql) throws Exception {
		return GraphStandIn.execute("Office365Environment=" + standIn.root + ";OAuthAccessToken=T", sql).trim();
	}

	@Test
	void insertPostsTheContact() throws Exception {
		assertEquals("1 row(s) affected", run("INSERT INTO Contacts (UserId, GivenName, Surname) VALUES ('u1', 'Ann', 'Lee')"));
		assertEquals("GivenName\tSurname\nAnn\tLee", run("SELECT GivenName, Surname FROM Contacts WHERE UserId = 'u1' AND GivenName = 'Ann'"));
		assertFalse(standIn.get("v1.0/users/u1/contacts").contains("UserId"));
	}

	@Test
	void insertBodiesOfBookingsConversationsAndGroupMembers() throws Exception {
		run("INSERT INTO BookingAppointments (BookingBusinessId, startDateTime_dateTime, startDateTime_timeZone, servicelocation_address_city, serviceLocation_coordinates_latitude, staffMemberIds) VALUES ('b1', '2026-01-02T10:00:00', 'UTC', 'Oslo', 59.9, 's1,s2')");
		String appointment = standIn.get("beta/bookingBusinesses/b1/appointments");
		assertTrue(appointment.contains("\"staffMemberIds\":[\"s1\",\"s2\"]"), appointment);
		assertTrue(appointment.contains("\"address\":{\"@odata.type\":\"#microsoft.graph.physicalAddress\",\"city\":\"Oslo\"},\"coordinates\":{\"latitude\":59.9}"), appointment);
		assertTrue(appointment.contains("\"startDateTime\":{\"@odata.type\":\"#microsoft.graph.dateTimeTimeZone\",\"dateTime\":\"2026-01-02T10:00:00\",\"timeZone\":\"UTC\"}"), appointment);
		run("INSERT INTO Conversations (GroupId, Topic, Content, NewParticipants) VALUES ('g1', 'Say \"hi\"', 'Body', 'Ann,ann@x.com;Bo,bo@x.com')");
		assertTrue(standIn.get("v1.0/groups/g1/conversations").contains("\"topic\":\"Say \\\"hi\\\"\",\"threads\":[{\"posts\":[{\"body\":{\"content\":\"Body\"},\"newParticipants\":[{\"emailAddress\":{\"name\":\"Ann\",\"address\":\"ann@x.com\"}},{\"emailAddress\":{\"name\":\"Bo\",\"address\":\"bo@x.com\"}}]}]}]"));
		run("INSERT INTO GroupMembers (GroupId, MemberId) VALUES ('g1', 'u2')");
		assertEquals("{\"value\":[{\"id\":\"u2\"}]}", standIn.get("v1.0/groups/g1/members"));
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
	void rowCountIsTheCountOfTheLastWrite() throws Exception {
		String[] r = GraphStandIn.run("Office365Environment=" + standIn.root + ";OAuthAccessToken=T", "SELECT Id FROM Users", "UPDATE Contacts SET Surname = 'Li' WHERE Id = 'c0' AND UserId = 'u1'", "SELECT SYSTEM_VARIABLE('@@ROWCOUNT') FROM Users LIMIT 1");
		assertTrue(r[1].endsWith("1 row(s) affected\nSYSTEM_VARIABLE\n1\n"), r[1] + r[2]);
	}

	@Test
	void tasksSendTheirEtag() throws Exception {
		assertEquals("The Etag must be specified to update Tasks.", assertThrows(ColumnException.class, () -> run("UPDATE Tasks SET Title = 'New' WHERE Id = 't1'")).getMessage());
		assertTrue(assertThrows(RequestException.class, () -> run("UPDATE Tasks SET Title = 'New' WHERE Id = 't1' AND ETag = 'W/\"old\"'")).getMessage().contains("PreconditionFailed"));
		assertEquals("1 row(s) affected", run("UPDATE Tasks SET Title = 'New' WHERE Id = 't1' AND ETag = 'W/\"e1\"'"));
		assertTrue(standIn.get("v1.0/planner/tasks/t1").contains("\"title\":\"New\""));
	}

	@Test
	void aTaskCreatedInAPlanIsReadWithItsEtagAndUpdated() throws Exception {
		assertEquals("1 row(s) affected", run("INSERT INTO Tasks (PlanId, Title) VALUES ('p1', 'Fresh')"));
		String[] task = run("SELECT Id, Etag FROM Tasks WHERE PlanId = 'p1'").split("\n")[1].split("\t");
		assertEquals("1 row(s) affected", run("UPDATE Tasks SET Title = 'Done' WHERE Id = '" + task[0] + "' AND ETag = '" + task[1] + "'"));
	}

	@Test
	void deleteRemovesTheContactAndTheMemberReference() throws Exception {
		assertEquals("1 row(s) affected", run("DELETE FROM Contacts WHERE Id = 'c9' AND UserId = 'u1'"));
		String ids = run("SELECT Id FROM Contacts WHERE UserId = 'u1'");
		assertTrue(ids.contains("c0") && !ids.contains("c9"), ids);
		run("INSERT INTO GroupMembers (GroupId, MemberId) VALUES ('g1', 'u1')");
		run("DELETE FROM GroupMembers WHERE GroupId = 'g1' AND MemberId = 'u1'");
		assertFalse(standIn.get("v1.0/groups/g1/members").contains("u1"));
	}
}
