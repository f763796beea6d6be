package TalteTor;

import java.io.IOException;
import java.io.OutputStream;

/** The DownloadFile procedure: gets a drive file's content and saves it to DownloadTo, writes it to FileStream, or gives it as FileData. */
public class DownloadFileOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String fileId = required("FileId");
		download(userUrl(context.getString("UserId")) + "drive/items/" + StringUtils.urlEncode(fileId) + "/content");
	}

	protected void download(String contentUrl) throws ServiceException {
		String downloadTo = context.getString("DownloadTo");
		OutputStream outputStream = (OutputStream)context.getAttribute("stream:FileStream");
		HttpRequest request = createRequest(false);
		request.setUrl(contentUrl);
		byte[] data = new HttpClient().executeBytes(new RequestBody(request), "GET");
		if(!StringUtils.isNullOrEmpty(downloadTo)) {
			connection.checkAccess("diskio", getClass().getSimpleName());
			FileReader.writeFile(context, data, downloadTo, 2);
		}
		else if(outputStream != null) {
			try {
				outputStream.write(data);
			}
			catch(IOException e) {
				throw ErrorFactory.wrap(e);
			}
		}
		else
			context.setField("FileData", StringUtils.equalsIgnoreCase("NONE", context.getString("Encoding")) ? StringUtils.fromBytes(data) : StringUtils.base64Encode(data));
		pushStatus("Status", "Success");
	}
}
