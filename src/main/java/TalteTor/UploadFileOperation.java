package TalteTor;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

public class UploadFileOperation extends AbstractGraphCommand {

  @Override
  protected void loadSettings() throws RequestException {
    connection.recordEvent("insert", "SendMail");

    String fileName = context.getString("fileName");
    String parentId = context.getString("parentId");
    String content = context.getString("content");
    String localFile = context.getString("localFile");

    if (OAuthUtils.isNullOrEmpty(parentId)) {
      throw ColumnException.create(393218, "Column {0} is required", new Object[] {"ParentId"});
    }
    InputStream inputStream = (InputStream)context.getAttribute("stream:ContentStream");

    if ((OAuthUtils.isNullOrEmpty(localFile)) && (OAuthUtils.isNullOrEmpty(fileName))) {
      throw ColumnException.create(393218, "Column {0} is required", new Object[] {"FileName"});
    }
    if ((OAuthUtils.isNullOrEmpty(localFile)) && (OAuthUtils.isNullOrEmpty(content)) && (inputStream == null)) {
      throw ColumnException.create(393218, "Column {0} is required", new Object[] {"FileName OR Content OR ContentStream"});
    }

    if ((!OAuthUtils.isNullOrEmpty(localFile)) && (OAuthUtils.isNullOrEmpty(fileName))) {
      try {
        fileName = OAuthUtils.fileNameOf(localFile);
      } catch (IOException e) {
        throw new OperationException(OAuthUtils.messageOf(e));
      }
    }
    HttpRequest request = createRequest(false);
    request.setContentType("application/octet-stream");
    RequestBody body = new RequestBody(request);

    if (!OAuthUtils.isNullOrEmpty(localFile)) {
      this.connection.recordEvent("diskio", "UploadFile");
      body.setContent(OAuthUtils.readContent(FileReader.readFile(this.context, localFile, 2)));
    } else if (inputStream != null) {
      body.setContent(OAuthUtils.readContent(inputStream));
    } else {
      try {
        body.setContent(OAuthUtils.base64Decode(OAuthUtils.toBytes(content)));
      } catch (Exception e) {
        // fall back to the unconverted bytes
        body.setContent(OAuthUtils.toBytes(content));
      }
    }

    String userId = this.context.getString("UserId");
    if (OAuthUtils.isNullOrEmpty(userId)) {
      userId = this.connection.getProperty("UserId");
    }

    String url = null;
    if (!OAuthUtils.isNullOrEmpty(userId))
    {
      url = this.url + "users/" + OAuthUtils.urlEncode(userId) + "/drive/items/";
    } else {
      if (isAppOnly()) {
        throw ColumnException.create(393218, "Column {0} is required", new Object[] {"UserId"});
      }

      url = this.url + "me/drive/items/";
    }
    url = url + OAuthUtils.urlEncode(parentId) + "/children('";

    if (!OAuthUtils.isNullOrEmpty(fileName)) {
      url = url + 
        OAuthUtils.urlEncode(fileName.replace("'", "''")) + "')/";
    }
    url = url + 
      "content";

    request.setUrl(url);

    ResultWriter resultWriter = new ResultWriter(this.context);
    resultWriter.setOutputEnabled(false);

    resultWriter.setDebug(false);
    resultWriter.setCompact(true);
    resultWriter.addHeaders(new Hashtable(), "/json", true);

    String response = null;
    try {
      HttpClient client = new HttpClient();
      response = client.execute(body, "PUT");
    } finally {
      body.close();
    }

    resultWriter.setResult(response);
    resultWriter.finish();
  }
}
