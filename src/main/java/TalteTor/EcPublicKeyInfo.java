/*
 * Holds an elliptic-curve public key and its curve OID and writes them as a DER sequence: an
 * algorithm sequence of the EC public key OID and the curve OID, followed by the key bytes.
 */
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
    DerWriter algorithm = new DerWriter();
    algorithm.beginSequence();
    // id-ecPublicKey algorithm identifier
    algorithm.writeOid("1.2.840.10045.2.1");
    algorithm.writeOid(this.curveOid);
    DerWriter keyInfo = new DerWriter();
    keyInfo.beginSequence();
    keyInfo.write(algorithm.toByteArray());
    keyInfo.write(this.publicKey, 3);
    bldr.write(keyInfo.toByteArray());
  }
}
