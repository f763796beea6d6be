/*
 * Reads one DER/BER element from a byte array. readHeader decodes the tag and length, and read
 * drives the header, content and end-of-contents steps. read can be called again with a longer
 * buffer when data ran short, while readFully requires the element to finish in one pass. Parse
 * state lives in instance fields, so one reader handles a single element. parse is a shortcut that
 * strips the header from a whole encoding, and encode, getEncoded and toAsn1Object write the
 * content back out through DerWriter under the expected tag.
 */
package TalteTor;

import java.util.Hashtable;

class DerReader {

  /**
   * Filled once by the static block below from pairs of OID and short attribute name.
   */
  public static final Hashtable OID_NAMES = new Hashtable();

  /**
   * Compared against the parsed tag by checkTag, and used as the tag when encoding.
   */
  int expectedTag = 5;
  byte[] content = new byte[0];
  /**
   * Starts true, so read checks the tag unless setIndefinite(false) is called first.
   */
  boolean indefinite = true;
  boolean constructed = true;
  int headerLength = 0;
  int tag = 0;
  int length = 0;
  boolean eoc = false;
  boolean headerParsed = false;
  boolean complete = false;
  /**
   * Buffer offsets of the element's first header byte and of the byte just past it; end is set by
   * readEoc, and getSlice copies between the two.
   */
  private int start = 0;
  private int end = 0;

  public static String oidName(String oid) {
    return (String) OidTable.get(OID_NAMES, oid);
  }

  static {
    String[] oids = {"1.2.840.113549.1.9.1", "E", "2.5.4.3", "CN", "2.5.4.6", "C", "2.5.4.7", "L", "2.5.4.8", "S", "2.5.4.9", "STREET", "2.5.4.10", "O", "2.5.4.11", "OU", "2.5.4.12", "T", "2.5.4.17", "PostalCode", "2.5.4.20", "Phone", "2.5.4.4", "SN", "2.5.4.42", "G", "2.5.4.43", "I", "0.9.2342.19200300.100.1.25", "DC", "0.9.2342.19200300.100.1.1", "UID", "2.5.4.5", "SERIALNUMBER"};

    // The array alternates OID and name, so the loop steps by two.
    for (int i = 0; i < oids.length; i += 2) {
      OidTable.put(OID_NAMES, oids[i], oids[(i + 1)]);
    }
  }

  public void parse(byte[] encoded) {
    setConstructed(true);
    // The first byte becomes the expected tag, which checkTag and encode later use.
    setExpectedTag(encoded[0] & 0xFF);
    int firstLength = encoded[1] & 0xFF;
    // Short form has one length byte; in long form the low seven bits count the length octets to
    // skip. Either way the content takes every remaining byte, so 30 82 01 00 ... keeps everything
    // from index 4.
    if (firstLength < 128) {
      this.content = ByteUtils.copyRange(encoded, 2, encoded.length - 2);
    } else {
      int nBytes = firstLength & 0x7F;
      this.content = ByteUtils.copyRange(encoded, 2 + nBytes, encoded.length - 2 - nBytes);
    }
  }

  public void setExpectedTag(int tag) {
    this.expectedTag = tag;
  }

  public void setIndefinite(boolean indefinite) {
    this.indefinite = indefinite;
  }

  public void setConstructed(boolean flag) {
    this.constructed = flag;
  }

  public boolean isConstructed() {
    return this.constructed;
  }

  public void encode(DerWriter writer) throws SnappyException {
    writer.write(this.content, this.expectedTag);
  }

  public void readFully(byte[] buf) throws SnappyException {
    read(buf, 0);
    // A single pass from offset 0: if the buffer ends before the element does, read returns
    // without completing and this throws.
    if (!this.complete) {
      throw new SnappyException(447, "No more data.");
    }
  }

  public int read(byte[] buf, int offset) throws SnappyException {
    if (this.complete)
      return offset;
    // The header is parsed once; later calls with more data reuse the saved start.
    if (!this.headerParsed) {
      this.start = offset;
      offset = readHeader(buf, offset);
      // Too few bytes for a header, so it returns and lets the caller retry with a longer buffer.
      if (!this.headerParsed) {
        return offset;
      }
      if (this.indefinite) {
        checkTag();
      }

      // A definite zero length has no content, so the element completes right after the header.
      if ((!this.eoc) && (this.length == 0)) {
        return readEoc(buf, offset);
      }

    }
    // The content of a definite-length element is not all in the buffer yet, so it waits for more
    // data.
    if ((!this.eoc) && (this.start + this.headerLength + this.length > buf.length)) {
      return offset;
    }

    offset = decodeContent(buf, offset);
    if (this.complete) {
      // The content is copied again relative to start, then the onComplete hook runs for
      // subclasses.
      if (!this.eoc) this.content = ByteUtils.copyRange(buf, this.start + this.headerLength, this.length);
      onComplete();
    }
    return offset;
  }

