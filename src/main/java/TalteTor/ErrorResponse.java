/*
 * Holds an error code and reason text. writeBody emits the code with width argument 1, then the
 * reason string, and readBody reads them back in that same order, so the two methods must stay in
 * step. Each getter calls ensureDecoded before it returns a field.
 */
package TalteTor;

class ErrorResponse extends ValueBase {
   private int code = 0;
   private ByteBuilder reason = new ByteBuilder();

   public ErrorResponse() {
      this.setFlag(29, false);
   }

   public int getCode() {
      this.ensureDecoded();
      return this.code;
   }

   public String getReason() {
      this.ensureDecoded();
      return this.reason.asString();
   }

   @Override
   protected void writeBody(ByteBuilder buffer) throws CryptoException {
      this.writeInt(buffer, this.code, 1);
      this.writeString(buffer, this.reason.asString());
   }

   @Override
   protected void readBody() throws CryptoException {
      this.code = this.readInt(1);
      this.reason.reset();
      this.readInto(this.reason, -1);
   }

   @Override
   public String toString() {
      // Its return value is discarded. The call is made only for what it leaves in out, which the
      // lines below append to.
      super.toString();
      this.out.append("\r\n\t\t\tCode: ");
      this.out.append(this.getCode());
      this.out.append("\r\n\t\t\tReason: ");
      this.out.append(this.getReason());
      return this.out.asString();
   }
}
