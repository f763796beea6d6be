package TalteTor;

/** A PKCS#12 KeyBag: an unencrypted PKCS#8 private key. */
class KeyBag extends PrivateKeyInfo {
}
