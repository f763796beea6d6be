package TalteTor;

import java.io.ByteArrayOutputStream;
import org.bouncycastle.asn1.ASN1ObjectIdentifier;
import org.bouncycastle.asn1.ASN1OctetString;

/** DER encoder (also reads an OCTET STRING back from the bytes it was given). */
class DerWriter
{
	private ByteArrayOutputStream out = new ByteArrayOutputStream();
	private byte[] input;
	private int sequenceTag = -1;

	public DerWriter()
	{
	}

	public DerWriter(byte[] encoded)
	{
		input = encoded;
	}

	public static boolean isNonEmpty(byte[] data)
	{
		return data != null && data.length > 0;
	}

	public byte[] readOctetString() throws SnappyException
	{
		try {
			return ASN1OctetString.getInstance(input).getOctets();
		} catch (RuntimeException e) {
			throw new SnappyException(e, 446, "Error decoding.");
		}
	}

	public void beginSequence()
	{
		sequenceTag = 0x30;
	}

	public void write(byte[] raw)
	{
		out.write(raw, 0, raw.length);
	}

	public void write(byte[] content, int tag)
	{
		out.write(tag);
		writeLength(content.length);
		write(content);
	}

	public void writeEmpty(int tag)
	{
		write(new byte[0], tag);
	}

	public void writeInt(int v, int tag)
	{
		int n = 4;
		while (n > 1 && ((v >> (8 * n - 9)) == 0 || (v >> (8 * n - 9)) == -1))
			n--;
		byte[] b = new byte[n];
		for (int i = 0; i < n; i++)
			b[i] = (byte) (v >> (8 * (n - 1 - i)));
		write(b, tag);
	}

	public void writeOid(String oid) throws SnappyException
	{
		try {
			write(new ASN1ObjectIdentifier(oid).getEncoded());
		} catch (Exception e) {
			throw new SnappyException(e, 445, "Error encoding.");
		}
	}

	public void wrap(int tag)
	{
		byte[] content = out.toByteArray();
		out.reset();
		write(content, tag);
	}

	private void writeLength(int len)
	{
		if (len < 128) {
			out.write(len);
			return;
		}
		int n = 0;
		for (int l = len; l != 0; l >>>= 8)
			n++;
		out.write(0x80 | n);
		for (int i = n - 1; i >= 0; i--)
			out.write(len >>> (8 * i));
	}

	public byte[] toByteArray()
	{
		if (sequenceTag < 0)
			return out.toByteArray();
		DerWriter seq = new DerWriter();
		seq.write(out.toByteArray(), sequenceTag);
		return seq.toByteArray();
	}

	public byte[] toBytes()
	{
		return toByteArray();
	}

	public Asn1Object build()
	{
		Asn1Object result = new Asn1Object();
		result.encoded = toByteArray();
		return result;
	}
}
