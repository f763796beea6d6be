package TalteTor;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Rows encoded by a tree serializer into disk storage; the last rows read are kept decoded. */
public class DiskRowBuffer implements RowBuffer
{
	private final TreeSerializer codec;
	private final DiskStorage storage;
	private final List<Long> offsets = new ArrayList<Long>();
	private final Map<Integer, ValueTree> cache;

	public DiskRowBuffer(TreeSerializer codec, DiskStorage storage, final int maxRows)
	{
		this.codec = codec;
		this.storage = storage;
		this.cache = new LinkedHashMap<Integer, ValueTree>(16, 0.75f, true)
		{
			protected boolean removeEldestEntry(Map.Entry<Integer, ValueTree> eldest)
			{
				return size() > maxRows;
			}
		};
	}

	public int append(ValueTree row) throws Exception
	{
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		codec.writeTree(new BinaryWriter(bytes), row);
		offsets.add(storage.write(bytes.toByteArray()));
		return offsets.size() - 1;
	}

	public ValueTree read(int slot) throws Exception
	{
		ValueTree row = cache.get(slot);
		if (row == null)
		{
			row = codec.readTree(new BinaryReader(new ByteArrayInputStream(storage.read(offsets.get(slot)))));
			cache.put(slot, row);
		}
		return row;
	}

	public void close() throws Exception
	{
		storage.close();
	}
}
