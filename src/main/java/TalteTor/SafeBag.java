package TalteTor;

/** A PKCS#12 SafeBag: bag type, [0] EXPLICIT bag value (certificate, key or shrouded key) and attributes. */
class SafeBag extends ContentInfo {
   AttributeSet attributes = new AttributeSet();

   @Override
   public DerInputStream read(DerInputStream in) {
      DerInputStream seq = super.read(in);
      if (seq.hasMore()) {
         this.attributes.read(seq);
      }

      return seq;
   }

   @Override
   protected Object readValue(String oid, DerInputStream in) {
      if (oid.equals("1.2.840.113549.1.12.10.1.1")) {
         KeyBag bag = new KeyBag();
         bag.read(in.read(0x30).getEncoded());
         return bag;
      } else if (oid.equals("1.2.840.113549.1.12.10.1.2")) {
         return in.read(new EncryptedPrivateKeyInfo());
      } else if (oid.equals("1.2.840.113549.1.12.10.1.3")) {
         CertBag bag = new CertBag();
         bag.read(in);
         return bag;
      } else {
         return in.readAny();
      }
   }
}
