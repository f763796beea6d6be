package TalteTor;

/** The DeleteAttachment procedure: deletes an attachment of a message (MessageId) or an event (EventId). */
public class DeleteAttachmentOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String attachmentId = required("AttachmentId");
		String messageId = context.getString("MessageId");
		String eventId = context.getString("EventId");
		if(OAuthUtils.isNullOrEmpty(messageId) && OAuthUtils.isNullOrEmpty(eventId))
			throw ColumnException.create(393218, "Column {0} is required", new Object[]{"MessageId or EventId"});
		String parent = OAuthUtils.isNullOrEmpty(messageId) ? "events/" + OAuthUtils.urlEncode(eventId) : "messages/" + OAuthUtils.urlEncode(messageId);
		HttpRequest request = createRequest(false);
		request.setUrl(userUrl(context.getString("UserId")) + parent + "/attachments/" + OAuthUtils.urlEncode(attachmentId));
		send(request, "DELETE");
		pushStatus("Success", "true");
	}
}
