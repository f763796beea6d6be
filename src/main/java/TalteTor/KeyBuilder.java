package TalteTor;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.Provider;
import java.security.spec.PKCS8EncodedKeySpec;

/** Builds a JCA private key from its PKCS#8 encoding. */
class KeyBuilder {
   String algorithm;
   byte[] encoded;
   Provider provider;

   public PrivateKey build() throws Exception {
      KeyFactory factory = this.provider == null ? KeyFactory.getInstance(this.algorithm) : KeyFactory.getInstance(this.algorithm, this.provider);
      return factory.generatePrivate(new PKCS8EncodedKeySpec(this.encoded));
   }
}