  protected int decodeContent(byte[] buf, int offset) {
    if (this.eoc) {
      throw new SnappyException(702, "Not implemented.");
    }
    // Copies exactly length bytes after the header; readEoc then only records end, because eoc is
    // false.
    if ((this.headerParsed) && (offset + this.length <= buf.length)) {
      this.content = ByteUtils.copyRange(buf, offset, this.length);
      offset += this.length;
      this.complete = true;
      return readEoc(buf, offset);
    }

    return offset;
  }

  protected void onComplete() {
  }

  /**
   * Builds a new array on each call, so every append copies all of the content so far.
   */
  protected void appendContent(byte[] buf, int offset, int length) {
    byte[] combined = new byte[this.content.length + length];
    System.arraycopy(this.content, 0, combined, 0, this.content.length);
    System.arraycopy(buf, offset, combined, this.content.length, length);
    this.content = combined;
  }

  public byte[] getSlice(byte[] buf) {
    return ByteUtils.copyRange(buf, this.start, this.end - this.start);
  }

  public int readHeader(byte[] buf, int offset) {
    if (buf.length - offset < 2) {
      return offset;
    }
    // Reads the tag byte and then the first length byte; count tracks the header bytes consumed.
    this.tag = unsignedAt(buf, offset++);
    int count = 1;

    // high-tag-number form is not supported
    if ((this.tag & 0x1F) == 31) {
      throw new SnappyException(305, "Unsupported version.");
    }

    int b = unsignedAt(buf, offset++) & 0xFF;
    count++;

    // With bit 0x20 (the constructed flag) masked out, a tag byte and a length byte that are both
    // zero form an end-of-contents pair, which completes at once.
    this.complete = (((this.tag & 0xFFFFFFDF) == 0) && ((b & 0xFFFFFFDF) == 0));

    if (this.complete) {
      return offset;
    }
    // long form: the low bits give the number of length octets, zero means indefinite length
    if ((b & 0x80) > 0) {
      int octets = b & 0xFFFFFF7F;
      this.eoc = (octets == 0);
      if (this.eoc) {
        this.headerParsed = true;
        return offset;
      }

      // More than four length octets is rejected as a decoding error.
      if (octets > 4) {
        throw new SnappyException(446, "Error decoding.");
      }
      this.length = 0;
      // Not enough bytes for the length octets: it rewinds past the tag and the first length byte,
      // so the next call rereads the header.
      if (offset + octets > buf.length) {
        return offset - 2;
      }
      for (int j = 0; j < octets; j++) {
        // Big-endian: octets 01 2C give length 300, and with a first length byte of 0x82
        // headerLength becomes 4.
        this.length = (this.length << 8 | unsignedAt(buf, offset++));
        count++;
      }
    } else {
      this.length = b;
    }
    this.headerParsed = true;
    this.headerLength = count;

    return offset;
  }

  protected int unsignedAt(byte[] buf, int offset)
  {
    return buf[offset] & 0xFF;
  }

  public byte[] getEncoded() {
    return toAsn1Object().encoded;
  }

  public Asn1Object toAsn1Object() throws SnappyException {
    DerWriter subwriter = new DerWriter();
    encode(subwriter);
    return subwriter.build();
  }

  protected void checkTag() throws SnappyException {
    // Ignores the constructed bit, so the primitive and constructed forms of the same tag number
    // match.
    if ((this.tag & 0xFFFFFFDF) != (this.expectedTag & 0xFFFFFFDF))
      throw new SnappyException(222, "ASN type mismatch. Expected: " + this.expectedTag + " Found: " + this.tag);
  }

  public void useTagAsExpected()
  {
    // Adopts the parsed tag, so a later checkTag or encode uses the tag that was actually read.
    this.expectedTag = this.tag;
  }

  public int readEoc(byte[] buf, int offset) {
    // indefinite length content ends with two zero octets
    if (this.eoc) {
      // Both end-of-contents bytes must be in the buffer; otherwise it returns without completing.
      if (offset + 1 >= buf.length) {
        return offset;
      }
      if ((unsignedAt(buf, offset) != 0) || (unsignedAt(buf, offset + 1) != 0))
      {
        throw new SnappyException(446, "Error decoding.");
      }
      offset += 2;
    }
    this.complete = true;
    this.end = offset;
    return offset;
  }

  public boolean hasMore(byte[] buf, int offset) {
    if (this.eoc)
      return (offset + 1 < buf.length) && !(((buf[offset] & 0xFF) == 0) && ((buf[(offset + 1)] & 0xFF) == 0));
    return offset < this.start + this.headerLength + this.length;
  }
}
