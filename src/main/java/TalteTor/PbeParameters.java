package TalteTor;

/** PKCS#12 PBE parameters: salt and iteration count. */
class PbeParameters {
   byte[] salt;
   int iterations;

   public void read(DerInputStream in) {
      DerInputStream seq = in.readSequence();
      this.salt = seq.readOctetString();
      this.iterations = seq.readInt();
   }
}
