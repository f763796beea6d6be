package TalteTor;

/** One safe of an AuthenticatedSafe: plain SafeContents bytes or an encrypted bag. */
class SafeEntry {
   byte[] bag;
   EncryptedBag encrypted;
}
