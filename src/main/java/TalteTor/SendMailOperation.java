/*
 * Builds and sends mail requests against a user's messages endpoint. With an Id, loadSettings
 * sends that existing message by POSTing to its send path with no body. Otherwise putMessage
 * writes the message fields into requestBody under a prefix. The request then either creates a
 * message, as a draft, and returns the response, or calls sendMail and returns a success status.
 */
package TalteTor;

/** The SendMail procedure: sends a new message (or the draft given by Id) from the user's mailbox; as a draft operation it only saves the message. */
public class SendMailOperation extends AbstractGraphCommand {
	/**
	 * Chooses both the JSON layout and the endpoint: drafts are written at /json and POSTed to
	 * messages, while sends are wrapped at /json/message and POSTed to sendMail.
	 */
	private boolean draft;

	public SendMailOperation(boolean draft) {
		this.draft = draft;
	}

	@Override
	protected void loadSettings() throws ServiceException {
		String id = context.getString("Id");
		String userUrl = userUrl(context.getString("UserId"));
		HttpRequest request = createRequest(true);
		if(!StringUtils.isNullOrEmpty(id)) {
			// Clearing requestBody sends the POST with no payload.
			requestBody = null;
			request.setUrl(userUrl + "messages/" + StringUtils.urlEncode(id) + "/send");
			send(request, "POST");
			pushStatus("Status", "Success");
			return;
		}
		String prefix = draft ? "/json" : "/json/message";
		// ToRecipients is required only when building a new message, not when an Id is given.
		required("ToRecipients");
		putMessage(prefix);
		if(!draft)
			requestBody.add("/json/saveToSentItems", "true", JsonNode.BOOLEAN);
		request.setUrl(userUrl + (draft ? "messages" : "sendMail"));
		String response = send(request, "POST");
		if(draft)
			pushResult(response);
		else
			pushStatus("Status", "Success");
	}

	private void putMessage(String prefix) throws ServiceException {
		// Subject and Content default to empty strings, and ContentType defaults to text.
		requestBody.add(prefix + "/subject", StringUtils.defaultIfEmpty(context.getString("Subject"), ""), JsonNode.STRING);
		requestBody.add(prefix + "/body/contentType", StringUtils.defaultIfEmpty(context.getString("ContentType"), "text"), JsonNode.STRING);
		requestBody.add(prefix + "/body/content", StringUtils.defaultIfEmpty(context.getString("Content"), ""), JsonNode.STRING);
		putEmailList(prefix + "/toRecipients", context.getString("ToRecipients"));
		if(!StringUtils.isNullOrEmpty(context.getString("CCRecipients")))
			putEmailList(prefix + "/ccRecipients", context.getString("CCRecipients"));
		if(!StringUtils.isNullOrEmpty(context.getString("BccRecipients")))
			putEmailList(prefix + "/bccRecipients", context.getString("BccRecipients"));
		if(!StringUtils.isNullOrEmpty(context.getString("SenderEmail")))
			requestBody.add(prefix + "/sender/emailAddress/address", context.getString("SenderEmail"), JsonNode.STRING);
		if(!StringUtils.isNullOrEmpty(context.getString("FromEmail")))
			requestBody.add(prefix + "/from/emailAddress/address", context.getString("FromEmail"), JsonNode.STRING);
		// The counter i is shared by Attachments, LocalFile and ContentBytes, so each one adds the
		// next attachments index.
		int i = 0;
		String attachments = context.getString("Attachments");
		if(!StringUtils.isNullOrEmpty(attachments)) {
			// Entries are split at semicolons, and each entry at its first comma into name and
			// content, so the content may contain commas. Example: "a.txt,@/tmp/a.txt;b.bin,QUJD"
			// gives attachments[0] read from a file and attachments[1] with QUJD as given.
			for(String attachment : StringUtils.split(attachments, true, ";")) {
				int comma = attachment.indexOf(',');
				if(comma < 0)
					throw ColumnException.create(393218, "Attachment {0} needs a file name and content.", new Object[]{attachment});
				putAttachment(prefix, i++, attachment.substring(0, comma).trim(), attachment.substring(comma + 1).trim());
			}
		}
		String fileName = context.getString("FileName");
		String localFile = context.getString("LocalFile");
		// LocalFile takes precedence over ContentBytes. Its name defaults to the file's base name,
		// and the "@" prefix makes putAttachment read the file.
		if(!StringUtils.isNullOrEmpty(localFile))
			putAttachment(prefix, i++, StringUtils.defaultIfEmpty(fileName, new java.io.File(localFile).getName()), "@" + localFile);
		else if(!StringUtils.isNullOrEmpty(context.getString("ContentBytes")))
			putAttachment(prefix, i++, fileName, context.getString("ContentBytes"));
		String properties = context.getString("SingleValueExtendedProperties");
		if(!StringUtils.isNullOrEmpty(properties)) {
			int p = 0;
			// Each child of the parsed JSON supplies an id and a value, written at increasing
			// indexes p.
			for(Object property : JsonParser.parse(properties).getChildren()) {
				requestBody.add(prefix + "/singleValueExtendedProperties[" + p + "]/id", SearchDriveItems.childText((JsonNode)property, "id"), JsonNode.STRING);
				requestBody.add(prefix + "/singleValueExtendedProperties[" + p++ + "]/value", SearchDriveItems.childText((JsonNode)property, "value"), JsonNode.STRING);
			}
		}
	}

	private void putAttachment(String prefix, int i, String name, String content) throws ServiceException {
		// A leading "@" marks a file path whose contents are read and base64-encoded; any other
		// content is sent unchanged.
		if(content.startsWith("@"))
			content = StringUtils.base64Encode(StringUtils.readContent(FileReader.readFile(context, content.substring(1), 2)));
		requestBody.add(prefix + "/attachments[" + i + "]/@odata.type", "#microsoft.graph.fileAttachment", JsonNode.STRING);
		requestBody.add(prefix + "/attachments[" + i + "]/name", name, JsonNode.STRING);
		requestBody.add(prefix + "/attachments[" + i + "]/contentBytes", content, JsonNode.STRING);
	}
}
