package TalteTor;

/** The parsed PKCS#8 EncryptedPrivateKeyInfo: encryption algorithm and encrypted key. */
class EncryptedKeyInfo {
   PbeAlgorithm algorithm = new PbeAlgorithm();
   byte[] encryptedData;

   public void read(DerInputStream in) {
      DerInputStream seq = in.readSequence();
      this.algorithm.read(seq);
      this.encryptedData = seq.readOctetString();
   }
}
