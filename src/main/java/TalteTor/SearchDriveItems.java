/*
 * Runs a keyword search for drive items against the search/query endpoint and commits one row per
 * hit. It pages with from and size until the response is empty, a page has no hits,
 * moreResultsAvailable is not "true", or MaxRows rows are written. parseHits and hasMoreResults
 * both read only the first value entry and its first hitsContainer. Missing JSON fields become
 * empty strings.
 */
package TalteTor;

import java.util.ArrayList;
import java.util.Vector;

public class SearchDriveItems extends AbstractGraphCommand {

	@Override
	protected void loadSettings() throws ServiceException	{
		String query = context.getString("Keyword");
		if (StringUtils.isNullOrEmpty(query))	{
			// A missing or empty Keyword stops the command before any request is sent.
			throw ColumnException.create(393218, "Keyword is required.", new Object[0]);
		}

		// Non-numeric text reads as 0 and negatives are clamped to 0; 0 means no row limit.
		int recordLimit = StringUtils.toInt(context.getString("MaxRows"), 0);
		if (recordLimit < 0)	{
			recordLimit = 0;
		}

		final String PAGE_SIZE = "500";

		int startOffset = 0;
		int recordsReturned = 0;
		boolean hasMoreResults = true;

		String searchURL = url + "search/query";
		// One request object serves every page; only the body is rebuilt per page.
		HttpRequest request = createRequest(true);
		request.setUrl(searchURL);

		while (hasMoreResults)	{

			String pageSize = PAGE_SIZE;
			if (recordLimit > 0)	{
				// Example: with MaxRows 1200 the pages ask for 500, 500 and then 200 rows.
				int remaining = recordLimit - recordsReturned;
				if (remaining <= 0)	{
					return;
				}
				pageSize = remaining < 500 ? "" + remaining : pageSize;
			}

			// Rebuilt for every page before writeBody. It asks for driveItem entities with the
			// keyword, the running offset as from and the page size as size.
			requestBody = new ResponseBuilder();
			requestBody.add("/json/requests[0]/entityTypes[0]", "driveItem", JsonNode.STRING);
			requestBody.add("/json/requests[0]/query/queryString", query, JsonNode.STRING);
			requestBody.add("/json/requests[0]/from", "" + startOffset, JsonNode.NUMBER);
			requestBody.add("/json/requests[0]/size", pageSize, JsonNode.NUMBER);

			RequestBody body = new RequestBody(request);
			String response;
			try {
				writeBody(body);
				response = new HttpClient().execute(body, "POST");
			}
			finally {
				// Closes the body even when execute throws.
				body.close();
			}
			// An empty response ends paging without error.
			if (StringUtils.isNullOrEmpty(response))	{
				break;
			}

			JsonNode root = JsonParser.parse(response);
			ArrayList<SearchHit> records = parseHits(root);
			if (records.size() == 0)	{
				break;
			}

			for (int i = 0; i < records.size(); i++)	{
				SearchHit hit = records.get(i);
				context.setField("Id", hit.id);
				context.setField("Name", hit.name);
				context.setField("WebUrl", hit.webUrl);
				context.setField("Size", hit.size);
				context.setField("DriveId", hit.driveId);
				context.setField("SiteId", hit.siteId);
				context.setField("ParentId", hit.parentId);
				context.setField("ParentPath", hit.parentPath);
				context.setField("MimeType", hit.mimeType);
				context.setField("CreatedDateTime", hit.createdDateTime);
				context.setField("LastModifiedDateTime", hit.lastModifiedDateTime);
				context.setField("CreatedByDisplayName", hit.createdByName);
				context.setField("LastModifiedByDisplayName", hit.lastModifiedByName);
				context.setField("Rank", hit.rank);
				context.setField("Summary", hit.summary);
				// Each hit is committed as one row once all its fields are set.
				context.commit();
			}

			// Advances by the hits actually returned, not by the requested page size.
			startOffset += records.size();
			recordsReturned += records.size();
			hasMoreResults = hasMoreResults(root);
			// Stops once the limit is reached even if the service reports more results.
			if (recordLimit > 0 && recordsReturned >= recordLimit)	{
				hasMoreResults = false;
			}
		}
	}


