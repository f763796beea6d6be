package TalteTor;

import java.util.Vector;

/** The SET OF attributes of a PKCS#12 bag. */
class AttributeSet {
   Vector values = new Vector();

   public void read(DerInputStream in) {
      DerInputStream set = new DerInputStream(in.read(0x31).content);
      while(set.hasMore()) {
         Attribute attribute = new Attribute();
         attribute.read(set);
         this.values.add(attribute);
      }
   }
}
