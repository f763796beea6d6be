package TalteTor;

/** The ForwardEvent procedure: forwards a meeting request to the given recipients (Graph forward action on the event). */
public class ForwardEventOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String eventId = required("EventId");
		String recipients = required("ToRecipients");
		HttpRequest request = createRequest(true);
		request.setUrl(userUrl(StringUtils.defaultIfEmpty(context.getString("UserId"), context.getString("UserPrincipalName"))) + "events/" + StringUtils.urlEncode(eventId) + "/forward");
		putEmailList("/json/toRecipients", recipients);
		requestBody.add("/json/comment", StringUtils.defaultIfEmpty(context.getString("Comment"), ""), JsonNode.STRING);
		send(request, "POST");
		pushStatus("Status", "Success");
	}
}
