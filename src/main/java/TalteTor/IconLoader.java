package TalteTor;

import javax.swing.ImageIcon;

/** Loads an icon from the class path. */
public class IconLoader
{
	public static ImageIcon load(String path)
	{
		java.net.URL url = IconLoader.class.getResource(path);
		return url == null ? null : new ImageIcon(url);
	}
}
