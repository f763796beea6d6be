package TalteTor;

/** An X.509 AlgorithmIdentifier: OID and optional parameters (NULL unless set). */
class AlgorithmIdentifier {
   OidReader oid = new OidReader();
   DerReader parameters = new DerReader();

   public void read(DerInputStream in) {
      DerInputStream seq = in.readSequence();
      this.oid = seq.readOid();
      this.parameters = seq.hasMore() ? seq.readAny() : null;
   }

   public byte[] getEncoded() {
      DerWriter writer = new DerWriter();
      writer.writeOid(this.oid.value);
      if (this.parameters != null) {
         writer.write(this.parameters.getEncoded());
      }

      writer.wrap(0x30);
      return writer.toByteArray();
   }
}
