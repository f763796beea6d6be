/*
 * Decodes a DER SEQUENCE with five required fields read in fixed order. Optional fields follow,
 * each recognised only by its leading tag and only in the order checked; absent ones stay null or
 * false.
 */
package TalteTor;

class TaggedBlockParser extends DerReader
{
  IntegerValue version;
  OidReader policy;
  SequenceValue messageImprint;
  BigIntegerValue serialNumber;
  GeneralizedTimeValue genTime;
  SequenceValue accuracy;
  boolean ordering;
  BigIntegerValue nonce;
  TaggedReader tsa;
  TaggedReader extensions;

  public TaggedBlockParser()
  {
    version = new IntegerValue();
    policy = new OidReader();
    messageImprint = new SequenceValue();
    serialNumber = new BigIntegerValue();
    genTime = new GeneralizedTimeValue();
    ordering = false;

    // Tag 48 is the DER SEQUENCE tag that the enclosing element must carry.
    expectedTag = 48;
  }

  @Override  // DerReader
  protected int decodeContent(byte[] data, int offset)
  {
    int r = version.read(data, offset);
    r = policy.read(data, r);
    r = messageImprint.read(data, r);
    r = serialNumber.read(data, r);
    r = genTime.read(data, r);

    // Each optional block first checks that bytes remain, then peeks at the tag without consuming
    // it.
    if (hasMore(data, r) && unsignedAt(data, r) == 48)
    {
      accuracy = new SequenceValue();
      r = accuracy.read(data, r);
    }

    // BOOLEAN: skip tag and length, then read the value byte
    if (hasMore(data, r) && unsignedAt(data, r) == 1)
    {
      r += 2;
      // Only the byte 0xFF yields true; any other value leaves ordering false.
      ordering = data[r] == (byte) 255;
      r++;
    }

    if (hasMore(data, r) && unsignedAt(data, r) == 2)
    {
      nonce = new BigIntegerValue();
      r = nonce.read(data, r);
    }

    if (hasMore(data, r) && unsignedAt(data, r) == 160)
    {
      tsa = new TaggedReader(160);
      r = tsa.read(data, r);
    }

    if (hasMore(data, r) && unsignedAt(data, r) == 161)
    {
      extensions = new TaggedReader(161);
      r = extensions.read(data, r);
    }

    // The closing read consumes the end of the sequence after the last field that was found.
    return readEoc(data, r);
  }
}
