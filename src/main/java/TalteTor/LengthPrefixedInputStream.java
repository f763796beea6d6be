/*
 * Decodes chunked data: a hex length line ended by CR, then that many bytes and a line break, with
 * a zero length ending the stream. read switches between state 0, which parses the length and
 * prefetches part of the chunk, and state 1, which hands out bytes while m_pos counts them.
 */
package TalteTor;

import java.io.IOException;
import java.io.InputStream;

class LengthPrefixedInputStream extends InputStream
{
	private int			m_state		= 0;
	private InputStream	m_source	= null;
	private long		m_len		= 0L;
	private long		m_pos		= 0L;
	private boolean		m_eof		= false;
	private byte		m_buffer[]	= null;

	public LengthPrefixedInputStream(InputStream is)
	{
		m_source = is;
	}

	private int readRaw()
		throws IOException
	{
		// Prefetched bytes are served by chunk position without advancing; past them the buffer is
		// dropped and bytes come from the source.
		if(m_buffer != null && m_pos < m_buffer.length)
			return m_buffer[(int)m_pos] & 0xff;
		else
		{
			m_buffer = null;
			return m_source.read();
		}
	}

	@Override
	public int read()
		throws IOException
	{
		if(m_eof)
			return -1;
		while(true)
		{
			switch(m_state)
			{
			case 0:
			{
				// read the length line, then load the following block
				String s = "";
				while(true)
				{
					int c = readRaw();
					if(c == -1)
					{
						m_eof = true;
						return -1;
					}
					if(c == 13)
					{
						if(readRaw() != 10)
							;
						m_len = ChunkUtil.parseHexLength(s);
						if(m_len == 0L)
						{
							m_eof = true;
							m_buffer = null;
							return -1;
						}
						if(m_len < 0L)
							throw new IOException("Invalid chunk length: " + s);
						m_pos = 0L;
						// The prefetch is capped by the chunk length but is at least one byte,
						// even when available reports zero.
						m_buffer = new byte[(int)Math.min(m_len, Math.max(m_source.available(), 1))];
						int chunkCount = m_source.read(m_buffer);
						if(chunkCount <= 0)
							m_buffer = null;
						else
						if(chunkCount != m_buffer.length)
							m_buffer = ChunkUtil.copyRange(m_buffer, 0, chunkCount);
						m_state = 1;
						break;
					}
					if(c != 10)
						s = s + (char)c;
				}
				continue;
			}

			case 1:
			{
				// At chunk end the two line-break bytes are skipped before the next length line.
				if(m_pos >= m_len)
				{
					m_buffer = null;
					readRaw();
					readRaw();
					m_state = 0;
					continue;
				}
				int r = readRaw();
				if(r < 0)
				{
					m_eof = true;
					return r;
				}
				m_pos++;
				return r;
			}

			default:
				return -1;
			}
		}
	}

	@Override
	public void close()
		throws IOException
	{
		m_buffer = null;
		m_source.close();
	}

	@Override
	public int available()
		throws IOException
	{
		if(m_eof)
			return 0;
		else
			return m_source.available();
	}
}
