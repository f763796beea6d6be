package TalteTor;

import java.math.BigDecimal;
import java.math.BigInteger;

public class TreeCodec implements TreeSerializer {
  @Override
  public void writeTree(BinaryWriter output, ValueTree tree) throws Exception {
    output.writeInt(tree.getTreeId());
    output.writeBoolean(tree.hasTreeFlag());
    
    // -1 stands for a missing index array
    int[] firstIndexes = tree.getFirstIndexes();
    if (firstIndexes == null) {
      output.writeInt(-1); }
    else {
      output.writeInt(firstIndexes.length);
      for (int i = 0; i < firstIndexes.length; i++) {
        output.writeInt(firstIndexes[i]);
      }
    }
    
    int[] secondIndexes = tree.getSecondIndexes();
    if (secondIndexes == null) {
      output.writeInt(-1); }
    else {
      output.writeInt(secondIndexes.length);
      for (int i = 0; i < secondIndexes.length; i++) {
        output.writeInt(secondIndexes[i]);
      }
    }
    
    int count = tree.size();
    output.writeInt(count);
    for (int i = 0; i < count; i++) {
      writeValue(output, tree.getValue(i));
    }
  }
  
  @Override
  public ValueTree readTree(BinaryReader input) throws Exception
  {
    int treeId = input.readInt();
    boolean treeFlag = input.readBoolean();
    
    int[] firstIndexes = null;
    int length = input.readInt();
    if (length >= 0) {
      firstIndexes = new int[length];
      for (int i = 0; i < firstIndexes.length; i++) {
        firstIndexes[i] = input.readInt();
      }
    }
    
    int[] secondIndexes = null;
    length = input.readInt();
    if (length >= 0) {
      secondIndexes = new int[length];
      for (int i = 0; i < secondIndexes.length; i++) {
        secondIndexes[i] = input.readInt();
      }
    }
    
    MutableValueTree tree = TreeFactory.createTree(treeFlag, "", null, firstIndexes, secondIndexes, treeId);
    
    int count = input.readInt();
    for (int i = 0; i < count; i++) {
      tree.appendValue(readValue(input));
    }
    return tree;
  }
  
  @Override
  public void writeNode(BinaryWriter output, ValueNode node)
    throws Exception
  {
    boolean isAccumulating = node instanceof AccumulatingNode;
    
    output.writeBoolean(isAccumulating);
    
    output.writeInt(node.getNodeId());
    output.writeInt(node.getFlags());
    
    if (isAccumulating) {
      AccumulatingNode accumulating = (AccumulatingNode)node;
      
      output.writeBoolean(accumulating.isOptionSet());
      
      AccumulatorTree accumulatorTree = accumulating.getAccumulatorTree();
      output.writeBoolean(accumulatorTree != null);
      if (accumulatorTree != null) {
        writeTree(output, accumulatorTree);
      }
    }
    int count = node.size();
    output.writeInt(count);
    for (int i = 0; i < count; i++) {
      writeValue(output, node.getChildValue(i));
    }
  }
  
  @Override
  public ValueNode readNode(BinaryReader input)
    throws Exception
  {
    boolean isAccumulating = input.readBoolean();
    
    int nodeId = input.readInt();
    int flags = input.readInt();
    
    if (isAccumulating)
    {
      boolean optionSet = input.readBoolean();
      
      AccumulatorTree accumulatorTree = null;
      boolean hasAccumulatorTree = input.readBoolean();
      if (hasAccumulatorTree) {
        accumulatorTree = (AccumulatorTree)readTree(input);
      }
      int count = input.readInt();
      
      AccumulatingNode accumulating = new AccumulatingNode(nodeId, optionSet, accumulatorTree);
      accumulating.setFlags(flags);
      for (int i = 0; i < count; i++) {
        accumulating.addChildValue(readValue(input));
      }
      return accumulating;
    }
    
    int size = input.readInt();
    
    SimpleNode n = new SimpleNode(nodeId, size);
    n.setFlags(flags);
    for (int i = 0; i < size; i++) {
      n.addChildValue(readValue(input));
    }
    return n;
  }
  
  private void writeAccumulatorType(BinaryWriter output, Accumulator accumulator)
    throws Exception
  {
    if ((accumulator instanceof CollectingAccumulator)) {
      output.writeInt(3); }
    else if ((accumulator instanceof RetainingAccumulator)) {
      output.writeInt(2); }
    else if ((accumulator instanceof RecordingAccumulator)) {
      output.writeInt(1); }
    else if ((accumulator instanceof ObjectAccumulator)) {
      output.writeInt(4); }
    else if ((accumulator instanceof LongStartAccumulator)) {
      output.writeInt(5); }
    else if ((accumulator instanceof DoubleStartAccumulator)) {
      output.writeInt(6); }
    else if ((accumulator instanceof GatheringAccumulator)) {
      output.writeInt(7); }
    else if ((accumulator instanceof KeepingAccumulator)) {
      output.writeInt(8); }
    else if ((accumulator instanceof TrackingAccumulator)) {
      output.writeInt(9);
    } else {
      output.writeInt(0);
    }
  }
  
