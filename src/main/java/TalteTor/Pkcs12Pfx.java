package TalteTor;

/** A PKCS#12 PFX: version, the authSafe ContentInfo and the MAC data. */
class Pkcs12Pfx {
   ContentInfo authSafe = new ContentInfo();

   public void read(byte[] bytes) {
      DerInputStream seq = new DerInputStream(bytes).readSequence();
      seq.readInt();
      this.authSafe.read(seq);
   }
}
