package TalteTor;

/** The SendDraft procedure: sends a draft message (Graph send action). */
public class SendDraftOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String messageId = required("MessageId");
		HttpRequest request = createRequest(false);
		request.setUrl(userUrl(context.getString("UserId")) + "messages/" + StringUtils.urlEncode(messageId) + "/send");
		send(request, "POST");
		pushStatus("Success", "true");
	}
}
