package TalteTor;

import java.io.InputStream;
import java.util.Properties;

/** The product's version and edition, from product.properties. */
public class ProductInfo
{
	private static final Properties properties = new Properties();

	static
	{
		try (InputStream in = ProductInfo.class.getResourceAsStream("/TalteTor/product.properties"))
		{
			if (in != null)
				properties.load(in);
		}
		catch (Exception ignored)
		{
		}
	}

	public static String getProperty(String name)
	{
		return properties.getProperty(name);
	}
}
