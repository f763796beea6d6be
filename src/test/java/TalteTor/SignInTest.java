package TalteTor;

import static org.junit.jupiter.api.Assertions.*;

import java.net.URI;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

class SignInTest {
	static GraphStandIn standIn;
	static String root;

	@BeforeAll
	static void startStandIn() throws Exception {
		standIn = new GraphStandIn("{\"me\":\"u1\",\"clients\":{\"app1\":\"s3cret\"},\"collections\":{\"users\":[{\"id\":\"u1\",\"displayName\":\"Ann\"}]}}");
		root = standIn.root;
	}

	@AfterAll
	static void stopStandIn() throws Exception {
		standIn.stop();
	}

	static String[] run(String connection, String... sql) throws Exception {
		return GraphStandIn.run("Office365Environment=" + root + ";" + connection, sql);
	}

	static String code(String connection) throws Exception {
		String url = row(run(connection, "EXEC GetOAuthAuthorizationURL CallbackUrl = 'http://localhost:33333'"))[0];
		String location = java.net.http.HttpClient.newHttpClient().send(java.net.http.HttpRequest.newBuilder(URI.create(url)).build(), java.net.http.HttpResponse.BodyHandlers.discarding()).headers().firstValue("Location").get();
		return location.substring(location.indexOf("code=") + 5);
	}

	static String[] row(String[] result) {
		assertEquals("0", result[0], result[2]);
		return result[1].split("\n")[1].split("\t", -1);
	}

	@Test
	void authorizationAndAdminConsentUrls() throws Exception {
		String url = row(run("OAuthClientId=app1", "EXEC GetOAuthAuthorizationURL CallbackUrl = 'http://localhost:33333', State = 'xyz'"))[0];
		assertTrue(url.startsWith(root + "common/oauth2/v2.0/authorize?client_id=app1&response_type=code&redirect_uri=http%3A%2F%2Flocalhost%3A33333&scope="), url);
		assertTrue(url.endsWith("&prompt=select_account&state=xyz"), url);
		String admin = row(run("OAuthClientId=app1;AzureTenant=t1", "EXEC GetAdminConsentURL CallbackUrl = 'http://localhost:33333', Scope = 'User.Read'"))[0];
		assertEquals(root + "t1/oauth2/v2.0/authorize?client_id=app1&response_type=code&redirect_uri=http%3A%2F%2Flocalhost%3A33333&scope=User.Read&prompt=admin_consent", admin);
	}

	@Test
	void accessTokenRefreshAndWrongSecret() throws Exception {
		String app = "OAuthClientId=app1;OAuthClientSecret=s3cret;";
		String[] token = row(run(app + "AuthScheme=AzureServicePrincipal", "EXEC GetOAuthAccessToken"));
		assertEquals("3599", token[1]);
		assertEquals("0", run("AuthScheme=AzureServicePrincipal;OAuthAccessToken=" + token[0], "SELECT * FROM sys_connect")[0]);

		String[] delegated = row(run(app, "EXEC GetOAuthAccessToken AuthMode = 'WEB', CallbackUrl = 'http://localhost:33333', Verifier = '" + code(app) + "'"));
		String[] refreshed = row(run(app, "EXEC RefreshOAuthAccessToken OAuthRefreshToken = '" + delegated[2] + "'"));
		assertNotEquals(delegated[0], refreshed[0]);
		assertEquals("Success\ntrue\n", run("OAuthAccessToken=" + refreshed[0], "SELECT * FROM sys_connect")[1]);
		String[] byConnection = run(app + "OAuthRefreshToken=" + refreshed[1], "EXEC RefreshOAuthAccessToken", "SELECT * FROM sys_connect");
		assertTrue(byConnection[1].endsWith("\nSuccess\ntrue\n"), byConnection[1] + byConnection[2]);

		String[] refused = run("OAuthClientId=app1;OAuthClientSecret=wrong;AuthScheme=AzureServicePrincipal", "EXEC GetOAuthAccessToken");
		assertEquals("1", refused[0]);
		assertTrue(refused[2].startsWith("invalid_client: AADSTS7000215: Invalid client secret provided."), refused[2]);
	}

	@Test
	void requestsAreSignedWithTheTokenGot() throws Exception {
		String[] app = run("OAuthClientId=app1;OAuthClientSecret=s3cret;OAuthGrantType=CLIENT", "SELECT * FROM sys_connect");
		assertEquals("Success\ntrue\n", app[1], app[2]);
		String user = "OAuthClientId=app1;OAuthClientSecret=s3cret";
		String[] sameRun = run(user, "EXEC GetOAuthAccessToken CallbackUrl = 'http://localhost:33333', Verifier = '" + code(user) + "'", "SELECT * FROM sys_connect");
		assertTrue(sameRun[1].endsWith("\nSuccess\ntrue\n"), sameRun[1] + sameRun[2]);
	}

	@Test
	void licenceProceduresAreRefused() throws Exception {
		String[] activate = run("OAuthAccessToken=x", "EXEC SYS_ACTIVATELICENSE ProductKey = 'K', FileLocation = '/tmp/l'");
		String[] trial = run("OAuthAccessToken=x", "EXEC SYS_INSTALLTRIALLICENSE Name = 'n', Email = 'e@x', FileLocation = '/tmp/l'");
		for (String[] r : new String[][] { activate, trial }) {
			assertEquals("1", r[0]);
			assertTrue(r[2].startsWith("No licence can be installed or activated here"), r[2]);
		}
	}
}
