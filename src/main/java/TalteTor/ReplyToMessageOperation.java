package TalteTor;

/** The ReplyToMessage procedure: replies (or replies to all) to a message, or saves the reply as a draft and gives its Id. */
public class ReplyToMessageOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String messageId = required("MessageId");
		boolean toAll = StringUtils.parseBoolean(context.getString("ToAll"), false);
		boolean draft = StringUtils.parseBoolean(context.getString("SaveAsDraft"), false);
		String action = draft ? (toAll ? "createReplyAll" : "createReply") : (toAll ? "replyAll" : "reply");
		HttpRequest request = createRequest(true);
		request.setUrl(userUrl(context.getString("UserId")) + "messages/" + StringUtils.urlEncode(messageId) + "/" + action);
		requestBody.add("/json/comment", StringUtils.defaultIfEmpty(context.getString("Comment"), ""), JsonNode.STRING);
		String response = send(request, "POST");
		context.setField("Success", "true");
		if(draft)
			context.setField("Id", SearchDriveItems.childText(JsonParser.parse(response), "id"));
		context.commit();
	}
}
