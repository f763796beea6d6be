package TalteTor;

/** The SnoozeEventReminder procedure: moves the reminder of an event to a new date and time (Graph snoozeReminder action). */
public class SnoozeEventReminderOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String eventId = required("EventId");
		String dateTime = required("DateTime");
		HttpRequest request = createRequest(true);
		request.setUrl(userUrl(context.getString("UserId")) + "events/" + StringUtils.urlEncode(eventId) + "/snoozeReminder");
		requestBody.add("/json/newReminderTime/dateTime", dateTime, JsonNode.STRING);
		requestBody.add("/json/newReminderTime/timeZone", StringUtils.defaultIfEmpty(context.getString("TimeZone"), "UTC"), JsonNode.STRING);
		send(request, "POST");
		pushStatus("Success", "true");
	}
}
