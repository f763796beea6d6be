package TalteTor;

import com.fasterxml.jackson.databind.ObjectMapper;

/** Reads the ExtraInfo column of the metadata cache: JSON text, or plain text as it is. */
public class ExtraInfoParser
{
	private final ObjectMapper mapper = new ObjectMapper();

	public Object parse(String text)
	{
		if (text == null || text.isEmpty())
			return null;
		try
		{
			return mapper.readValue(text, Object.class);
		}
		catch (Exception e)
		{
			return text;
		}
	}
}
