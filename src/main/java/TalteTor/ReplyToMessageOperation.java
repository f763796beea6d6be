package TalteTor;

/** The ReplyToMessage procedure: replies (or replies to all) to a message, or saves the reply as a draft and gives its Id. */
public class ReplyToMessageOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String messageId = required("MessageId");
		boolean toAll = OAuthUtils.parseBoolean(context.getInput("ToAll"), false);
		boolean draft = OAuthUtils.parseBoolean(context.getInput("SaveAsDraft"), false);
		String action = draft ? (toAll ? "createReplyAll" : "createReply") : (toAll ? "replyAll" : "reply");
		HttpRequest request = createRequest(true);
		request.setUrl(userUrl(context.getInput("UserId")) + "messages/" + OAuthUtils.urlEncode(messageId) + "/" + action);
		requestBody.add("/json/comment", OAuthUtils.defaultIfEmpty(context.getInput("Comment"), ""), JsonNode.STRING);
		String response = send(request, "POST");
		context.setOutput("Success", "true");
		if(draft)
			context.setOutput("Id", SearchDriveItems.childText(JsonParser.parse(response), "id"));
		context.commitRow();
	}
}
