package TalteTor;

/** A PKCS#1 RSAPrivateKey. */
class RsaPrivateKeyInfo {
   DerReader modulus;
   DerReader publicExponent;
   DerReader privateExponent;
   DerReader prime1;
   DerReader prime2;
   DerReader exponent1;
   DerReader exponent2;
   DerReader coefficient;

   public void read(byte[] encoded) {
      DerInputStream seq = new DerInputStream(encoded).readSequence();
      seq.readInt();
      this.modulus = seq.read(2);
      this.publicExponent = seq.read(2);
      this.privateExponent = seq.read(2);
      this.prime1 = seq.read(2);
      this.prime2 = seq.read(2);
      this.exponent1 = seq.read(2);
      this.exponent2 = seq.read(2);
      this.coefficient = seq.read(2);
   }
}
