package TalteTor;

/** The PBES2 encryption scheme: cipher OID and the DER OCTET STRING of its IV. */
class EncryptionScheme {
   String oid;
   byte[] iv;
}
