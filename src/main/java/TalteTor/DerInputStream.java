package TalteTor;

import java.math.BigInteger;

/** Reads the DER elements of a byte array one after another. */
class DerInputStream {
   private byte[] data;
   private int offset = 0;

   public DerInputStream(byte[] data) {
      this.data = data;
   }

   public boolean hasMore() {
      return this.offset < this.data.length;
   }

   public int peekTag() {
      return this.hasMore() ? this.data[this.offset] & 0xFF : -1;
   }

   public DerReader read(DerReader reader) {
      try {
         this.offset = reader.read(this.data, this.offset);
      } catch (SnappyException ex) {
         throw new CryptoException(ex, ex.getCode(), ex.getMessage());
      }

      if (!reader.complete) {
         throw new CryptoException(447, "No more data.");
      }

      return reader;
   }

   public DerReader read(int tag) {
      DerReader reader = new DerReader();
      reader.setExpectedTag(tag);
      return this.read(reader);
   }

   public DerReader readAny() {
      return this.read(this.peekTag());
   }

   public DerInputStream readSequence() {
      return new DerInputStream(this.read(0x30).content);
   }

   public byte[] readOctetString() {
      return this.read(4).content;
   }

   public int readInt() {
      return new BigInteger(this.read(2).content).intValue();
   }

   public OidReader readOid() {
      return (OidReader)this.read(new OidReader());
   }
}
