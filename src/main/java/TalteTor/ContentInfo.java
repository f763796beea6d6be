package TalteTor;

/** A PKCS#7 ContentInfo: a content type and its [0] EXPLICIT content (data or encryptedData). */
class ContentInfo {
   OidReader type = new OidReader();
   ExplicitContent content = new ExplicitContent();

   public DerInputStream read(DerInputStream in) {
      DerInputStream seq = in.readSequence();
      this.type = seq.readOid();
      if (seq.peekTag() == 0xA0) {
         this.content.value = this.readValue(this.type.value, new DerInputStream(seq.read(0xA0).content));
      }

      return seq;
   }

   protected Object readValue(String oid, DerInputStream in) {
      if (oid.equals("1.2.840.113549.1.7.1")) {
         return in.read(new OctetStringContent());
      } else if (oid.equals("1.2.840.113549.1.7.6")) {
         EncryptedBag bag = new EncryptedBag();
         bag.read(in);
         return bag;
      } else {
         return in.readAny();
      }
   }
}