  private Accumulator readAccumulatorType(BinaryReader input) throws Exception
  {
    int type = input.readInt();
    if (type == 1)
      return new RecordingAccumulator();
    if (type == 2)
      return new RetainingAccumulator();
    if (type == 3)
      return new CollectingAccumulator();
    if (type == 4)
      return new ObjectAccumulator(null);
    if (type == 5)
      return new LongStartAccumulator(1L);
    if (type == 6)
      return new DoubleStartAccumulator(0.0D);
    if (type == 7)
      return new GatheringAccumulator();
    if (type == 8)
      return new KeepingAccumulator();
    if (type == 9) {
      return new TrackingAccumulator();
    }
    return new FallbackAccumulator(null);
  }
  
  private void writeValue(BinaryWriter output, TypedValue value)
    throws Exception
  {
    // a missing value is written as -1 followed by the id -99
    if (value == null) {
      output.writeInt(-1);
      output.writeInt(-99);
      return; }
    Accumulator accumulator;
    // accumulators are tagged with -2, followed by their type and current value
    if ((value instanceof Accumulator)) {
      accumulator = (Accumulator)value;
      output.writeInt(-2);
      
      writeAccumulatorType(output, accumulator);
      
      Object accumulatorValue = accumulator.getObject();
      
      writeValue(output, accumulatorValue == null ? null : new SimpleTypedValue(accumulatorValue, accumulator.getId(), false));
      
      return; }
    if (value.isNull()) {
      output.writeInt(-1);
      output.writeInt(value.getId());
      return; }
    int typeCode = value.getTypeCode();
    output.writeInt(typeCode);
    output.writeInt(value.getId());
    
    Object pojo = value.getObject();
    if (typeCode == DataTypes.Kind.BYTE.code()) {
      output.writeInt(((Byte)pojo).intValue()); }
    else if (typeCode == DataTypes.Kind.SHORT.code()) {
      output.writeInt(((Short)pojo).intValue()); }
    else if (typeCode == DataTypes.Kind.INT.code()) {
      output.writeInt(((Integer)pojo).intValue()); }
    else if (typeCode == DataTypes.Kind.UNSIGNED_BYTE.code()) {
      output.writeInt(((Byte)pojo).byteValue() & 0xFF); }
    else if (typeCode == DataTypes.Kind.UNSIGNED_SHORT.code()) {
      output.writeInt(((Short)pojo).shortValue() & 0xFFFF); }
    else if (typeCode == DataTypes.Kind.LONG.code()) {
      output.writeLong(((Long)pojo).longValue()); }
    else if (typeCode == DataTypes.Kind.UNSIGNED_INT.code()) {
      output.writeLong(((Integer)pojo).intValue() & 0xFFFFFFFFL); }
    else if (typeCode == DataTypes.Kind.UNSIGNED_LONG.code()) {
      output.writeLong(((Long)pojo).longValue()); }
    else if (typeCode == DataTypes.Kind.FLOAT.code()) {
      output.writeDouble(((Float)pojo).doubleValue()); }
    else if (typeCode == DataTypes.Kind.DOUBLE.code()) {
      output.writeDouble(((Double)pojo).doubleValue()); }
    else if (typeCode == DataTypes.Kind.STRING.code()) {
      output.writeString((String)pojo); }
    else if (typeCode == DataTypes.Kind.BOOLEAN.code()) {
      output.writeBoolean(((Boolean)pojo).booleanValue()); }
    else if (typeCode == DataTypes.Kind.DATE_TIME.code()) {
      DateTimeValue dt = (DateTimeValue)pojo;
      output.writeShort(dt.getYear());
      output.writeByte(dt.getMonth());
      output.writeByte(dt.getDay());
      output.writeByte(dt.getHour());
      output.writeByte(dt.getMinute());
      output.writeByte(dt.getSecond());
      output.writeInt(dt.getNanos());
      output.writeInt(dt.getOffsetSeconds());
      output.writeByte(dt.getKind()); }
    else if (typeCode == DataTypes.Kind.DECIMAL.code()) {
      BigDecimal bd = (BigDecimal)pojo;
      output.writeInt(bd.scale());
      output.writeBytes(bd.unscaledValue().toByteArray()); }
    else if (typeCode == DataTypes.Kind.BINARY.code()) {
      output.writeBytes((byte[])pojo); }
    else if (typeCode == DataTypes.Kind.TEXT_BACKED.code()) {
      output.writeString(((TextBackedValue)pojo).toString());
    } else {
      output.writeString(pojo.toString());
    }
  }
  