	/**
	 * A hit without a resource object still yields a row with only rank and summary filled in. Any
	 * missing level of the value, hitsContainers or hits structure returns an empty list.
	 */
	public ArrayList<SearchHit> parseHits(JsonNode root)	{
		ArrayList<SearchHit> list = new ArrayList<SearchHit>();

		// {"value":[{"hitsContainers":[{"hits":[
		//    {"rank":1,"summary":"...","resource":{...driveItem...}},
		// ]}]}]}

		JsonNode value = findChild(root, "value");
		if (value == null || value.getChildren().size() == 0) {
			return list;
		}

		JsonNode searchResponse = (JsonNode) value.getChildren().get(0);
		JsonNode hitsContainers = findChild(searchResponse, "hitsContainers");
		if (hitsContainers == null || hitsContainers.getChildren().size() == 0) {
			return list;
		}

		JsonNode container = (JsonNode) hitsContainers.getChildren().get(0);
		JsonNode hits = findChild(container, "hits");
		if (hits == null) {
			return list;
		}

		Vector items = hits.getChildren();
		for (int i = 0; i < items.size(); i++)	{
			JsonNode hit = (JsonNode) items.get(i);

			SearchHit m = new SearchHit();
			m.rank = childText(hit, "rank");
			m.summary = childText(hit, "summary");

			JsonNode resource = findChild(hit, "resource");
			if (resource != null) {
				m.id = childText(resource, "id");
				m.name = childText(resource, "name");
				m.webUrl = childText(resource, "webUrl");
				m.size = childText(resource, "size");
				m.createdDateTime = childText(resource, "createdDateTime");
				m.lastModifiedDateTime = childText(resource, "lastModifiedDateTime");

				JsonNode parentRef = findChild(resource, "parentReference");
				if (parentRef != null) {
					// Without parentReference, the drive, site and parent fields stay empty.
					m.driveId = childText(parentRef, "driveId");
					m.siteId = childText(parentRef, "siteId");
					m.parentId = childText(parentRef, "id");
					m.parentPath = childText(parentRef, "path");
				}

				JsonNode fileFacet = findChild(resource, "file");
				if (fileFacet != null) {
					m.mimeType = childText(fileFacet, "mimeType");
				}

				JsonNode createdBy = findChild(resource, "createdBy");
				if (createdBy != null) {
					// Display names are read from createdBy.user and lastModifiedBy.user.
					JsonNode user = findChild(createdBy, "user");
					if (user != null) {
						m.createdByName = childText(user, "displayName");
					}
				}

				JsonNode lastMod = findChild(resource, "lastModifiedBy");
				if (lastMod != null) {
					JsonNode user = findChild(lastMod, "user");
					if (user != null) {
						m.lastModifiedByName = childText(user, "displayName");
					}
				}
			}

			list.add(m);
		}

		return list;
	}




	/**
	 * Returns the first child whose name matches exactly, or null for a null node or no match.
	 */
	static JsonNode findChild(JsonNode node, String name) {
		if (node == null) return null;
		Vector children = node.getChildren();
		for (int i = 0; i < children.size(); i++) {
			JsonNode child = (JsonNode) children.get(i);
			if (StringUtils.equalsExact(child.getName(), name)) {
				return child;
			}
		}
		return null;
	}

	/**
	 * Never returns null: a missing child or a null value gives "".
	 */
	static String childText(JsonNode node, String name) {
		JsonNode child = findChild(node, name);
		if (child == null) return "";
		String v = child.getValue();
		return v == null ? "" : v;
	}


	/**
	 * Only the exact text "true" counts; a missing flag or structure, or any other text, gives
	 * false.
	 */
	static boolean hasMoreResults(JsonNode root) {
		JsonNode value = findChild(root, "value");
		if (value == null || value.getChildren().size() == 0) {
			return false;
		}

		JsonNode searchResponse = (JsonNode) value.getChildren().get(0);
		JsonNode hitsContainers = findChild(searchResponse, "hitsContainers");
		if (hitsContainers == null || hitsContainers.getChildren().size() == 0) {
			return false;
		}

		JsonNode container = (JsonNode) hitsContainers.getChildren().get(0);
		String moreStr = childText(container, "moreResultsAvailable");
		return StringUtils.equalsExact(moreStr, "true");
	}


	/**
	 * Every field defaults to "", so fields absent from the JSON are written as empty strings
	 * rather than null.
	 */
	public static class SearchHit {
		public String id = "";
		public String name = "";
		public String webUrl = "";
		public String size = "";
		public String driveId = "";
		public String siteId = "";
		public String parentId = "";
		public String parentPath = "";
		public String mimeType = "";
		public String createdDateTime = "";
		public String lastModifiedDateTime = "";
		public String createdByName = "";
		public String lastModifiedByName = "";
		public String rank = "";
		public String summary = "";
	}
	
}
