package TalteTor;

/** A DSA private key: the INTEGER x. */
class DsaPrivateKey extends DerReader {
   public DsaPrivateKey() {
      this.expectedTag = 2;
   }

   public void read(byte[] encoded) {
      new DerInputStream(encoded).read(this);
   }
}
