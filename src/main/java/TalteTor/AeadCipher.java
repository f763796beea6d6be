package TalteTor;

import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** AES-GCM on the JDK: encrypting gives a random 12-byte nonce, then the ciphertext and its 16-byte tag; decrypting reads them back. */
class AeadCipher implements Cipher
{
	private byte[] key;
	private boolean encrypt;

	AeadCipher(byte[] key, boolean encrypt)
	{
		this.key = key;
		this.encrypt = encrypt;
	}

	public byte[] transformFinalBlock(byte[] data, int offset, int length) throws CryptoException
	{
		try {
			javax.crypto.Cipher gcm = javax.crypto.Cipher.getInstance("AES/GCM/NoPadding");
			byte[] nonce = encrypt ? RandomUtil.randomBytes(12) : ByteUtils.copyRange(data, offset, 12);
			gcm.init(encrypt ? javax.crypto.Cipher.ENCRYPT_MODE : javax.crypto.Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new GCMParameterSpec(128, nonce));
			if (!encrypt)
				return gcm.doFinal(data, offset + 12, length - 12);
			byte[] sealed = gcm.doFinal(data, offset, length);
			byte[] out = new byte[12 + sealed.length];
			System.arraycopy(nonce, 0, out, 0, 12);
			System.arraycopy(sealed, 0, out, 12, sealed.length);
			return out;
		} catch (Exception ex) {
			throw new CryptoException(ex, 7, "AES-GCM failed: " + ex.getMessage());
		}
	}
}
