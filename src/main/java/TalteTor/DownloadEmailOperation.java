package TalteTor;

/** The DownloadEmail procedure: gets a message as MIME (.eml) content, saved, streamed or given as FileData like DownloadFile. */
public class DownloadEmailOperation extends DownloadFileOperation {

	@Override
	protected void loadSettings() throws ServiceException {
		String messageId = required("MessageId");
		download(userUrl(context.getString("UserId")) + "messages/" + StringUtils.urlEncode(messageId) + "/$value");
	}
}
