package TalteTor;

import java.io.InputStream;

/** The AddAttachments procedure: adds a file attachment (LocalFile, ContentBytes or the Content stream) to a message or an event. */
public class AddAttachmentsOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String id = required("Id");
		String destinationType = required("DestinationType");
		String fileName = required("FileName");
		String localFile = context.getString("LocalFile");
		String contentBytes = context.getString("ContentBytes");
		InputStream stream = (InputStream)context.getAttribute("stream:Content");
		if(!StringUtils.equalsIgnoreCase(destinationType, "Message") && !StringUtils.equalsIgnoreCase(destinationType, "Event"))
			throw ColumnException.create(393220, "DestinationType {0} is not supported: use Message or Event.", new Object[]{destinationType});
		if(!StringUtils.isNullOrEmpty(localFile)) {
			connection.recordEvent("diskio", "AddAttachments");
			contentBytes = StringUtils.base64Encode(StringUtils.readContent(FileReader.readFile(context, localFile, 2)));
		}
		else if(StringUtils.isNullOrEmpty(contentBytes) && stream != null)
			contentBytes = StringUtils.base64Encode(StringUtils.readContent(stream));
		if(StringUtils.isNullOrEmpty(contentBytes))
			throw ColumnException.create(393218, "Column {0} is required", new Object[]{"LocalFile OR ContentBytes OR Content"});
		HttpRequest request = createRequest(true);
		request.setUrl(userUrl(context.getString("UserId")) + destinationType.toLowerCase() + "s/" + StringUtils.urlEncode(id) + "/attachments");
		requestBody.add("/json/@odata.type", "#microsoft.graph.fileAttachment", JsonNode.STRING);
		requestBody.add("/json/name", fileName, JsonNode.STRING);
		requestBody.add("/json/contentBytes", contentBytes, JsonNode.STRING);
		pushResult(send(request, "POST"));
	}
}
