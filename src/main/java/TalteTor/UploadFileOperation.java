/*
 * Uploads one file's bytes into a drive folder with a PUT. loadSettings checks the inputs and
 * picks the bytes from a local file, a supplied stream or the Content text. It then builds the
 * item URL for a given user or for the signed-in user, and hands the response to a ResultWriter
 * with output turned off.
 */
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

    // Required inputs: ParentId; FileName unless LocalFile supplies one; and at least one of
    // LocalFile, Content or a content stream.
    if (StringUtils.isNullOrEmpty(parentId)) {
      throw ColumnException.create(393218, "Column {0} is required", new Object[] {"ParentId"});
    }
    InputStream inputStream = (InputStream)context.getAttribute("stream:ContentStream");

    if ((StringUtils.isNullOrEmpty(localFile)) && (StringUtils.isNullOrEmpty(fileName))) {
      throw ColumnException.create(393218, "Column {0} is required", new Object[] {"FileName"});
    }
    if ((StringUtils.isNullOrEmpty(localFile)) && (StringUtils.isNullOrEmpty(content)) && (inputStream == null)) {
      throw ColumnException.create(393218, "Column {0} is required", new Object[] {"FileName OR Content OR ContentStream"});
    }

    if ((!StringUtils.isNullOrEmpty(localFile)) && (StringUtils.isNullOrEmpty(fileName))) {
      try {
        fileName = StringUtils.fileNameOf(localFile);
      } catch (IOException e) {
        throw new OperationException(StringUtils.messageOf(e));
      }
    }
    HttpRequest request = createRequest(false);
    request.setContentType("application/octet-stream");
    RequestBody body = new RequestBody(request);

    // Byte sources in order: local file, then stream, then Content, which is base64-decoded when
    // possible.
    if (!StringUtils.isNullOrEmpty(localFile)) {
      this.connection.recordEvent("diskio", "UploadFile");
      body.setContent(StringUtils.readContent(FileReader.readFile(this.context, localFile, 2)));
    } else if (inputStream != null) {
      body.setContent(StringUtils.readContent(inputStream));
    } else {
      try {
        body.setContent(StringUtils.base64Decode(StringUtils.toBytes(content)));
      } catch (Exception e) {
        // fall back to the unconverted bytes
        body.setContent(StringUtils.toBytes(content));
      }
    }

    String userId = this.context.getString("UserId");
    // UserId falls back to the connection property. Without either, app-only access fails and any
    // other access uses me/drive.
    if (StringUtils.isNullOrEmpty(userId)) {
      userId = this.connection.getProperty("UserId");
    }

    String url = null;
    if (!StringUtils.isNullOrEmpty(userId))
    {
      url = this.url + "users/" + StringUtils.urlEncode(userId) + "/drive/items/";
    } else {
      if (isAppOnly()) {
        throw ColumnException.create(393218, "Column {0} is required", new Object[] {"UserId"});
      }

      url = this.url + "me/drive/items/";
    }
    // The item is addressed as parent/children('name')/content; single quotes are doubled before
    // URL encoding, so it's.txt becomes it''s.txt.
    url = url + StringUtils.urlEncode(parentId) + "/children('";

    if (!StringUtils.isNullOrEmpty(fileName)) {
      url = url + 
        StringUtils.urlEncode(fileName.replace("'", "''")) + "')/";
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
