/*
 * Stand-in for Microsoft Graph (graph.microsoft.com), which cannot be reached here: a small in-memory Graph on loopback.
 * Entities are stored by their URL paths (/v1.0/... and /beta/... share one store; /me is the user named "me" in the seed).
 * GET of a collection takes $filter (eq ne gt ge lt le, and or not, startswith contains), $select, $orderby, $top, $count
 * and pages through @odata.nextLink; GET, PATCH, PUT and DELETE of one entity; POST creates (with an id); PUT .../content
 * stores content. Every call needs an "Authorization: Bearer <token>" with a token given on the command line or in the seed.
 * Run: java -cp <driver jar> stubs/graph/GraphStub.java <port> [seed.json] [--token=T ...] [--me=<signed-in user id>]
 * Seed: {"me": "u1", "tokens": ["T"], "clients": {"<client id>": "<secret>"}, "collections": {"users": [{"id": "u1", ...}], ...}}
 * It also stands in for the Microsoft identity platform's sign-in (login.microsoftonline.com): /{tenant}/oauth2/v2.0/authorize
 * signs "me" in at once and redirects with a code; /{tenant}/oauth2/v2.0/token issues tokens (client credentials, code,
 * refresh token) only for a client id and secret in the seed, and refuses others; the tokens it issues open this Graph.
 */
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.*;

public class GraphStub {
	static final ObjectMapper JSON = new ObjectMapper();
	static final Map<String, List<ObjectNode>> store = new LinkedHashMap<>();
	static final Set<String> tokens = new HashSet<>();
	static final Map<String, String> clients = new HashMap<>();
	static final Map<String, String> grants = new HashMap<>();
	static String me = null;
	static String root;

	public static void main(String[] args) throws Exception {
		for (int i = 1; i < args.length; i++) {
			if (args[i].startsWith("--token="))
				tokens.add(args[i].substring(8));
			else if (args[i].startsWith("--me="))
				seed(JSON.readTree("{\"me\":\"" + args[i].substring(5) + "\",\"collections\":{\"users\":[{\"id\":\"" + args[i].substring(5) + "\"}]}}"));
			else
				seed(JSON.readTree(new File(args[i])));
		}
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", Integer.parseInt(args[0])), 0);
		server.createContext("/", GraphStub::handle);
		server.start();
		root = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
		System.out.println("GraphStub listening on " + root);
		System.out.flush();
	}

	static void seed(JsonNode seed) {
		if (seed.has("me"))
			me = seed.get("me").asText();
		seed.path("tokens").forEach(t -> tokens.add(t.asText()));
		seed.path("clients").fields().forEachRemaining(e -> clients.put(e.getKey(), e.getValue().asText()));
		seed.path("collections").fields().forEachRemaining(e -> {
			List<ObjectNode> list = collection(e.getKey(), true);
			e.getValue().forEach(n -> list.add((ObjectNode) n));
		});
	}

