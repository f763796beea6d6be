package TalteTor;

/** A PKCS#7 EncryptedContentInfo: the encryption algorithm and the encrypted content. */
class EncryptedContentInfo {
   PbeAlgorithm algorithm = new PbeAlgorithm();
   EncryptedContent info = new EncryptedContent();
}
