/*
 * Downloads message attachments and delivers each one to a folder, to a caller-supplied output
 * stream or to a filedata column. loadSettings picks the delivery mode, builds the
 * messages/{id}/attachments URL, issues a GET and hands the JSON to a ResultParser with this
 * object as its handler. writeAttachment processes one attachment row, reusing the request, URL
 * and mode kept in fields, and fetches the raw /$value bytes when a row has no contentBytes.
 */
package TalteTor;

import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

public class AttachmentDownloader extends AbstractGraphCommand implements RowHandler
{
	/**
	 * 0 saves to the downloadTo folder, 1 writes to the stream attribute, 2 returns the data in
	 * the filedata column; downloadTo takes precedence over a stream.
	 */
	int mode;
	private boolean base64;
	private OutputStream outputStream;
	private HttpRequest request;
	private String attachmentId;
	private String attachmentsUrl;
	
	@Override
	protected void loadSettings() throws RequestException
	{
		base64 = StringUtils.equalsIgnoreCase("BASE64", context.getString("encoding"));
		outputStream = (OutputStream)context.getAttribute("stream:FileStream");
		String contentPath = "/json/value";
		String messageId = context.getString("MessageId");
		attachmentId = context.getString("AttachmentId");
		String userId = context.getString("UserId");
		
		//Calculate mode
		if(!StringUtils.isNullOrEmpty(context.getFields().getString("downloadTo")))
		{
			// Folder downloads call checkAccess before any request is sent.
			mode = 0;
			((ConnectionInfo)context.getAttribute("connection")).checkAccess("diskio", "DownloadAttachments");
		}
		else
		{
			if(outputStream != null)
			{
				mode = 1;
			}
			else
			{
				mode = 2;
			}
		}
		request = createRequest(false);
		// The connection's UserId is read only when the UserId column is empty.
		String connectionUserId = StringUtils.isNullOrEmpty(userId) ? connection.getProperty("UserId") : null;

		//Build the request URL
		StringBuilder urlBuilder = new StringBuilder(url);

		if(!StringUtils.isNullOrEmpty(userId))
		{
			urlBuilder.append("users/").
				append(StringUtils.urlEncode(userId));
		}
		else
		{
			if(!StringUtils.isNullOrEmpty(connectionUserId))
			{
				urlBuilder.append("users/").
					append(StringUtils.urlEncode(connectionUserId));
			}
			else
			{
				// With no user id at all, app-only connections throw here instead of falling back
				// to the me path.
				if(isAppOnly())
				{
					throw ColumnException.create(393218, "Column {0} is required",
						new Object[]{"UserId"});
				}
				
				urlBuilder.append("me");
			}
		}
		
		urlBuilder.append("/messages/").append(StringUtils.urlEncode(messageId)).append("/attachments");
		
		if(!StringUtils.isNullOrEmpty(attachmentId))
		{
			urlBuilder.append("/").append(StringUtils.urlEncode(attachmentId));
			// A single attachment is parsed from the JSON root, while a list is parsed from its
			// value array, so the parse path changes with the URL.
			contentPath = "/json";
		}

		request.setUrl(attachmentsUrl = urlBuilder.toString());
		// A stream can take only one attachment, so a stream request without AttachmentId fails
		// before anything is fetched.
		if(mode == 1 && StringUtils.isNullOrEmpty(attachmentId))
		{
			throw ColumnException.create(393220, "Stream is not supported for multiple " +
				"attachments download", new Object[]{});
		}
		
		//Get response
		ResultParser converter = new ResultParser(context);
		
		converter.setHandler(this);
		RequestBody rb = new RequestBody(request);
		String response = null;
		
		try
		{
			HttpClient client = new HttpClient();
			
			response = client.execute(rb, "GET");
		}
		finally
		{
			rb.close();
		}
		
		converter.parse(response, contentPath);
	}
	
	@Override
	public void setHeaders(ArrayList<ResultRow> headers) throws RequestException
	{
	}
	