	static synchronized void handle(HttpExchange x) {
		try {
			if (x.getRequestURI().getPath().matches("/[^/]+/oauth2/v2\\.0/(authorize|token)")) {
				signIn(x);
				return;
			}
			String auth = x.getRequestHeaders().getFirst("Authorization");
			if (auth == null || !auth.startsWith("Bearer ") || !tokens.contains(auth.substring(7).trim())) {
				error(x, 401, "InvalidAuthenticationToken", auth == null ? "Access token is empty." : "Access token validation failure. Invalid audience.");
				return;
			}
			String path = x.getRequestURI().getRawPath();
			Map<String, String> q = query(x.getRequestURI().getRawQuery());
			List<String> segments = new ArrayList<>();
			for (String s : path.split("/"))
				if (!s.isEmpty())
					segments.add(URLDecoder.decode(s, StandardCharsets.UTF_8));
			if (segments.isEmpty() || !(segments.get(0).equals("v1.0") || segments.get(0).equals("beta"))) {
				error(x, 400, "BadRequest", "Invalid version: " + path);
				return;
			}
			segments.remove(0);
			if (!segments.isEmpty() && segments.get(0).equals("me")) {
				if (me == null) {
					error(x, 400, "BadRequest", "/me request is only valid with delegated authentication flow.");
					return;
				}
				segments.set(0, me);
				segments.add(0, "users");
			}
			String key = String.join("/", segments);
			byte[] body = x.getRequestBody().readAllBytes();
			String method = x.getRequestMethod();
			boolean content = key.endsWith("/content") || key.endsWith("/$value");
			if (content)
				key = key.substring(0, key.lastIndexOf('/'));
			List<ObjectNode> list = collection(key, false);
			ObjectNode entity = list == null ? find(key) : null;
			if (method.equals("GET") && key.endsWith("/$count") && collection(key.substring(0, key.length() - 7), false) != null) {
				send(x, 200, "text/plain", String.valueOf(filter(collection(key.substring(0, key.length() - 7), false), q.get("$filter")).size()).getBytes());
			} else if (method.equals("GET") && list != null) {
				list(x, key, list, q);
			} else if (method.equals("GET") && entity != null) {
				if (content)
					send(x, 200, "application/octet-stream", Base64.getDecoder().decode(entity.path("content").asText("")));
				else
					json(x, 200, select(entity, q.get("$select")));
			} else if (method.equals("POST") && !content && find(key) == null) {
				ObjectNode created = body.length == 0 ? JSON.createObjectNode() : (ObjectNode) JSON.readTree(body);
				if (!created.has("id"))
					created.put("id", UUID.randomUUID().toString());
				collection(key, true).add(created);
				json(x, 201, created);
			} else if (method.equals("PUT") && content) {
				if (entity == null) {
					entity = JSON.createObjectNode().put("id", UUID.randomUUID().toString()).put("name", key.substring(key.lastIndexOf('/') + 1));
					collection(key.substring(0, key.lastIndexOf('/')), true).add(entity);
				}
				entity.put("content", Base64.getEncoder().encodeToString(body)).put("size", body.length);
				json(x, 200, entity);
			} else if ((method.equals("PATCH") || method.equals("PUT")) && entity != null) {
				if (method.equals("PUT"))
					entity.retain("id");
				entity.setAll((ObjectNode) JSON.readTree(body));
				json(x, 200, entity);
			} else if (method.equals("DELETE") && entity != null) {
				collection(key.substring(0, key.lastIndexOf('/')), false).remove(entity);
				send(x, 204, null, new byte[0]);
			} else {
				error(x, 404, "Request_ResourceNotFound", "Resource '" + key + "' does not exist or one of its queried reference-property objects are not present.");
			}
		} catch (Exception e) {
			try {
				error(x, 400, "BadRequest", String.valueOf(e.getMessage()));
			} catch (Exception ignored) {
			}
		}
	}

	static List<ObjectNode> collection(String key, boolean create) {
		return create ? store.computeIfAbsent(key.toLowerCase(), k -> new ArrayList<>()) : store.get(key.toLowerCase());
	}

	static ObjectNode find(String key) {
		int slash = key.lastIndexOf('/');
		List<ObjectNode> parent = slash < 0 ? null : collection(key.substring(0, slash), false);
		if (parent != null)
			for (ObjectNode n : parent)
				if (n.path("id").asText().equals(key.substring(slash + 1)))
					return n;
		return null;
	}

	static void list(HttpExchange x, String key, List<ObjectNode> all, Map<String, String> q) throws Exception {
		List<ObjectNode> rows = filter(all, q.get("$filter"));
		if (q.containsKey("$orderby")) {
			Comparator<ObjectNode> order = null;
			for (String part : q.get("$orderby").split(",")) {
				String[] p = part.trim().split("\\s+");
				Comparator<ObjectNode> c = (a, b) -> compare(value(a, p[0]), value(b, p[0]));
				if (p.length > 1 && p[1].equalsIgnoreCase("desc"))
					c = c.reversed();
				order = order == null ? c : order.thenComparing(c);
			}
			rows.sort(order);
		}
		int skip = Integer.parseInt(q.getOrDefault("$skiptoken", "0"));
		int page = Integer.parseInt(q.getOrDefault("$top", "100"));
		ObjectNode result = JSON.createObjectNode();
		if ("true".equals(q.get("$count")))
			result.put("@odata.count", rows.size());
		ArrayNode value = result.putArray("value");
		for (int i = skip; i < Math.min(rows.size(), skip + page); i++)
			value.add(select(rows.get(i), q.get("$select")));
		if (skip + page < rows.size()) {
			StringBuilder next = new StringBuilder(root + "v1.0/" + key + "?");
			q.put("$skiptoken", String.valueOf(skip + page));
			q.forEach((k, v) -> next.append(k).append('=').append(java.net.URLEncoder.encode(v, StandardCharsets.UTF_8)).append('&'));
			result.put("@odata.nextLink", next.substring(0, next.length() - 1));
		}
		json(x, 200, result);
	}