  private TypedValue readValue(BinaryReader input) throws Exception
  {
    int typeCode = input.readInt();
    if (typeCode == -1) {
      int id = input.readInt();
      
      return new SimpleTypedValue(null, id, false);
    }
    
    if (typeCode == -2) {
      Accumulator accumulator = readAccumulatorType(input);
      
      TypedValue stored = readValue(input);
      
      if ((stored != null) && (!stored.isNull())) {
        accumulator.setObject(stored.getObject());
        accumulator.setId(stored.getId());
      }
      return accumulator;
    }
    int id = input.readInt();
    
    if (typeCode == DataTypes.Kind.BYTE.code()) {
      return new SimpleTypedValue(Byte.valueOf((byte)input.readInt()), id, false); }
    if (typeCode == DataTypes.Kind.SHORT.code()) {
      return new SimpleTypedValue(Short.valueOf((short)input.readInt()), id, false); }
    if (typeCode == DataTypes.Kind.INT.code()) {
      return new SimpleTypedValue(Integer.valueOf(input.readInt()), id, false); }
    if (typeCode == DataTypes.Kind.LONG.code()) {
      return new SimpleTypedValue(Long.valueOf(input.readLong()), id, false); }
    if (typeCode == DataTypes.Kind.FLOAT.code()) {
      return new SimpleTypedValue(Float.valueOf((float)input.readDouble()), id, false); }
    if (typeCode == DataTypes.Kind.DOUBLE.code()) {
      return new SimpleTypedValue(Double.valueOf(input.readDouble()), id, false); }
    if (typeCode == DataTypes.Kind.STRING.code()) {
      return new SimpleTypedValue(input.readString(), id, false); }
    if (typeCode == DataTypes.Kind.BOOLEAN.code()) {
      return new SimpleTypedValue(Boolean.valueOf(input.readBoolean()), id, false); }
    if (typeCode == DataTypes.Kind.DATE_TIME.code()) {
      int y = input.readShort();
      int M = input.readByte();
      int d = input.readByte();
      
      int h = input.readByte();
      int m = input.readByte();
      int s = input.readByte();
      
      int nanos = input.readInt();
      
      int offsetSeconds = input.readInt();
      int tHours = offsetSeconds / 3600;
      int tMins = offsetSeconds % 3600 / 60;
      int tSecs = offsetSeconds % 60;
      
      int kind = input.readByte();
      
      // kind 1 carries only a date; otherwise the nanos are split into millis and the sub-millisecond rest
      DateTimeValue dt = kind == 1 ? new DateTimeValue(y, M, d) : new DateTimeValue(y, M, d, h, m, s, nanos / 1000000);
      if (kind != 1) {
        dt.setSubMillisecondNanos(nanos % 1000000);
      }
      if (offsetSeconds != Integer.MIN_VALUE) {
        dt.setOffset(tHours, tMins, tSecs);
      }
      
      dt.setKind(kind);
      return new SimpleTypedValue(dt, id, false); }
    if (typeCode == DataTypes.Kind.DECIMAL.code()) {
      int scale = input.readInt();
      byte[] val = input.readBytes();
      return new SimpleTypedValue(new BigDecimal(new BigInteger(val), scale), id, false); }
    if (typeCode == DataTypes.Kind.BINARY.code()) {
      return new SimpleTypedValue(input.readBytes(), id, false); }
    if (typeCode == DataTypes.Kind.TEXT_BACKED.code()) {
      return new SimpleTypedValue(TextBackedValue.parse(input.readString()), id, false); }
    if (typeCode == DataTypes.Kind.UNSIGNED_BYTE.code())
      return new SimpleTypedValue(Byte.valueOf((byte)input.readInt()), id, false);
    if (typeCode == DataTypes.Kind.UNSIGNED_SHORT.code())
      return new SimpleTypedValue(Short.valueOf((short)input.readInt()), id, false);
    if (typeCode == DataTypes.Kind.UNSIGNED_INT.code()) {
      return new SimpleTypedValue(Integer.valueOf((int)input.readLong()), id, false);
    }
    if (typeCode == DataTypes.Kind.UNSIGNED_LONG.code()) {
      return new SimpleTypedValue(Long.valueOf(input.readLong()), id, false);
    }
    
    String val = input.readString();
    
    return new SimpleTypedValue(val, id, false);
  }
}
