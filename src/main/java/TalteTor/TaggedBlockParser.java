package TalteTor;

class TaggedBlockParser extends DerReader
{
  IntegerValue header;
  OidReader version;
  SequenceValue sequence;
  BigIntegerValue extensions;
  AttributesValue attributes;
  SequenceValue tag48Block;
  boolean isFlagSet;
  BigIntegerValue tag2Block;
  TaggedReader tag160Block;
  TaggedReader tag161Block;

  public TaggedBlockParser()
  {
    header = new IntegerValue();
    version = new OidReader();
    sequence = new SequenceValue();
    extensions = new BigIntegerValue();
    attributes = new AttributesValue();
    isFlagSet = false;

    expectedTag = 48;
  }

  @Override  // DerReader
  protected int decodeContent(byte[] data, int offset)
  {
    int r = header.read(data, offset);
    r = version.read(data, r);
    r = sequence.read(data, r);
    r = extensions.read(data, r);
    r = attributes.read(data, r);

    if (hasMore(data, r) && unsignedAt(data, r) == 48)
    {
      tag48Block = new SequenceValue();
      r = tag48Block.read(data, r);
    }

    // BOOLEAN: skip tag and length, then read the value byte
    if (hasMore(data, r) && unsignedAt(data, r) == 1)
    {
      r += 2;
      isFlagSet = data[r] == (byte) 255;
      r++;
    }

    if (hasMore(data, r) && unsignedAt(data, r) == 2)
    {
      tag2Block = new BigIntegerValue();
      r = tag2Block.read(data, r);
    }

    if (hasMore(data, r) && unsignedAt(data, r) == 160)
    {
      tag160Block = new TaggedReader(160);
      r = tag160Block.read(data, r);
    }

    if (hasMore(data, r) && unsignedAt(data, r) == 161)
    {
      tag161Block = new TaggedReader(161);
      r = tag161Block.read(data, r);
    }

    return readEoc(data, r);
  }
}
