package TalteTor;

/** The CreateFolder procedure: creates a folder in the user's drive, under ParentId or the root, and gives its Id. */
public class CreateFolderOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		String folderName = required("FolderName");
		String parentId = context.getString("ParentId");
		HttpRequest request = createRequest(false);
		request.setUrl(userUrl(context.getString("UserId")) + "drive/" + (StringUtils.isNullOrEmpty(parentId) ? "root" : "items/" + StringUtils.urlEncode(parentId)) + "/children");
		JsonNode folder = new JsonNode(JsonNode.OBJECT);
		folder.add(new JsonNode(JsonNode.PROPERTY, "name", folderName, JsonNode.STRING));
		folder.add(new JsonNode(JsonNode.OBJECT, "folder"));
		folder.add(new JsonNode(JsonNode.PROPERTY, "@microsoft.graph.conflictBehavior", "rename", JsonNode.STRING));
		pushStatus("Id", SearchDriveItems.childText(JsonParser.parse(send(request, "POST", folder.toString())), "id"));
	}
}
