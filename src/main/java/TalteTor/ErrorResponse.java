package TalteTor;

class ErrorResponse extends Asn1Object {
   private int code = 0;
   private Asn1Buffer reason = new Asn1Buffer();

   public ErrorResponse() {
      this.setTag(29, false);
   }

   public int getCode() {
      this.ensureDecoded();
      return this.code;
   }

   public String getReason() {
      this.ensureDecoded();
      return this.reason.getString();
   }

   @Override
   protected void writeBody(Asn1Buffer buffer) throws CryptoException {
      this.writeInt(buffer, this.code, 1);
      this.writeString(buffer, this.reason.getString());
   }

   @Override
   protected void readBody() throws CryptoException {
      this.code = this.readInt(1);
      this.reason.reset();
      this.readInto(this.reason, -1);
   }

   @Override
   public String toString() {
      super.toString();
      this.builder.append("\r\n\t\t\tCode: ");
      this.builder.append(this.getCode());
      this.builder.append("\r\n\t\t\tReason: ");
      this.builder.append(this.getReason());
      return this.builder.toString();
   }
}
