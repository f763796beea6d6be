package TalteTor;

/** The ForwardMail procedure: forwards a message to the given recipients (Graph forward action). */
public class ForwardMailOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String messageId = required("MessageId");
		String recipients = required("ToRecipients");
		HttpRequest request = createRequest(true);
		request.setUrl(userUrl(context.getString("UserId")) + "messages/" + StringUtils.urlEncode(messageId) + "/forward");
		putEmailList("/json/toRecipients", recipients);
		requestBody.add("/json/comment", StringUtils.defaultIfEmpty(context.getString("Comment"), ""), JsonNode.STRING);
		send(request, "POST");
		pushStatus("Status", "Success");
	}
}
