package TalteTor;

/** DSA domain parameters p, q, g. */
class DsaParams {
   DerReader p;
   DerReader q;
   DerReader g;

   public void read(byte[] encoded) {
      DerInputStream seq = new DerInputStream(encoded).readSequence();
      this.p = seq.read(2);
      this.q = seq.read(2);
      this.g = seq.read(2);
   }
}
