package TalteTor;

/** The DeleteAttachment procedure: deletes an attachment of a message (MessageId) or an event (EventId). */
public class DeleteAttachmentOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String attachmentId = required("AttachmentId");
		String messageId = context.getString("MessageId");
		String eventId = context.getString("EventId");
		if(StringUtils.isNullOrEmpty(messageId) && StringUtils.isNullOrEmpty(eventId))
			throw ColumnException.create(393218, "Column {0} is required", new Object[]{"MessageId or EventId"});
		String parent = StringUtils.isNullOrEmpty(messageId) ? "events/" + StringUtils.urlEncode(eventId) : "messages/" + StringUtils.urlEncode(messageId);
		HttpRequest request = createRequest(false);
		request.setUrl(userUrl(context.getString("UserId")) + parent + "/attachments/" + StringUtils.urlEncode(attachmentId));
		send(request, "DELETE");
		pushStatus("Success", "true");
	}
}
