package TalteTor;

import java.security.KeyFactory;
import java.security.Provider;
import java.util.Base64;
import java.util.Collections;
import java.util.Vector;
import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/** Store helpers on the JDK's JCA: PEM/base64 decoding, DN compare, PBES2 decryption, key factories. */
class JceUtils {
   public static byte[] decode(String text) {
      try {
         return Base64.getMimeDecoder().decode(text.replaceAll("-----[^-]*-----", ""));
      } catch (IllegalArgumentException ex) {
         return null;
      }
   }

   public static String normalize(String name) {
      return name.replaceAll("\\s*([=,+])\\s*", "$1").trim().toLowerCase();
   }

   public static byte[] decryptPbes2(byte[] data, String password, String cipher, byte[] salt, boolean encrypt, String hmac, int iterations, byte[] iv) {
      try {
         String algorithm = cipher.startsWith("AES") ? "AES" : "DESede";
         int keyLength = cipher.equals("AES-128-CBC") ? 16 : cipher.equals("AES-256-CBC") ? 32 : 24;
         String prf = "PBKDF2With" + hmac.replace("hmacsha", "HmacSHA");
         byte[] key = SecretKeyFactory.getInstance(prf).generateSecret(new PBEKeySpec(password.toCharArray(), salt, iterations, keyLength * 8)).getEncoded();
         Cipher engine = Cipher.getInstance(algorithm + "/CBC/PKCS5Padding");
         engine.init(encrypt ? Cipher.ENCRYPT_MODE : Cipher.DECRYPT_MODE, new SecretKeySpec(key, algorithm), new IvParameterSpec(iv));
         return engine.doFinal(data);
      } catch (Exception ex) {
         throw new CryptoException(ex, 271, "Cannot open certificate store: The specified password is not correct.");
      }
   }

   public static KeyFactory keyFactory(String algorithm) throws Exception {
      return KeyFactory.getInstance(algorithm);
   }

   public static void initKeyBuilder(KeyBuilder builder, int type, byte[] pkcs8) {
      if (type == 3) {
         builder.algorithm = "EC";
      } else {
         PrivateKeyInfo keyInfo = new PrivateKeyInfo();
         keyInfo.read(pkcs8);
         builder.algorithm = keyInfo.algorithm.oid.value;
      }

      builder.encoded = pkcs8;
   }

   public static KeyBuilder toKeyFactory(KeyBuilder builder, Provider provider) {
      builder.provider = provider;
      return builder;
   }

   public static void sort(Vector certificates) {
      Collections.sort(certificates, (a, b) -> ((CertificateEntry)a).certificate.certificate.getNotBefore().compareTo(((CertificateEntry)b).certificate.certificate.getNotBefore()));
   }
}
