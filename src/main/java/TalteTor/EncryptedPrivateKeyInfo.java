package TalteTor;

/** A PKCS#8 EncryptedPrivateKeyInfo as a shrouded key bag holds it. */
class EncryptedPrivateKeyInfo extends DerReader {
   public EncryptedPrivateKeyInfo() {
      this.expectedTag = 0x30;
   }
}