	static List<ObjectNode> filter(List<ObjectNode> all, String expression) {
		List<ObjectNode> rows = new ArrayList<>();
		for (ObjectNode n : all)
			if (expression == null || new Filter(expression).matches(n))
				rows.add(n);
		return rows;
	}

	static JsonNode select(ObjectNode entity, String select) {
		if (select == null)
			return entity;
		ObjectNode result = JSON.createObjectNode();
		result.set("id", entity.get("id"));
		for (String name : select.split(","))
			for (Iterator<String> it = entity.fieldNames(); it.hasNext();) {
				String field = it.next();
				if (field.equalsIgnoreCase(name.trim()))
					result.set(field, entity.get(field));
			}
		return result;
	}

	static JsonNode value(JsonNode n, String path) {
		for (String p : path.split("/")) {
			JsonNode next = null;
			for (Iterator<String> it = n.fieldNames(); it.hasNext();) {
				String field = it.next();
				if (field.equalsIgnoreCase(p))
					next = n.get(field);
			}
			if (next == null)
				return null;
			n = next;
		}
		return n;
	}

	static int compare(Object a, Object b) {
		String sa = a == null || (a instanceof JsonNode && ((JsonNode) a).isNull()) ? null : a instanceof JsonNode ? ((JsonNode) a).asText() : a.toString();
		String sb = b == null || (b instanceof JsonNode && ((JsonNode) b).isNull()) ? null : b instanceof JsonNode ? ((JsonNode) b).asText() : b.toString();
		if (sa == null || sb == null)
			return sa == null ? (sb == null ? 0 : -1) : 1;
		try {
			return Double.compare(Double.parseDouble(sa), Double.parseDouble(sb));
		} catch (NumberFormatException e) {
			return sa.compareToIgnoreCase(sb);
		}
	}

	/** An OData $filter expression over one entity. */
	static class Filter {
		final List<String> tokens = new ArrayList<>();
		int pos;
		ObjectNode entity;

		Filter(String text) {
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("'(?:[^']|'')*'|[(),]|[^\\s(),]+").matcher(text);
			while (m.find())
				tokens.add(m.group());
		}

		boolean matches(ObjectNode entity) {
			this.entity = entity;
			pos = 0;
			boolean result = or();
			if (pos < tokens.size())
				throw new IllegalArgumentException("Syntax error at '" + tokens.get(pos) + "' in $filter");
			return result;
		}

		String peek() {
			return pos < tokens.size() ? tokens.get(pos) : "";
		}

		String next() {
			if (pos >= tokens.size())
				throw new IllegalArgumentException("Unexpected end of $filter");
			return tokens.get(pos++);
		}

		boolean or() {
			boolean r = and();
			while (peek().equalsIgnoreCase("or")) {
				next();
				r = and() | r;
			}
			return r;
		}

		boolean and() {
			boolean r = not();
			while (peek().equalsIgnoreCase("and")) {
				next();
				r = not() & r;
			}
			return r;
		}

