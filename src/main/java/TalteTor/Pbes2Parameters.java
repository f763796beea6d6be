package TalteTor;

/** PBES2 parameters: the PBKDF2 key derivation and the encryption scheme. */
class Pbes2Parameters {
   Pbkdf2Parameters keyDerivation = new Pbkdf2Parameters();
   EncryptionScheme encryptionScheme = new EncryptionScheme();

   public void read(DerInputStream in) {
      DerInputStream seq = in.readSequence();
      DerInputStream kdf = seq.readSequence();
      kdf.readOid();
      this.keyDerivation.read(kdf);
      DerInputStream scheme = seq.readSequence();
      this.encryptionScheme.oid = scheme.readOid().value;
      this.encryptionScheme.iv = scheme.readAny().getEncoded();
   }
}
