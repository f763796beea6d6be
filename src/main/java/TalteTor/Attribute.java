package TalteTor;

import java.util.Vector;

/** A PKCS#12 bag attribute: its OID and its values. */
class Attribute {
   OidReader type = new OidReader();
   Vector<DerReader> values = new Vector<DerReader>();

   public void read(DerInputStream in) {
      DerInputStream seq = in.readSequence();
      this.type = seq.readOid();
      DerInputStream set = new DerInputStream(seq.read(0x31).content);
      while(set.hasMore()) {
         this.values.add(set.readAny());
      }
   }
}
