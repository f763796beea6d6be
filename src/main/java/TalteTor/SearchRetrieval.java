package TalteTor;

import java.util.ArrayList;
import java.util.Vector;

/**
 * Microsoft Graph Copilot retrieval request.
 */
public class SearchRetrieval extends AzureODataRequest
{
	/**
	 * {@inheritDoc}
	 */
	@Override
	public void prepareRequest()
		throws RequestException
	{
		// Optional parameters that are empty or missing are left out of the request body.
		String queryString = parameters.getString("QueryString");
		String dataSource = parameters.getString("DataSource");
		String filterExpression = parameters.getString("FilterExpression");
		String resourceMetadata = parameters.getString("ResourceMetadata");
		String maximumNumberOfResults = parameters.getString("MaximumNumberOfResults");
		String connectionIds = parameters.getString("ConnectionIds");
		
		ArrayList<String> resourceMetadataList = new ArrayList<String>();
		if (!StringUtils.isNullOrEmpty(resourceMetadata))
		{
			// Comma lists become JSON arrays in their given order.
			String[] parts = StringUtils.split(resourceMetadata, true, ",");
			for (int i = 0; i < parts.length; i++)
			{
				resourceMetadataList.add(parts[i]);
			}
		}
		// A missing or non-numeric maximum falls back to 0, which omits the field.
		int maxResults = StringUtils.toInt(maximumNumberOfResults, 0);
		ArrayList<String> connectionIdList = new ArrayList<String>();
		if (!StringUtils.isNullOrEmpty(connectionIds))
		{
			String[] parts = StringUtils.split(connectionIds, true, ",");
			for (int i = 0; i < parts.length; i++)
			{
				connectionIdList.add(parts[i]);
			}
		}
		
		this.resourceUrl = buildRetrievalUrl(parameters.getString("url"));
		this.requestContent = buildRequestBody(queryString, dataSource, filterExpression, resourceMetadataList, maxResults, connectionIdList);
	}
	
	/**
	 * Builds the retrieval URL.
	 * @param baseUrl The base Graph URL.
	 * @return The full retrieval URL.
	 * @throws RequestException when the URL cannot be constructed.
	 */
	public static String buildRetrievalUrl( String baseUrl )
		throws RequestException
	{
		UrlBuilder builder = new UrlBuilder(baseUrl);
		builder.addPathSegments(new String[] { "copilot/retrieval" });
		return builder.build( false );
	}
	
	/**
	 * Builds the JSON payload for the retrieval endpoint.
	 * @param queryString The expression for the search.
	 * @param dataSource The data source value.
	 * @param filterExpression Optional filter expression.
	 * @param resourceMetadata Requested resource metadata values.
	 * @param maximumNumberOfResults Optional maximum number of retrieval hits.
	 * @param connectionIds Optional connection identifiers.
	 * @return The request body as a JSON string.
	 * @throws RequestException when the JSON payload cannot be constructed.
	 */
	public static String buildRequestBody( String queryString,
		String dataSource,
		String filterExpression,
		ArrayList<String> resourceMetadata,
		int maximumNumberOfResults,
		ArrayList<String> connectionIds )
		throws RequestException
	{
		ResponseBuilder builder = new ResponseBuilder();
		// queryString and dataSource are always written, even when empty.
		builder.add( "/json/queryString", queryString, JsonNode.STRING );
		builder.add( "/json/dataSource", dataSource, JsonNode.STRING );
		if (!StringUtils.isNullOrEmpty(filterExpression))
		{
			builder.add( "/json/filterExpression", filterExpression, JsonNode.STRING );
		}
		if (maximumNumberOfResults > 0)
		{
			// Written as a JSON number, so 25 becomes "maximumNumberOfResults": 25.
			builder.add( "/json/maximumNumberOfResults", StringUtils.intToString(maximumNumberOfResults), JsonNode.NUMBER );
		}
		if (resourceMetadata != null && resourceMetadata.size() > 0)
		{
			for (int i = 0; i < resourceMetadata.size(); i++)
			{
				builder.add( "/json/resourceMetadata[" + i + "]", resourceMetadata.get(i), JsonNode.STRING );
			}
		}
		if (connectionIds != null && connectionIds.size() > 0)
		{
			for (int i = 0; i < connectionIds.size(); i++)
			{
				// Each id becomes its own object, so "a,b" gives connections[0].connectionId "a"
				// and connections[1].connectionId "b".
				builder.add( "/json/dataSourceConfiguration/externalItem/connections[" + i + "]/connectionId", connectionIds.get(i), JsonNode.STRING );
			}
		}
		return builder.toString();
	}
	
	/**
	 * Parses retrieval hits and emits one row per relevance extract.
	 * @throws RequestException when emission fails.
	 */
	@Override
	public void emitSuccess()
		throws RequestException
	{
		// An empty response body yields no rows.
		if(StringUtils.isNullOrEmpty(this.responseBody))
		{
			return;
		}
		ArrayList<SearchHit> hits = parseHits( this.responseBody );
		// Every column is set for each row, including null Text and RelevanceScore for hits
		// without extracts, so no value carries over from the previous row.
		for (int i = 0; i < hits.size(); i++)
		{
			SearchHit hit = hits.get(i);
			output.setField( "Text", hit.text );
			output.setField( "RelevanceScore", hit.relevanceScore );
			output.setField( "WebUrl", hit.webUrl );
			output.setField( "ResourceType", hit.resourceType );
			output.setField( "ResourceMetadata", hit.resourceMetadata );
			output.setField( "SensitivityLabel_SensitivityLabelId", hit.sensitivityLabelId );
			output.setField( "SensitivityLabel_DisplayName", hit.labelDisplayName );
			output.setField( "SensitivityLabel_Tooltip", hit.labelTooltip );
			output.setField( "SensitivityLabel_Priority", hit.labelPriority );
			output.setField( "SensitivityLabel_Color", hit.labelColor );
			output.commit();
		}
	}
	
