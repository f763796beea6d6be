package TalteTor;

import com.fasterxml.jackson.databind.ObjectMapper;
import java.net.URI;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/** Sends a request over java.net.http and gives the response body; an HTTP error becomes a RequestException with the service's message. */
public class HttpClient
{
	private static final java.net.http.HttpClient client = java.net.http.HttpClient.newBuilder().followRedirects(java.net.http.HttpClient.Redirect.NORMAL).build();

	public String execute(RequestBody body, String method) throws RequestException
	{
		return new String(executeBytes(body, method), StandardCharsets.UTF_8);
	}

	public byte[] executeBytes(RequestBody body, String method) throws RequestException
	{
		HttpRequest request = body.getRequest();
		HttpResponse<byte[]> response;
		try
		{
			java.net.http.HttpRequest.Builder builder = java.net.http.HttpRequest.newBuilder(URI.create(request.getUrl()));
			for (Map.Entry<String, String> header : request.getHeaders().entrySet())
				builder.header(header.getKey(), header.getValue());
			builder.method(method, body.getContent() == null ? java.net.http.HttpRequest.BodyPublishers.noBody() : java.net.http.HttpRequest.BodyPublishers.ofByteArray(body.getContent()));
			response = client.send(builder.build(), HttpResponse.BodyHandlers.ofByteArray());
		}
		catch (Exception e)
		{
			throw new RequestException("http", "The request to " + request.getUrl() + " failed: " + e.getMessage(), e);
		}
		if (response.statusCode() >= 400)
			throw new RequestException(String.valueOf(response.statusCode()), errorMessage(response.statusCode(), new String(response.body(), StandardCharsets.UTF_8)));
		return response.body();
	}

	private static String errorMessage(int status, String body)
	{
		try
		{
			com.fasterxml.jackson.databind.JsonNode root = new ObjectMapper().readTree(body), error = root.path("error");
			if (error.isTextual())
				return error.asText() + ": " + root.path("error_description").asText();
			if (error.has("message"))
				return (error.has("code") ? "[" + error.get("code").asText() + "] " : "") + error.get("message").asText();
		}
		catch (Exception e)
		{
		}
		return "HTTP " + status + (body.length() > 0 ? ": " + body : "");
	}
}