	@Override
	public void writeAttachment(ServiceRequest attachment) throws RequestException
	{
		boolean convertData = true;
		byte[] data = StringUtils.toBytes(attachment.getFields().getString("contentBytes"));
		String downloadTo = attachment.getFields().getString("downloadTo");
		String name = attachment.getFields().getString("name");
		String fileName = "";
		
		// Without inline contentBytes, the raw bytes are fetched from the $value URL; convertData
		// false marks them as not base64.
		if(data == null)
		{
			convertData = false;
			StringBuilder urlBuilder = new StringBuilder(attachmentsUrl);
			
			// For a list, attachmentsUrl ends at /attachments, so the row's id is appended; with
			// an AttachmentId the URL already names the attachment.
			if(StringUtils.isNullOrEmpty(attachmentId))
			{
				urlBuilder.append("/").append(StringUtils.urlEncode(
					attachment.getFields().getString("id")));
			}

			urlBuilder.append("/$value");
			request.setUrl(urlBuilder.toString());
			RequestBody rb = new RequestBody(request);
			
			try
			{
				HttpClient client = new HttpClient();
				
				data = client.executeBytes(rb, "GET");
			}
			finally
			{
				rb.close();
			}
		}
		
		//Save file
		if(!StringUtils.isNullOrEmpty(downloadTo))
		{
			int i = 1;
			name = attachmentFileName(name);
			fileName = name;
			
			// Existing files are kept: a counter in parentheses is put between the base name and
			// the extension, trying (1), (2) and so on until the name is free.
			while(StringUtils.fileExists(StringUtils.combinePath(downloadTo, fileName)))
			{
				try
				{
					fileName = StringUtils.fileNameWithoutExtension(name) + "(" + i++ +
						")" + StringUtils.getExtension(name);
				}
				catch(IOException e)
				{
					throw ErrorFactory.wrap(e);
				}
			}
			
			if(data != null)
			{
				FileReader.writeFile(attachment, convertData ? StringUtils.base64Decode(data) : data,
					StringUtils.combinePath(downloadTo, fileName), 2);
			}
		}
		else
		{
			if(mode == 2)
			{	//Return the attachment as a column value
				// Equal flags need no conversion, since base64 text stays base64 and raw bytes
				// stay raw; otherwise raw bytes are encoded or base64 text is decoded to match the
				// encoding setting.
				if(base64 == convertData)
				{
					attachment.setField("filedata", StringUtils.fromBytes(data));
				}
				else
				{
					if(base64 && !convertData)
					{
						attachment.setField("filedata", StringUtils.base64Encode(data));
					}
					else
					{
						attachment.setField("filedata", StringUtils.base64DecodeToString(data));
					}
				}
			}
			else if(mode == 1)
			{	//Return the attachment as a stream
				
				try
				{
					// Inline content is base64 and is decoded before writing; fetched bytes are
					// written as they are.
					byte[] encoded = convertData ? StringUtils.base64Decode(data) : data;
					
					outputStream.write(encoded);
				}
				catch(IOException e)
				{
					throw ErrorFactory.wrap(e);
				}
			}
		}
		
		attachment.getFields().remove("*odata*");
		attachment.commit();
	}
	
	/** Returns the last path segment of an attachment name, so the file is written directly in the download folder */
	private static String attachmentFileName(String name) throws RequestException
	{
		// Keeps only the text after the last / or \, so a/b\c.txt gives c.txt and a name without
		// separators is kept whole.
		if(name == null) return null;
		String baseName = name.substring(Math.max(name.lastIndexOf('/'), name.lastIndexOf('\\')) + 1);
		
		// Rejects the dot names, which would point at the folder itself or its parent.
		if(baseName.equals(".") || baseName.equals(".."))
		{
			throw ErrorFactory.wrap(new IOException("Invalid attachment file name: " + name));
		}
		
		return baseName;
	}
}
