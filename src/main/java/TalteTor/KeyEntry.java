package TalteTor;

/** A private key of a store, encrypted or plain, with its local key id and friendly name. */
class KeyEntry {
   String localKeyId;
   String friendlyName;
   EncryptedPrivateKeyInfo encryptedKey;
   KeyBag plainKey;
}
