package TalteTor;

/** The CancelEvent procedure: cancels an event of the user's calendar and tells its attendees (Graph cancel action). */
public class CancelEventOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String eventId = required("EventId");
		HttpRequest request = createRequest(true);
		request.setUrl(userUrl(StringUtils.defaultIfEmpty(context.getString("UserId"), context.getString("UserPrincipalName"))) + "events/" + StringUtils.urlEncode(eventId) + "/cancel");
		requestBody.add("/json/comment", StringUtils.defaultIfEmpty(context.getString("Comment"), ""), JsonNode.STRING);
		send(request, "POST");
		pushStatus("Status", "Success");
	}
}
