package TalteTor;

/** The RespondToEvent procedure: accepts, declines or tentatively accepts an event invitation. */
public class RespondToEventOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String eventId = required("EventId");
		String responseType = required("ResponseType");
		String action = null;
		for(String known : new String[]{"accept", "decline", "tentativelyAccept"})
			if(StringUtils.equalsIgnoreCase(known, responseType))
				action = known;
		if(action == null)
			throw ColumnException.create(393220, "ResponseType {0} is not supported: use Accept, Decline or TentativelyAccept.", new Object[]{responseType});
		HttpRequest request = createRequest(true);
		request.setUrl(userUrl(context.getString("UserId")) + "events/" + StringUtils.urlEncode(eventId) + "/" + action);
		requestBody.add("/json/comment", StringUtils.defaultIfEmpty(context.getString("Comment"), ""), JsonNode.STRING);
		requestBody.add("/json/sendResponse", String.valueOf(StringUtils.parseBoolean(context.getString("SendResponse"), true)), JsonNode.BOOLEAN);
		send(request, "POST");
		pushStatus("Success", "true");
	}
}
