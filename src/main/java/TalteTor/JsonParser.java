package TalteTor;

import com.fasterxml.jackson.databind.ObjectMapper;

/** Parses JSON text into a JsonNode tree (with Jackson). */
public class JsonParser
{
	public static JsonNode parse(String json) throws RequestException
	{
		try
		{
			return JsonNode.fromJackson(null, new ObjectMapper().readTree(json));
		}
		catch (Exception e)
		{
			throw new RequestException("json", "Invalid JSON: " + e.getMessage(), e);
		}
	}
}
