package TalteTor;

import java.io.File;
import java.io.RandomAccessFile;
import java.security.MessageDigest;
import java.security.SecureRandom;
import javax.crypto.Cipher;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** A temporary file of records; with a salt, each record is AES-GCM encrypted under a key made from it. */
public class DiskStorage
{
	private final File file;
	private final RandomAccessFile data;
	private final SecretKeySpec key;

	public DiskStorage(String directory, byte[] salt) throws Exception
	{
		this.file = File.createTempFile("rowset", ".tmp", directory == null ? null : new File(directory));
		this.file.deleteOnExit();
		this.data = new RandomAccessFile(file, "rw");
		this.key = salt == null ? null : new SecretKeySpec(MessageDigest.getInstance("SHA-256").digest(salt), "AES");
	}

	public synchronized long write(byte[] record) throws Exception
	{
		if (key != null)
		{
			byte[] iv = new byte[12];
			new SecureRandom().nextBytes(iv);
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, key, new GCMParameterSpec(128, iv));
			byte[] sealed = c.doFinal(record);
			record = new byte[iv.length + sealed.length];
			System.arraycopy(iv, 0, record, 0, iv.length);
			System.arraycopy(sealed, 0, record, iv.length, sealed.length);
		}
		long offset = data.length();
		data.seek(offset);
		data.writeInt(record.length);
		data.write(record);
		return offset;
	}

	public synchronized byte[] read(long offset) throws Exception
	{
		data.seek(offset);
		byte[] record = new byte[data.readInt()];
		data.readFully(record);
		if (key == null)
			return record;
		Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
		c.init(Cipher.DECRYPT_MODE, key, new GCMParameterSpec(128, record, 0, 12));
		return c.doFinal(record, 12, record.length - 12);
	}

	public synchronized void close() throws Exception
	{
		data.close();
		file.delete();
	}
}
