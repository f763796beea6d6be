package TalteTor;

import java.math.BigDecimal;
import java.math.BigInteger;

public class TreeCodec implements TreeSerializer {
  @Override
  public void writeTree(BinaryWriter output, ValueTree tree) throws Exception {
    output.writeInt(tree.getTreeId());
    output.writeBoolean(tree.hasTreeFlag());
    
    // -1 stands for a missing index array
    int[] fe = tree.getFirstIndexes();
    if (fe == null) {
      output.writeInt(-1); }
    else {
      output.writeInt(fe.length);
      for (int i = 0; i < fe.length; i++) {
        output.writeInt(fe[i]);
      }
    }
    
    int[] je = tree.getSecondIndexes();
    if (je == null) {
      output.writeInt(-1); }
    else {
      output.writeInt(je.length);
      for (int i = 0; i < je.length; i++) {
        output.writeInt(je[i]);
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
    int tid = input.readInt();
    boolean te = input.readBoolean();
    
    int[] fe = null;
    int length = input.readInt();
    if (length >= 0) {
      fe = new int[length];
      for (int i = 0; i < fe.length; i++) {
        fe[i] = input.readInt();
      }
    }
    
    int[] je = null;
    length = input.readInt();
    if (length >= 0) {
      je = new int[length];
      for (int i = 0; i < je.length; i++) {
        je[i] = input.readInt();
      }
    }
    
    MutableValueTree tree = TreeFactory.createTree(te, "", null, fe, je, tid);
    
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
    boolean isAcc = node instanceof AccumulatingNode;
    
    output.writeBoolean(isAcc);
    
    output.writeInt(node.getNodeId());
    output.writeInt(node.getFlags());
    
    if (isAcc) {
      AccumulatingNode nca = (AccumulatingNode)node;
      
      output.writeBoolean(nca.isOptionSet());
      
      AccumulatorTree ai = nca.getAccumulatorTree();
      output.writeBoolean(ai != null);
      if (ai != null) {
        writeTree(output, ai);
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
    boolean isAcc = input.readBoolean();
    
    int nodeId = input.readInt();
    int flags = input.readInt();
    
    if (isAcc)
    {
      boolean idn = input.readBoolean();
      
      AccumulatorTree aiTree = null;
      boolean hasAi = input.readBoolean();
      if (hasAi) {
        aiTree = (AccumulatorTree)readTree(input);
      }
      int count = input.readInt();
      
      AccumulatingNode na = new AccumulatingNode(nodeId, idn, aiTree);
      na.setFlags(flags);
      for (int i = 0; i < count; i++) {
        na.addChildValue(readValue(input));
      }
      return na;
    }
    
    int size = input.readInt();
    
    SimpleNode n = new SimpleNode(nodeId, size);
    n.setFlags(flags);
    for (int i = 0; i < size; i++) {
      n.addChildValue(readValue(input));
    }
    return n;
  }
  
  private void writeNodeType(BinaryWriter output, Accumulator na)
    throws Exception
  {
    if ((na instanceof CollectingAccumulator)) {
      output.writeInt(3); }
    else if ((na instanceof RetainingAccumulator)) {
      output.writeInt(2); }
    else if ((na instanceof RecordingAccumulator)) {
      output.writeInt(1); }
    else if ((na instanceof ObjectAccumulator)) {
      output.writeInt(4); }
    else if ((na instanceof LongStartAccumulator)) {
      output.writeInt(5); }
    else if ((na instanceof DoubleStartAccumulator)) {
      output.writeInt(6); }
    else if ((na instanceof GatheringAccumulator)) {
      output.writeInt(7); }
    else if ((na instanceof KeepingAccumulator)) {
      output.writeInt(8); }
    else if ((na instanceof TrackingAccumulator)) {
      output.writeInt(9);
    } else {
      output.writeInt(0);
    }
  }
  
  private Accumulator readNodeType(BinaryReader input) throws Exception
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
    Accumulator na;
    // accumulators are tagged with -2, followed by their type and current value
    if ((value instanceof Accumulator)) {
      na = (Accumulator)value;
      output.writeInt(-2);
      
      writeNodeType(output, na);
      
      Object naValue = na.getObject();
      
      writeValue(output, naValue == null ? null : new SimpleTypedValue(naValue, na.getId(), false));
      
      return; }
    if (value.isNull()) {
      output.writeInt(-1);
      output.writeInt(value.getId());
      return; }
    int aT = value.getTypeCode();
    output.writeInt(aT);
    output.writeInt(value.getId());
    
    Object pojo = value.getObject();
    if (aT == DataTypes.Kind.BYTE.code()) {
      output.writeInt(((Byte)pojo).intValue()); }
    else if (aT == DataTypes.Kind.SHORT.code()) {
      output.writeInt(((Short)pojo).intValue()); }
    else if (aT == DataTypes.Kind.INT.code()) {
      output.writeInt(((Integer)pojo).intValue()); }
    else if (aT == DataTypes.Kind.UNSIGNED_BYTE.code()) {
      output.writeInt(((Byte)pojo).byteValue() & 0xFF); }
    else if (aT == DataTypes.Kind.UNSIGNED_SHORT.code()) {
      output.writeInt(((Short)pojo).shortValue() & 0xFFFF); }
    else if (aT == DataTypes.Kind.LONG.code()) {
      output.writeLong(((Long)pojo).longValue()); }
    else if (aT == DataTypes.Kind.UNSIGNED_INT.code()) {
      output.writeLong(((Integer)pojo).intValue() & 0xFFFFFFFFL); }
    else if (aT == DataTypes.Kind.UNSIGNED_LONG.code()) {
      output.writeLong(((Long)pojo).longValue()); }
    else if (aT == DataTypes.Kind.FLOAT.code()) {
      output.writeDouble(((Float)pojo).doubleValue()); }
    else if (aT == DataTypes.Kind.DOUBLE.code()) {
      output.writeDouble(((Double)pojo).doubleValue()); }
    else if (aT == DataTypes.Kind.STRING.code()) {
      output.writeString((String)pojo); }
    else if (aT == DataTypes.Kind.BOOLEAN.code()) {
      output.writeBoolean(((Boolean)pojo).booleanValue()); }
    else if (aT == DataTypes.Kind.DATE_TIME.code()) {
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
    else if (aT == DataTypes.Kind.DECIMAL.code()) {
      BigDecimal bd = (BigDecimal)pojo;
      output.writeInt(bd.scale());
      output.writeBytes(bd.unscaledValue().toByteArray()); }
    else if (aT == DataTypes.Kind.BINARY.code()) {
      output.writeBytes((byte[])(byte[])pojo); }
    else if (aT == DataTypes.Kind.TEXT_BACKED.code()) {
      output.writeString(((TextBackedValue)pojo).toString());
    } else {
      output.writeString(pojo.toString());
    }
  }
  
  private TypedValue readValue(BinaryReader input) throws Exception
  {
    int aT = input.readInt();
    if (aT == -1) {
      int id = input.readInt();
      
      return new SimpleTypedValue(null, id, false);
    }
    
    if (aT == -2) {
      Accumulator na = readNodeType(input);
      
      TypedValue mta = readValue(input);
      
      if ((mta != null) && (!mta.isNull())) {
        na.setObject(mta.getObject());
        na.setId(mta.getId());
      }
      return na;
    }
    int id = input.readInt();
    
    if (aT == DataTypes.Kind.BYTE.code()) {
      return new SimpleTypedValue(Byte.valueOf((byte)input.readInt()), id, false); }
    if (aT == DataTypes.Kind.SHORT.code()) {
      return new SimpleTypedValue(Short.valueOf((short)input.readInt()), id, false); }
    if (aT == DataTypes.Kind.INT.code()) {
      return new SimpleTypedValue(Integer.valueOf(input.readInt()), id, false); }
    if (aT == DataTypes.Kind.LONG.code()) {
      return new SimpleTypedValue(Long.valueOf(input.readLong()), id, false); }
    if (aT == DataTypes.Kind.FLOAT.code()) {
      return new SimpleTypedValue(Float.valueOf((float)input.readDouble()), id, false); }
    if (aT == DataTypes.Kind.DOUBLE.code()) {
      return new SimpleTypedValue(Double.valueOf(input.readDouble()), id, false); }
    if (aT == DataTypes.Kind.STRING.code()) {
      return new SimpleTypedValue(input.readString(), id, false); }
    if (aT == DataTypes.Kind.BOOLEAN.code()) {
      return new SimpleTypedValue(Boolean.valueOf(input.readBoolean()), id, false); }
    if (aT == DataTypes.Kind.DATE_TIME.code()) {
      int y = input.readShort();
      int M = input.readByte();
      int d = input.readByte();
      
      int h = input.readByte();
      int m = input.readByte();
      int s = input.readByte();
      
      int nanos = input.readInt();
      
      int tsecs = input.readInt();
      int tHours = tsecs / 3600;
      int tMins = tsecs % 3600 / 60;
      int tSecs = tsecs % 60;
      
      int py = input.readByte();
      
      // kind 1 carries only a date; otherwise the nanos are split into millis and the sub-millisecond rest
      DateTimeValue dt = py == 1 ? new DateTimeValue(y, M, d) : new DateTimeValue(y, M, d, h, m, s, nanos / 1000000);
      if (py != 1) {
        dt.setSubMillisecondNanos(nanos % 1000000);
      }
      if (tsecs != Integer.MIN_VALUE) {
        dt.setOffset(tHours, tMins, tSecs);
      }
      
      dt.setKind(py);
      return new SimpleTypedValue(dt, id, false); }
    if (aT == DataTypes.Kind.DECIMAL.code()) {
      int scale = input.readInt();
      byte[] val = input.readBytes();
      return new SimpleTypedValue(new BigDecimal(new BigInteger(val), scale), id, false); }
    if (aT == DataTypes.Kind.BINARY.code()) {
      return new SimpleTypedValue(input.readBytes(), id, false); }
    if (aT == DataTypes.Kind.TEXT_BACKED.code()) {
      return new SimpleTypedValue(TextBackedValue.parse(input.readString()), id, false); }
    if (aT == DataTypes.Kind.UNSIGNED_BYTE.code())
      return new SimpleTypedValue(Byte.valueOf((byte)input.readInt()), id, false);
    if (aT == DataTypes.Kind.UNSIGNED_SHORT.code())
      return new SimpleTypedValue(Short.valueOf((short)input.readInt()), id, false);
    if (aT == DataTypes.Kind.UNSIGNED_INT.code()) {
      return new SimpleTypedValue(Integer.valueOf((int)input.readLong()), id, false);
    }
    if (aT == DataTypes.Kind.UNSIGNED_LONG.code()) {
      return new SimpleTypedValue(Long.valueOf(input.readLong()), id, false);
    }
    
    String val = input.readString();
    
    return new SimpleTypedValue(val, id, false);
  }
}
