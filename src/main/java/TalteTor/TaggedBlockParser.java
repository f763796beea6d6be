package TalteTor;

class TaggedBlockParser extends DerReader
{
  IntegerValue header;
  VersionValue version;
  SequenceValue sequence;
  DataBlock extensions;
  AttributesValue attributes;
  SequenceBlock tag48Block;
  boolean isFlagSet;
  DataBlock tag2Block;
  Tag160Block tag160Block;
  Tag161Block tag161Block;

  public TaggedBlockParser()
  {
    header = new IntegerValue();
    version = new VersionValue();
    sequence = new SequenceValue();
    extensions = new DataBlock();
    attributes = new AttributesValue();
    isFlagSet = false;

    expectedTag = 48;
  }

  @Override  // DerReader
  protected int parse(byte[] data, int offset)
  {
    int r = header.read(data, offset);
    r = version.read(data, r);
    r = sequence.read(data, r);
    r = extensions.read(data, r);
    r = attributes.read(data, r);

    if (hasMore(data, r) && tagAt(data, r) == 48)
    {
      tag48Block = new SequenceBlock();
      r = tag48Block.read(data, r);
    }

    // BOOLEAN: skip tag and length, then read the value byte
    if (hasMore(data, r) && tagAt(data, r) == 1)
    {
      r += 2;
      isFlagSet = data[r] == (byte) 255;
      r++;
    }

    if (hasMore(data, r) && tagAt(data, r) == 2)
    {
      tag2Block = new DataBlock();
      r = tag2Block.read(data, r);
    }

    if (hasMore(data, r) && tagAt(data, r) == 160)
    {
      tag160Block = new Tag160Block();
      r = tag160Block.read(data, r);
    }

    if (hasMore(data, r) && tagAt(data, r) == 161)
    {
      tag161Block = new Tag161Block();
      r = tag161Block.read(data, r);
    }

    return finish(data, r);
  }
}
