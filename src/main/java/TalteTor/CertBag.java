package TalteTor;

/** A PKCS#12 CertBag: certificate type and the [0] EXPLICIT OCTET STRING holding it. */
class CertBag {
   OidReader type = new OidReader();
   ExplicitContent certificate = new ExplicitContent();

   public void read(DerInputStream in) {
      DerInputStream seq = in.readSequence();
      this.type = seq.readOid();
      this.certificate.value = new DerInputStream(seq.read(0xA0).content).read(new OctetStringContent());
   }
}
