package TalteTor;

/** PBKDF2 parameters: salt, iteration count and PRF (hmacWithSHA1 when absent). */
class Pbkdf2Parameters {
   byte[] salt;
   int iterationCount;
   PbeAlgorithm prf = new PbeAlgorithm();

   public void read(DerInputStream in) {
      DerInputStream seq = in.readSequence();
      this.salt = seq.readOctetString();
      this.iterationCount = seq.readInt();
      if (seq.peekTag() == 2) {
         seq.readInt();
      }

      if (seq.hasMore()) {
         this.prf.read(seq);
      } else {
         this.prf.oid = "1.2.840.113549.2.7";
      }
   }
}
