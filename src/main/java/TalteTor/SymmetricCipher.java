package TalteTor;

import java.util.Arrays;
import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.RC2ParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/** A symmetric cipher chosen by name ("tripledes", "rc2" in CBC mode, "rc4"), on the JDK's javax.crypto. */
class SymmetricCipher {
   private Cipher cipher;

   public void init(String name, byte[] key, byte[] iv, boolean decrypt, int mode, int padding) throws Exception {
      int direction = decrypt ? Cipher.DECRYPT_MODE : Cipher.ENCRYPT_MODE;
      if (name.equals("rc4")) {
         this.cipher = Cipher.getInstance("ARCFOUR");
         this.cipher.init(direction, new SecretKeySpec(key, "ARCFOUR"));
         return;
      }

      String transformation = "/CBC" + (padding == 2 ? "/PKCS5Padding" : "/NoPadding");
      if (name.equals("tripledes")) {
         if (key.length == 16) {
            // two-key triple DES: the first key is reused as the third (K1,K2,K1)
            key = Arrays.copyOf(key, 24);
            System.arraycopy(key, 0, key, 16, 8);
         }
         this.cipher = Cipher.getInstance("DESede" + transformation);
         this.cipher.init(direction, new SecretKeySpec(key, "DESede"), new IvParameterSpec(iv));
      } else if (name.equals("rc2")) {
         this.cipher = Cipher.getInstance("RC2" + transformation);
         this.cipher.init(direction, new SecretKeySpec(key, "RC2"), new RC2ParameterSpec(key.length * 8, iv));
      } else {
         throw new CryptoException(271, "Unsupported cipher: " + name);
      }
   }

   public byte[] doFinal(byte[] data, int offset, int length, boolean last) throws Exception {
      return last ? this.cipher.doFinal(data, offset, length) : this.cipher.update(data, offset, length);
   }
}
