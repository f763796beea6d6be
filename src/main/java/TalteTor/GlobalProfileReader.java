/*
 * Loads a flat table of settings from a WEB-INF/RSSBus.xml file, resolved through the host context
 * when one exists, else under the given directory or relative to the working directory.
 * loadProfiles parses the file once and caches the table, storing each direct child of the
 * RSSBusGlobalProfile root under its lowercased element name with its text as value; getSetting
 * lowercases the name too, so lookups ignore case.
 */
package TalteTor;

import java.io.File;
import java.io.FileInputStream;
import java.util.Hashtable;

public class GlobalProfileReader {
  private String profilePath = null;
  private Hashtable profiles = null;

  public GlobalProfileReader(String profileDir) {
    // Inside a host environment the "~" path is mapped by that environment.
    HostContext host = HostEnvironment.getContext();

    if (host != null)
      profilePath = host.mapPath("~/WEB-INF/RSSBus.xml");
    else {
      // Without a directory, fall back to the relative path.
      if (profileDir != null)
        profilePath = StringUtils.combinePath(profileDir, "WEB-INF/RSSBus.xml");
      else
        profilePath = "WEB-INF/RSSBus.xml";
    }
  }

  public Hashtable loadProfiles() {
    FileInputStream fs = null;
    try {
      if (profiles == null) {
        // The table is created before reading, so a missing or failing file still yields a table,
        // and a failed load is not retried on later calls.
        profiles = new Hashtable();
        if (!StringUtils.isNullOrEmpty(profilePath) && StringUtils.fileExists(new File(profilePath))) {
          DocumentParser xr = new DocumentParser(this, this);
          xr.setBuildDom(true);
          fs = new FileInputStream(profilePath);
          ChunkBuffer ms = new ChunkBuffer();

          byte[] buffer = new byte[4096];
          int nRead = 0;
          while ((nRead = fs.read(buffer)) > 0)
            ms.write(buffer, 0, nRead);

          String profile = StringUtils.fromBytes(ms.toByteArray());
          xr.parse(profile);
          xr.flush();

          xr.setXPath("/RSSBusGlobalProfile/");

          int count = xr.children.count();
          // XPath child indexes are 1-based, and the path is reset to the root after each child so
          // the next index resolves from it.
          for (int i = 1; i <= count; i++) {
            xr.setXPath("/RSSBusGlobalProfile/[" + i + "]");
            String name = xr.getElementName();
            String value = xr.getElementText();
            profiles.put(name.toLowerCase(), value);
            xr.setXPath("/RSSBusGlobalProfile/");
          }
        }
      }
    }
    catch (Throwable e) {
      // any failure leaves the settings read so far
    }
    finally {
      if (fs != null) {
        try {
          fs.close();
        }
        catch (Exception e) {
        }
      }
    }
    return profiles;
  }

  public String getSetting(String name) {
    Hashtable profiles = loadProfiles();
    return (String) profiles.get(name.toLowerCase());
  }
}
