package TalteTor;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.Map;

/** An outgoing HTTP request: its URL and headers (content type, accept, authorization). */
public class HttpRequest
{
	private String url;
	private LinkedHashMap<String, String> headers = new LinkedHashMap<String, String>();
	private OutputStream body;

	public HttpRequest(String url, Map headers)
	{
		this.url = url;
		if (headers != null)
			for (Object name : headers.keySet())
				this.headers.put(String.valueOf(name), String.valueOf(headers.get(name)));
	}

	public HttpRequest(RequestTarget settings, Map headers)
	{
		this(settings.getString("url"), headers);
	}

	public void setBody(OutputStream body)
	{
		this.body = body;
	}

	public byte[] getBody()
	{
		return body instanceof ByteArrayOutputStream ? ((ByteArrayOutputStream)body).toByteArray() : null;
	}

	public void addHeader(String header)
	{
		int colon = header.indexOf(':');
		headers.put(header.substring(0, colon).trim(), header.substring(colon + 1).trim());
	}

	public void setContentType(String contentType)
	{
		headers.put("Content-Type", contentType);
	}

	public void setAccept(String accept)
	{
		headers.put("Accept", accept);
	}

	public void setAuthorization(String authorization)
	{
		headers.put("Authorization", authorization);
	}

	public void setUrl(String url)
	{
		this.url = url;
	}

	public String getUrl()
	{
		return url;
	}

	public void setResource(String resource)
	{
		url = resource.contains("://") ? resource : url.endsWith("/") || resource.startsWith("/") ? url + resource : url + "/" + resource;
	}

	public Map<String, String> getHeaders()
	{
		return headers;
	}
}