	/**
	 * Parses retrieval hits from a Microsoft Graph retrieval response.
	 * @param body JSON payload returned by the retrieval endpoint.
	 * @return A list of flattened retrieval hits.
	 * @throws RequestException when the payload cannot be parsed.
	 */
	public ArrayList<SearchHit> parseHits( String body )
		throws RequestException
	{
		ArrayList<SearchHit> result = new ArrayList<SearchHit>();
		JsonNode root = JsonParser.parse( body );
		// Only the top-level retrievalHits property is read. Without it, no rows are produced.
		JsonNode hitsNode = findChild( root, "retrievalHits" );
		if (hitsNode == null)
		{
			return result;
		}
		Vector hits = hitsNode.getChildren();
		for (int i = 0; i < hits.size(); i++)
		{
			JsonNode hit = (JsonNode)hits.get(i);
			String webUrl = getChildText( hit, "webUrl" );
			String resourceType = getChildText( hit, "resourceType" );
			// Metadata is kept in its serialized JSON form rather than as a single value.
			String resourceMetadata = getChildString( hit, "resourceMetadata" );
			String sensitivityLabelId = "";
			String labelDisplayName = "";
			String labelTooltip = "";
			String labelPriority = "";
			String labelColor = "";
			// Label columns stay empty when the hit has no sensitivityLabel.
			JsonNode sensitivityLabel = findChild( hit, "sensitivityLabel" );
			if (sensitivityLabel != null)
			{
				sensitivityLabelId = getChildText( sensitivityLabel, "sensitivityLabelId" );
				labelDisplayName = getChildText( sensitivityLabel, "displayName" );
				labelTooltip = getChildText( sensitivityLabel, "toolTip" );
				labelPriority = getChildText( sensitivityLabel, "priority" );
				labelColor = getChildText( sensitivityLabel, "color" );
			}
			
			JsonNode extractsNode = findChild( hit, "extracts" );
			Vector extracts = null;
			if (extractsNode != null)
			{
				extracts = extractsNode.getChildren();
			}
			
			// A hit with missing or empty extracts still gives one row, with null text and score.
			// Three extracts give three rows sharing the hit's other fields.
			int extractCount = 1;
			if (extracts != null)
			{
				extractCount = Math.max( extractCount, extracts.size() );
			}
			for (int j = 0; j < extractCount; j++)
			{
				SearchHit row = new SearchHit();
				row.webUrl = webUrl;
				row.resourceType = resourceType;
				row.resourceMetadata = resourceMetadata;
				row.sensitivityLabelId = sensitivityLabelId;
				row.labelDisplayName = labelDisplayName;
				row.labelTooltip = labelTooltip;
				row.labelPriority = labelPriority;
				row.labelColor = labelColor;
				if (extracts != null && j < extracts.size())
				{
					JsonNode extract = (JsonNode)extracts.get(j);
					row.text = getChildText( extract, "text" );
					row.relevanceScore = getChildText( extract, "relevanceScore" );
				}
				result.add( row );
			}
		}
		return result;
	}
	
	/**
	 * Finds a named child node by property name.
	 * @param node Parent node. May be {@code null}.
	 * @param name Child property name.
	 * @return The matching child, or {@code null} if not present.
	 */
	static JsonNode findChild( JsonNode node, String name )
	{
		// Returns the first child whose name matches exactly. A null node gives null.
		if (node == null)
		{
			return null;
		}
		Vector children = node.getChildren();
		for (int i = 0; i < children.size(); i++)
		{
			JsonNode child = (JsonNode)children.get(i);
			if ( StringUtils.equalsExact( child.getName(), name ) )
			{
				return child;
			}
		}
		return null;
	}
	
	/**
	 * Gets a child text value, or an empty string when absent.
	 * @param node Parent node.
	 * @param name Child property name.
	 * @return The child text value, never {@code null}.
	 */
	static String getChildText( JsonNode node, String name )
	{
		JsonNode child = findChild( node, name );
		if (child == null)
		{
			return "";
		}
		// A null node value becomes "", so callers never receive null.
		String value = child.getValue();
		return (value == null ? "" : value);
	}
	
	/**
	 * Gets a child node as a string for output columns.
	 * @param node Parent node.
	 * @param name Child property name.
	 * @return The child value as a string, or an empty string when absent.
	 */
	static String getChildString( JsonNode node, String name )
	{
		JsonNode child = findChild( node, name );
		if (child == null)
		{
			return "";
		}
		return child.toString();
	}
	
	/**
	 * Holder for one emitted retrieval row.
	 */
	public class SearchHit
	{
		/** Extract text. */
		public String text;
		/** Extract relevance score. */
		public String relevanceScore;
		/** Source web URL. */
		public String webUrl;
		/** Resource type. */
		public String resourceType;
		/** Requested metadata serialized as a string. */
		public String resourceMetadata;
		/** Sensitivity label id. */
		public String sensitivityLabelId;
		/** Sensitivity label display name. */
		public String labelDisplayName;
		/** Sensitivity label tooltip. */
		public String labelTooltip;
		/** Sensitivity label priority. */
		public String labelPriority;
		/** Sensitivity label color. */
		public String labelColor;
	}
}
