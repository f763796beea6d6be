package TalteTor;

/** The [0] IMPLICIT encrypted content of an EncryptedContentInfo. */
class EncryptedContent extends DerReader {
   public EncryptedContent() {
      this.expectedTag = 0x80;
   }

   public byte[] getEncryptedBytes() {
      return this.content;
   }
}
