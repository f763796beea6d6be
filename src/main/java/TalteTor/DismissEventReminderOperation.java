package TalteTor;

/** The DismissEventReminder procedure: dismisses the reminder of an event (Graph dismissReminder action). */
public class DismissEventReminderOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String eventId = required("EventId");
		HttpRequest request = createRequest(false);
		request.setUrl(userUrl(context.getString("UserId")) + "events/" + StringUtils.urlEncode(eventId) + "/dismissReminder");
		send(request, "POST");
		pushStatus("Success", "true");
	}
}
