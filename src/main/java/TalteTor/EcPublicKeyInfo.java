package TalteTor;

class EcPublicKeyInfo extends DerReader
{
  String curveOid;
  byte[] publicKey;

  public EcPublicKeyInfo()
  {
    this.expectedTag = 48;
  }

  @Override
  public void encode(DerWriter bldr) throws SnappyException {
    DerWriter param = new DerWriter();
    param.beginSequence();
    // id-ecPublicKey algorithm identifier
    param.writeOid("1.2.840.10045.2.1");
    param.writeOid(this.curveOid);
    DerWriter bits = new DerWriter();
    bits.beginSequence();
    bits.write(param.toByteArray());
    bits.write(this.publicKey, 3);
    bldr.write(bits.toByteArray());
  }
}
