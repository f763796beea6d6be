package TalteTor;

import java.util.Vector;

/** PKCS#12 SafeContents: the bags of one safe. */
class SafeBagList extends Vector<SafeBag> {
   public void read(byte[] bytes) {
      DerInputStream seq = new DerInputStream(bytes).readSequence();
      while(seq.hasMore()) {
         SafeBag bag = new SafeBag();
         bag.read(seq);
         this.add(bag);
      }
   }
}
