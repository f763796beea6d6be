package TalteTor;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

/** Reads a local file an operation sends and writes one it receives (the procedures' LocalFile and DownloadTo paths). */
public class FileReader {

	public static InputStream readFile(ServiceRequest context, String path, int mode) throws RequestException {
		try {
			return new FileInputStream(path);
		}
		catch(IOException e) {
			throw new OperationException("Cannot read the file " + path + ": " + StringUtils.messageOf(e));
		}
	}

	public static void writeFile(ServiceRequest context, byte[] data, String path, int mode) throws RequestException {
		try {
			File file = new File(path);
			if(file.getParentFile() != null)
				file.getParentFile().mkdirs();
			Files.write(file.toPath(), data);
		}
		catch(IOException e) {
			throw new OperationException("Cannot write the file " + path + ": " + StringUtils.messageOf(e));
		}
	}
}
