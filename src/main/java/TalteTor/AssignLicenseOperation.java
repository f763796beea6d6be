package TalteTor;

/** The AssignLicense procedure: adds a license (with disabled plans) to a user and removes others (Graph assignLicense action). */
public class AssignLicenseOperation extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException {
		HttpRequest request = createRequest(false);
		request.setUrl(userUrl(StringUtils.defaultIfEmpty(context.getString("UserId"), context.getString("UserPrincipalName"))) + "assignLicense");
		JsonNode body = new JsonNode(JsonNode.OBJECT);
		JsonNode add = new JsonNode(JsonNode.ARRAY, "addLicenses");
		JsonNode remove = new JsonNode(JsonNode.ARRAY, "removeLicenses");
		body.add(add);
		body.add(remove);
		String skuId = context.getString("AddLicenseSkuId");
		if(!StringUtils.isNullOrEmpty(skuId)) {
			JsonNode license = new JsonNode(JsonNode.OBJECT);
			JsonNode disabled = new JsonNode(JsonNode.ARRAY, "disabledPlans");
			license.add(new JsonNode(JsonNode.PROPERTY, "skuId", skuId, JsonNode.STRING));
			license.add(disabled);
			add.add(license);
			putList(disabled, context.getString("DisabledPlans"));
		}
		putList(remove, context.getString("RemoveLicenses"));
		send(request, "POST", body.toString());
		pushStatus("Status", "Success");
	}

	private static void putList(JsonNode array, String values) {
		if(!StringUtils.isNullOrEmpty(values))
			for(String value : StringUtils.split(values, true, ","))
				array.add(new JsonNode(JsonNode.PROPERTY, null, value, JsonNode.STRING));
	}
}