		boolean not() {
			if (peek().equalsIgnoreCase("not")) {
				next();
				return !not();
			}
			if (peek().equals("(")) {
				next();
				boolean r = or();
				next();
				return r;
			}
			String first = next();
			if (peek().equals("(")) {
				next();
				Object a = operand(next());
				next();
				Object b = operand(next());
				next();
				String sa = a == null ? "" : a instanceof JsonNode ? ((JsonNode) a).asText() : a.toString();
				String sb = b == null ? "" : b.toString();
				if (first.equalsIgnoreCase("startswith"))
					return sa.toLowerCase().startsWith(sb.toLowerCase());
				if (first.equalsIgnoreCase("contains"))
					return sa.toLowerCase().contains(sb.toLowerCase());
				throw new IllegalArgumentException("Unsupported function " + first);
			}
			String op = next().toLowerCase();
			int c = compare(operand(first), operand(next()));
			switch (op) {
			case "eq": return c == 0;
			case "ne": return c != 0;
			case "gt": return c > 0;
			case "ge": return c >= 0;
			case "lt": return c < 0;
			case "le": return c <= 0;
			default: throw new IllegalArgumentException("Unsupported operator " + op);
			}
		}

		Object operand(String token) {
			if (token.startsWith("'"))
				return token.substring(1, token.length() - 1).replace("''", "'");
			if (token.equals("null"))
				return null;
			if (token.equals("true") || token.equals("false") || Character.isDigit(token.charAt(0)) || token.startsWith("-"))
				return token;
			return value(entity, token);
		}
	}

	static Map<String, String> query(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw != null)
			for (String part : raw.split("&"))
				if (!part.isEmpty()) {
					int eq = part.indexOf('=');
					q.put(URLDecoder.decode(eq < 0 ? part : part.substring(0, eq), StandardCharsets.UTF_8), eq < 0 ? "" : URLDecoder.decode(part.substring(eq + 1), StandardCharsets.UTF_8));
				}
		return q;
	}

	static void signIn(HttpExchange x) throws Exception {
		boolean authorize = x.getRequestURI().getPath().endsWith("/authorize");
		Map<String, String> f = query(authorize ? x.getRequestURI().getRawQuery() : new String(x.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
		String client = f.getOrDefault("client_id", ""), grant = f.getOrDefault("grant_type", "");
		if (authorize && clients.containsKey(client) && "code".equals(f.get("response_type"))) {
			String code = UUID.randomUUID().toString();
			grants.put(code, client);
			x.getResponseHeaders().set("Location", f.get("redirect_uri") + "?code=" + code + (f.containsKey("state") ? "&state=" + java.net.URLEncoder.encode(f.get("state"), StandardCharsets.UTF_8) : ""));
			send(x, 302, null, new byte[0]);
		} else if (authorize || !clients.containsKey(client) || !clients.get(client).equals(f.get("client_secret"))) {
			send(x, authorize ? 400 : 401, "application/json", JSON.writeValueAsBytes(JSON.createObjectNode().put("error", authorize ? "unauthorized_client" : "invalid_client")
				.put("error_description", authorize || !clients.containsKey(client) ? "AADSTS700016: Application with identifier '" + client + "' was not found in the directory."
					: "AADSTS7000215: Invalid client secret provided. Ensure the secret being sent in the request is the client secret value, not the client secret ID.")));
		} else if (grant.equals("client_credentials") || client.equals(grants.remove(f.getOrDefault(grant.equals("refresh_token") ? "refresh_token" : "code", "")))) {
			String token = UUID.randomUUID().toString(), refresh = UUID.randomUUID().toString();
			tokens.add(token);
			ObjectNode issued = JSON.createObjectNode().put("token_type", "Bearer").put("expires_in", 3599).put("access_token", token);
			if (!grant.equals("client_credentials")) {
				grants.put(refresh, client);
				issued.put("refresh_token", refresh);
			}
			json(x, 200, issued);
		} else {
			send(x, 400, "application/json", JSON.writeValueAsBytes(JSON.createObjectNode().put("error", "invalid_grant").put("error_description", "AADSTS70000: The provided '" + grant + "' grant is not valid.")));
		}
	}

	static void error(HttpExchange x, int status, String code, String message) throws Exception {
		ObjectNode e = JSON.createObjectNode();
		e.putObject("error").put("code", code).put("message", message);
		json(x, status, e);
	}

	static void json(HttpExchange x, int status, JsonNode body) throws Exception {
		send(x, status, "application/json", JSON.writeValueAsBytes(body));
	}

	static void send(HttpExchange x, int status, String type, byte[] body) throws Exception {
		if (type != null)
			x.getResponseHeaders().set("Content-Type", type);
		x.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
		x.getResponseBody().write(body);
		x.close();
	}
}
