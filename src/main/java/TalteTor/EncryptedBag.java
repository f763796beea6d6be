package TalteTor;

/** A PKCS#7 EncryptedData safe of a PKCS#12 store. */
class EncryptedBag {
   EncryptedContentInfo content = new EncryptedContentInfo();

   public void read(DerInputStream in) {
      DerInputStream seq = in.readSequence();
      seq.readInt();
      DerInputStream info = seq.readSequence();
      info.readOid();
      this.content.algorithm.read(info);
      info.read(this.content.info);
   }
}
