package TalteTor;

/** An OCTET STRING element. */
class OctetStringContent extends DerReader {
   public OctetStringContent() {
      this.expectedTag = 4;
   }
}
