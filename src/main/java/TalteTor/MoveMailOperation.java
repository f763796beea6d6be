package TalteTor;

/** The MoveMail procedure: moves a message to another mail folder (Graph move action) and gives the moved message's Id. */
public class MoveMailOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String messageId = required("MessageId");
		String destinationId = required("DestinationId");
		HttpRequest request = createRequest(true);
		request.setUrl(userUrl(context.getString("UserId")) + "messages/" + StringUtils.urlEncode(messageId) + "/move");
		requestBody.add("/json/destinationId", destinationId, JsonNode.STRING);
		pushResult(send(request, "POST"));
	}
}
