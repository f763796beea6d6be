package TalteTor;

import java.nio.charset.StandardCharsets;

/** A request with its payload, ready for HttpClient. */
public class RequestBody
{
	private HttpRequest request;
	private byte[] content;

	public RequestBody(HttpRequest request)
	{
		this.request = request;
		this.content = request.getBody();
	}

	public HttpRequest getRequest()
	{
		return request;
	}

	public void setContent(String content)
	{
		setContent(content == null ? null : content.getBytes(StandardCharsets.UTF_8));
	}

	public void setContent(byte[] content)
	{
		this.content = content;
	}

	public byte[] getContent()
	{
		return content;
	}

	public void close()
	{
		content = null;
	}
}
