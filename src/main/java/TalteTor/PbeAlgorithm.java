package TalteTor;

/** A password-based encryption AlgorithmIdentifier: OID and its PBES1, PBES2 or other parameters. */
class PbeAlgorithm {
   String oid;
   Object parameters;

   public void read(DerInputStream in) {
      DerInputStream seq = in.readSequence();
      this.oid = seq.readOid().value;
      if (this.oid.equals("1.2.840.113549.1.5.13")) {
         Pbes2Parameters params = new Pbes2Parameters();
         params.read(seq);
         this.parameters = params;
      } else if (this.oid.startsWith("1.2.840.113549.1.12.1.")) {
         PbeParameters params = new PbeParameters();
         params.read(seq);
         this.parameters = params;
      } else if (seq.hasMore()) {
         this.parameters = seq.readAny();
      }
   }
}
