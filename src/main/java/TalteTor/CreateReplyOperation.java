package TalteTor;

/** The CreateReply procedure: creates a draft reply (or reply-all) to a message and gives its Id. */
public class CreateReplyOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String messageId = required("MessageId");
		String action = StringUtils.parseBoolean(context.getString("ToAll"), false) ? "createReplyAll" : "createReply";
		HttpRequest request = createRequest(true);
		request.setUrl(userUrl(context.getString("UserId")) + "messages/" + StringUtils.urlEncode(messageId) + "/" + action);
		requestBody.add("/json/comment", StringUtils.defaultIfEmpty(context.getString("Comment"), ""), JsonNode.STRING);
		pushStatus("Id", SearchDriveItems.childText(JsonParser.parse(send(request, "POST")), "id"));
	}
}
