package TalteTor;

import java.util.Vector;

/** A PKCS#12 AuthenticatedSafe: the sequence of ContentInfos that hold the safes. */
class AuthenticatedSafe {
   Vector<SafeEntry> items = new Vector<SafeEntry>();

   public void read(DerInputStream in) {
      DerInputStream seq = in.readSequence();
      while(seq.hasMore()) {
         ContentInfo info = new ContentInfo();
         info.read(seq);
         SafeEntry entry = new SafeEntry();
         if (info.content.value instanceof OctetStringContent) {
            entry.bag = ((OctetStringContent)info.content.value).content;
         } else if (info.content.value instanceof EncryptedBag) {
            entry.encrypted = (EncryptedBag)info.content.value;
         }

         this.items.add(entry);
      }
   }
}
