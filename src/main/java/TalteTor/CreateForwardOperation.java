package TalteTor;

/** The CreateForward procedure: creates a draft forward of a message to the given recipients and gives its Id. */
public class CreateForwardOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String messageId = required("MessageId");
		String recipients = required("ToRecipients");
		HttpRequest request = createRequest(true);
		request.setUrl(userUrl(context.getString("UserId")) + "messages/" + StringUtils.urlEncode(messageId) + "/createForward");
		putEmailList("/json/toRecipients", recipients);
		requestBody.add("/json/comment", StringUtils.defaultIfEmpty(context.getString("Comment"), ""), JsonNode.STRING);
		pushStatus("Id", SearchDriveItems.childText(JsonParser.parse(send(request, "POST")), "id"));
	}
}
