package TalteTor;

/** A PKCS#8 PrivateKeyInfo (OneAsymmetricKey): version, algorithm, private key octets and optional [1] public key. */
class PrivateKeyInfo {
   IntegerValue version = new IntegerValue();
   AlgorithmIdentifier algorithm = new AlgorithmIdentifier();
   OctetStringContent privateKey = new OctetStringContent();
   byte[] publicKey;

   public void read(byte[] encoded) {
      DerInputStream seq = new DerInputStream(encoded).readSequence();
      this.version.value = seq.readInt();
      this.algorithm.read(seq);
      seq.read(this.privateKey);
      while(seq.hasMore()) {
         DerReader item = seq.readAny();
         if ((item.expectedTag & 0x1F) == 1) {
            this.publicKey = item.getEncoded();
         }
      }
   }

   public byte[] getEncoded() {
      DerWriter writer = new DerWriter();
      writer.writeInt(this.version.value, 2);
      writer.write(this.algorithm.getEncoded());
      writer.write(this.privateKey.content, 4);
      if (this.publicKey != null) {
         writer.write(this.publicKey);
      }

      writer.wrap(0x30);
      return writer.toByteArray();
   }
}
