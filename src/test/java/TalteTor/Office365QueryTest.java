package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Types;
import java.util.List;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class Office365QueryTest {
	static GraphStandIn standIn;
	static String connection;

	static String item(String id, String name, String parent, String driveParent, int children) {
		return "{\"id\":\"" + id + "\",\"name\":\"" + name + "\"," + (children > 0 ? "\"folder\":{\"childCount\":" + children + "}," : "")
			+ "\"parentReference\":{\"driveId\":\"d1\",\"id\":\"" + driveParent + "\",\"path\":\"" + parent + "\"}}";
	}

	static String message(String id, String subject) {
		return "{\"id\":\"" + id + "\",\"subject\":\"" + subject + "\",\"createdDateTime\":\"2024-01-0" + id.charAt(1) + "T00:00:00Z\"}";
	}

	static String event(String id, String subject, String day) {
		return "{\"id\":\"" + id + "\",\"subject\":\"" + subject + "\",\"start\":{\"dateTime\":\"" + day + "T10:00:00.0000000\"},\"end\":{\"dateTime\":\"" + day + "T11:00:00.0000000\"}}";
	}

	@BeforeAll
	static void startStandIn() throws Exception {
		standIn = new GraphStandIn("{\"me\":\"u1\",\"tokens\":[\"T\"],\"denied\":[\"users/u2/messages\"],\"collections\":{\"users\":[{\"id\":\"u1\"},{\"id\":\"u2\"}],"
			+ "\"users/u1/messages\":[{\"toRecipients\":[{\"emailAddress\":{\"address\":\"a@x\"}},{\"emailAddress\":{\"address\":\"b@x\"}}],\"categories\":[\"Red\",\"Blue\"]," + message("m1", "delta").substring(1) + "," + message("m2", "alpha") + "," + message("m3", "charlie") + ","
			+ message("m4", "bravo box") + "," + message("m5", "echo box") + "],"
			+ "\"users/u1/drive/root/children\":[" + item("f1", "docs", "/drive/root:", "root", 2) + "," + item("a1", "top.txt", "/drive/root:", "root", 0) + "],"
			+ "\"drives/d1/items/f1/children\":[" + item("f2", "deep", "/drive/root:/docs", "f1", 1) + "," + item("b1", "mid.txt", "/drive/root:/docs", "f1", 0) + "],"
			+ "\"drives/d1/items/f2/children\":[" + item("c1", "low.txt", "/drive/root:/docs/deep", "f2", 0) + "],"
			+ "\"drives/d2/items/r/children\":[{\"id\":\"x1\",\"name\":\"a.txt\"}," + item("x2", "b.txt", "/drive/root:", "r", 0) + ",{\"id\":\"x3\",\"name\":\"c.txt\"}],"
			+ "\"users/u1/mailFolders\":[{\"id\":\"f1\",\"displayName\":\"Inbox\",\"totalItemCount\":100},{\"id\":\"f2\",\"displayName\":\"Sent\",\"totalItemCount\":9},{\"id\":\"f3\",\"displayName\":\"Junk\",\"totalItemCount\":12}],"
			+ "\"users/u1/calendar/calendarView\":[" + event("e1", "early", "2023-12-01") + "," + event("e2", "inside", "2024-01-10") + "," + event("e3", "late", "2024-03-01") + "],"
			+ "\"users/u1/events/e4/instances\":[" + event("o1", "weekly", "2024-02-27") + "," + event("o2", "weekly", "2024-03-05") + "," + event("o3", "weekly", "2024-03-12") + "," + event("o4", "weekly", "2024-04-02") + "],"
			+ "\"groups\":[{\"id\":\"g1\"}],\"groups/g1/planner/plans\":[{\"id\":\"p1\",\"title\":\"Launch\"},{\"id\":\"p2\",\"title\":\"Hiring\"}],"
			+ "\"users/u1/planner/tasks\":[{\"id\":\"t1\",\"title\":\"Draft\",\"planId\":\"p1\"}]}}");
		connection = "Office365Environment=" + standIn.root + ";OAuthAccessToken=T";
	}

	@AfterAll
	static void stopStandIn() throws Exception {
		standIn.stop();
	}

	static String select(String properties, String sql) throws Exception {
		return GraphStandIn.execute(connection + properties, sql);
	}

	static PushdownResult plan(String sql) throws Exception {
		return new Office365QueryFilter().plan(new ConnectionInfo(connection), SqlParser.parse(sql));
	}

	@Test
	void filterOrderAndLimitGoToGraphAndPagesAreFollowed() throws Exception {
		String sql = "SELECT Id, Subject FROM Messages WHERE UserId = 'u1' ORDER BY Subject LIMIT 2";
		PushdownResult pushed = plan(sql);
		assertEquals(PushdownLevel.Complete, pushed.getLevel());
		assertEquals(2, pushed.getStatement().getLimit());
		assertEquals("Id\tSubject\nm2\talpha\nm4\tbravo box\n", select("", sql));
		assertEquals("Id\tSubject\nm2\talpha\nm4\tbravo box\n", select(";pagesize=1", sql));
		assertEquals("Id\tSubject\nm2\talpha\nm4\tbravo box\n", select(";UserId=nobody", sql));
	}

	@Test
	void aConditionGraphCannotTakeIsDoneByTheEngine() throws Exception {
		String sql = "SELECT Id, Subject FROM Messages WHERE UserId = 'u1' AND Subject LIKE '%box' ORDER BY Subject LIMIT 5";
		PushdownResult pushed = plan(sql);
		assertEquals(PushdownLevel.Partial, pushed.getLevel());
		assertFalse(String.valueOf(pushed.getStatement().getCriteria()).contains("LIKE"));
		assertEquals(-1, pushed.getStatement().getLimit());
		assertEquals("Id\tSubject\nm4\tbravo box\nm5\techo box\n", select(";pagesize=2", sql));
		assertEquals("Id\tCategories\tToRecipients\nm1\tRed,Blue\t[{\"emailAddress\":{\"address\":\"a@x\"}},{\"emailAddress\":{\"address\":\"b@x\"}}]\n",
			select("", "SELECT Id, Categories, ToRecipients FROM Messages WHERE UserId = 'u1' AND JSON_COUNT(ToRecipients, '$') = 2"));
		assertEquals("Id\nm1\n", select("", "SELECT Id FROM Messages WHERE UserId = 'u1' AND JSON_COUNT(ToRecipients, '$') = 2"));
	}

	@Test
	void plannerKeepsInUnanchoredLikeAndLargeLimitsLocal() throws Exception {
		assertFalse(String.valueOf(plan("SELECT Id FROM Messages WHERE UserId = 'u1' AND Id IN ('m1', 'm2')").getStatement().getCriteria()).contains("IN"));
		assertTrue(String.valueOf(plan("SELECT Id FROM Messages WHERE UserId = 'u1' AND Subject LIKE 'al%'").getStatement().getCriteria()).contains("LIKE"));
		assertFalse(String.valueOf(plan("SELECT Name FROM Files WHERE UserId = 'u1' AND Name LIKE '%xt'").getStatement().getCriteria()).contains("LIKE"));
		assertEquals(-1, plan("SELECT Id FROM Messages WHERE UserId = 'u1' LIMIT 400").getStatement().getLimit());
		assertEquals(400, new Office365QueryFilter().plan(new ConnectionInfo(connection + ";pagesize=500"), SqlParser.parse("SELECT Id FROM Users LIMIT 400")).getStatement().getLimit());
	}

	@Test
	void filesWalkDownToTheRetrievalDepth() throws Exception {
		String sql = "SELECT Id, Name FROM Files WHERE UserId = 'u1'";
		assertEquals("Id\tName\nf1\tdocs\na1\ttop.txt\nf2\tdeep\nb1\tmid.txt\n", select(";DirectoryRetrievalDepth=1", sql));
		assertTrue(select("", sql).endsWith("c1\tlow.txt\n"));
		assertEquals("Id\tName\nx1\ta.txt\nx2\tb.txt\nx3\tc.txt\n", select(";pagesize=1", "SELECT Id, Name FROM Files WHERE DriveId = 'd2' AND FolderID = 'r'"));
	}

	@Test
	void calendarViewTakesTheDateRange() throws Exception {
		assertEquals("Id\tSubject\ne2\tinside\n", select("", "SELECT Id, Subject FROM CalendarView WHERE UserId = 'u1' AND Start_DateTime >= '2024-01-01T00:00:00' AND End_DateTime <= '2024-01-31T00:00:00'"));
		assertEquals("Id\tSubject\ne1\tearly\ne2\tinside\n", select("", "SELECT Id, Subject FROM CalendarView WHERE UserId = 'u1' AND '2023-11-01T00:00:00' <= Start_DateTime AND End_DateTime <= '2024-01-31T00:00:00'"));
	}

	@Test
	void eventOccurrencesAreTheSeriesInstancesInTheRange() throws Exception {
		assertEquals("Id\tSubject\no2\tweekly\no3\tweekly\n", select("", "SELECT Id, Subject FROM EventOccurrences WHERE Events_Id = 'e4' AND Start_DateTime >= '2024-03-01' AND End_DateTime <= '2024-03-31'"));
	}

	@Test
	void plansOfAGroupAndTasksOfAUser() throws Exception {
		assertEquals("Id\tTitle\np1\tLaunch\np2\tHiring\n", select("", "SELECT Id, Title FROM Plans WHERE GroupId = 'g1'"));
		assertEquals("Id\tTitle\tPlanId\nt1\tDraft\tp1\n", select("", "SELECT Id, Title, PlanId FROM Tasks WHERE UserId = 'u1'"));
	}

	@Test
	void numbersAndDateTimesCompareAsTheirDeclaredTypes() throws Exception {
		assertEquals("DisplayName\tTotalItemCount\nSent\t9\nJunk\t12\nInbox\t100\n", select("", "SELECT DisplayName, TotalItemCount FROM MailFolders ORDER BY TotalItemCount"));
		assertEquals("Id\nm1\nm2\n", select("", "SELECT Id FROM Messages WHERE UserId = 'u1' AND CreatedDateTime <= '2024-01-02T00:00:00'"));
		assertEquals("Id\ne2\n", select("", "SELECT Id FROM CalendarView WHERE UserId = 'u1' AND Start_DateTime >= '2024-01-01' AND End_DateTime <= '2024-01-31' AND Start_DateTime = '2024-01-10T10:00:00'"));
		assertTrue(select("", "SELECT * FROM MailFolders").startsWith("id\tchildFolderCount\tdisplayName\tisHidden\tparentFolderId\ttotalItemCount\tunreadItemCount\tUserId\nf1\t\tInbox"));
	}

	@Test
	void aColumnMissingFromTheListIsAddedEvenIfItsNameIsInAnother() throws Exception {
		assertEquals("UserId,Id", new Office365Query().appendColumns("UserId", List.of(new MethodInfo("Id", Types.VARCHAR, new ResultRow())), false, false));
	}

	@Test
	void aGraphErrorIsTheMessageWithStatusOne() throws Exception {
		String[] r = GraphStandIn.run(connection, "SELECT Id FROM Messages WHERE UserId = 'nobody'");
		assertEquals("1", r[0]);
		assertTrue(r[2].contains("Resource 'users/nobody/messages' does not exist"), r[2]);
		assertEquals("Id\tUserId\nm2\tu1\n", select(";DefaultUser=AllUsers", "SELECT Id, UserId FROM Messages WHERE Subject = 'alpha'"));
	}
}
