package TalteTor;

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.params.Ed448PrivateKeyParameters;

/** Derives the public key of an Ed25519 or Ed448 private key. */
class PrivateKeyBuilder {
   byte[] privateKey;
   byte[] publicKey;
   private String algorithm;

   public void setAlgorithm(String oid) {
      this.algorithm = oid;
   }

   public void finish() {
      if (this.algorithm.equals("1.3.101.112")) {
         this.publicKey = new Ed25519PrivateKeyParameters(this.privateKey, 0).generatePublicKey().getEncoded();
      } else {
         this.publicKey = new Ed448PrivateKeyParameters(this.privateKey, 0).generatePublicKey().getEncoded();
      }
   }
}
