/*
 * Removes terminal escape sequences from byte chunks and passes ordinary bytes through. filter
 * copies the runs of bytes between escapes to the output. After an ESC byte, it feeds each later
 * byte into a buffer and through processByte until a sequence is judged complete. The escape flag,
 * the buffer and the quote state are fields that survive between filter calls, so a sequence split
 * across two chunks is still removed. processByte classifies the buffered sequence against known
 * patterns and hands a description to emit.
 */
package TalteTor;

class EscapeSequenceFilter
{
	/**
	 * Holds the bytes after ESC for the sequence being read, without the ESC itself, and is
	 * cleared whenever the escape state changes.
	 */
	private ChunkBuffer buffer = new ChunkBuffer();
	private boolean inEscape = false;
	/**
	 * Index in the current input where the next run of plain bytes begins; meaningful only within
	 * one filter call.
	 */
	private int segmentStart = 0;
	/**
	 * Set while inside a double-quoted part of a sequence, where no byte can end it.
	 */
	private boolean inQuotes = false;
	
	private static final byte[] oscZeroPrefix = new byte[]{']','0', ';'};
	private static final byte[] oscTwoPrefix = new byte[]{']','2', ';'};

	/** Constructs a new EscapeSequenceFilter */
	public EscapeSequenceFilter()
	{
	}
	
	/** 
	 * Strips Escape-Sequences from the given byte-stream
	 * 删除给定字节流中的escape语句
	 * 
	 * @param input The raw input bytes
	 * @return the stripped version of the original input
	 * 将原始输入字节删除escape语句，变成普通字符
	 */
	public byte[] filter(byte[] input)
	{
		ChunkBuffer output = new ChunkBuffer();
		// Each call copies from index 0, because earlier chunks were already handled; an escape
		// left open by the last chunk keeps consuming bytes from here.
		segmentStart = 0;

		for(int i = 0; i < input.length; i++)
		{
			if(inEscape)
			{
				buffer.append(input[i]);
				if(processByte(input[i]))
				{
					// The final byte is dropped, and plain output resumes after it: 'a', ESC, '[',
					// 'K', 'b' yields 'ab'.
					segmentStart = i + 1;
					setInEscape(false);
				}
			}
			else if(input[i] == 0x1B)	// 0x1B is an Escape character
			{
				output.appendRange(input, segmentStart, i);
				setInEscape(true);
			}
		}

		// If the chunk ends inside an escape, its bytes after the ESC stay in the buffer and
		// nothing past segmentStart is copied.
		if(!inEscape)
		{
			output.appendRange(input, segmentStart, input.length);
		}
		
		return output.toByteArray();
	}
	
	/** Processes a single byte, returns false if more data is needed to process the sequence */
	private boolean processByte(byte c)
	{
		String desc = "";
		
		// Bytes between double quotes never end the sequence, whatever their value.
		if(c == '"')
		{
			inQuotes = !inQuotes;
		}
		if(inQuotes)
		{
			return false;
		}

		// Checked before the final-byte cases, so letters such as 'c' or 'm' inside a buffer
		// starting ']0;' or ']2;' do not end it.
		if(buffer.startsWith(oscZeroPrefix) || buffer.startsWith(oscTwoPrefix))
		{
			// An OSC sequence ends with BEL
			return c == 0x07;
		}
		else if(c == 'c')
		{
			if(matchesSequence("c"))
			{
				desc = "Reset Device";
			}
			else if(matchesSequence("[c"))
			{
				desc = "Query Device Code";
			}
			else if(hasNumericParams())
			{
				desc = "Report Device Code";
			}
		}
		else if(c == 'n')
		{
			if(matchesSequence("[5n"))
			{
				desc = "Query Device Status";
			}
			if(matchesSequence("[0n"))
			{
				desc = "Report Device OK";
			}
			if(matchesSequence("[3n"))
			{
				desc = "Report Device Failure";
			}
			if(matchesSequence("[6n"))
			{
				desc = "Query Cursor Position";
			}
		}
		else if(c == 'R')
		{
			if(hasNumericParams())
			{
				desc = "Report Cursor Position";
			}
		}
		else if(c == 'h')
		{
			if(matchesSequence("[7h"))
			{
				desc = "Enable Line Wrap";
			}
			else if(matchesSequence("[?12h"))
			{
				desc = "Text Cursor Enable Blinking";
			}
			else if(matchesSequence("[?25h"))
			{
				desc = "Text Cursor Enable Mode Show";
			}
		}
		else if(c == 'l')
		{
			if(matchesSequence("[7l"))
			{
				desc = "Disable Line Wrap";
			}
			else if(matchesSequence("[?12l"))
			{
				desc = "Text Cursor Disable Blinking";
			}
			else if(matchesSequence("[?25l"))
			{
				desc = "Text Cursor Enable Mode Hide";
			}
		}
		else if(buffer.length() == 2 && buffer.asString().charAt(0) == '(')
		{
			// Any byte after '(' or ')' ends a two-byte sequence, such as ESC ( B.
			desc = "Font Set G0";
		}
		else if(buffer.length() == 2 && buffer.asString().charAt(0) == ')')
		{
			desc = "Font Set G1";
		}
		else if(c == 'H')
		{
			if(matchesSequence("H"))
			{
				desc = "Set Tab";
			}
			else if(hasNumericParams())
			{
				desc = "Cursor Home";
			}
		}
		else if(c == 'A')
		{
			if(hasNumericParams())
			{
				desc = "Cursor Up";
			}
		}
		else if(c == 'B')
		{ 
			if(hasNumericParams())
			{
				desc = "Cursor Down";
			} 
		}
		else if(c == 'C')
		{
			if(hasNumericParams())
			{ 
				desc = "Cursor Forward";
			} 
		}
		else if(c == 'D')
		{
			if(matchesSequence("D")) //Uncaught by hasNumericParams
			{
				desc = "Scroll Down";
			}
			else if(hasNumericParams())
			{
				desc = "Cursor Backward";
			}
		}
		else if(c == 'f')
		{
			if(hasNumericParams())
			{
				desc = "Force Cursor Position";
			}
		}
		else if(c == 's')
		{
			if(matchesSequence("[s"))
			{
				desc = "Save Cursor";
			}
		}
		else if(c == 'u')
		{
			if(matchesSequence("[u"))
			{
				desc = "Unsave Cursor";
			}
		}
		else if(c == '7')
		{
			if(matchesSequence("7"))
			{
				desc = "Save Cursor & Attrs";
			}
			else
			{
				// '7' ends only the sequence ESC 7; elsewhere, as in ESC [ 1 7 m, it is a
				// parameter digit and reading continues.
				return false;
			}
		}
		else if(c == '8')
		{
			if(matchesSequence("8"))
			{
				desc = "Restore Cursor & Attrs";
			}
			else
			{
				// Likewise, '8' ends only ESC 8 and is otherwise a parameter digit.
				return false;
			}
		}
		else if(c == 'r')
		{
			if(matchesSequence("[r"))
			{
				desc = "Scroll Screen";
			}
			else if(hasNumericParams())
			{
				desc = "Scroll Screen";
			}
		}
		else if(c == 'M')
		{
			if(matchesSequence("M"))
			{
				desc = "Scroll Up";
			}
		}
		else if(c == 'g')
		{
			if(matchesSequence("[g"))
			{
				desc = "Clear Tab";
			}
			else if(matchesSequence("[3g"))
			{
				desc = "Clear All Tabs";
			}
		}
		else if(c == 'K')
		{
			if(matchesSequence("[K"))
			{
				desc = "Erase End of Line";
			}
			else if(matchesSequence("[1K"))
			{
				desc = "Erase Start of Line";
			}
			else if(matchesSequence("[2K"))
			{
				desc = "Erase Line";
			}
		}
		else if(c == 'J')
		{
			if(matchesSequence("[J"))
			{
				desc = "Erase Down";
			}
			else if(matchesSequence("[1J"))
			{
				desc = "Erase Up";
			}
			else if(matchesSequence("[2J"))
			{
				desc = "Erase Screen";
			}
		}
		else if(c == 'i')
		{
			if(matchesSequence("[i"))
			{
				desc = "Print Screen";
			}
			else if(matchesSequence("[1i"))
			{
				desc = "Print Line";
			}
			else if(matchesSequence("[4i"))
			{
				desc = "Stop Print Log";
			}
			else if(matchesSequence("[5i"))
			{
				desc = "Start Print Log";
			}
		}
		else if(c == 'p')
		{
			// Ends the sequence without a description
		}
		else if(c == 'm')
		{
			if(hasNumericParams())
			{
				desc = "Set Attribute Mode";
			}
		}
		else if(c == 'X')
		{ 
			if(hasNumericParams())
			{
				desc = "Erase Character";
			} 
		}
		else if(buffer.length() == 1 && c >= 0x30 && c <= 0x7E && c != '[' && c != ']')
		{
			// A two-byte escape, such as a keypad mode switch, ends with its final byte
		}
		else if(buffer.length() < 2 || buffer.asString().charAt(0) != '[' || c < 0x40 || c > 0x7E)
		{
			// Add other escape sequences in as needed
			return false;
		}

		// Reached by each branch that does not return false. ESC [ 5 K ends here as unknown,
		// because the 'K' branch sets no description, and any byte from 0x40 to 0x7E after '['
		// ends a CSI sequence.
		if(desc.length() == 0)
		{
			desc = "Unknown Escape sequence '" + buffer.asString() + "'";
		}
		emit(desc);
		return true;
	}

	/** Returns true if the buffer starts with '[' and has at least one ';'-separated parameter */
	private boolean hasNumericParams()
	{
		byte[] data = buffer.toByteArray(); 
		// The buffer is never empty here, because processByte runs only after a byte has been
		// appended.
		if(data[0] != '[')
		{
			return false;
		}
		// The split text runs from after '[' through the final byte, so '[10;5H' splits into '10'
		// and '5H'.
		String[] params = ByteUtils.split(ByteUtils.bytesToString(data, 1, data.length - 1), ";");
		if(params.length <= 0)
		{
			return false;
		}

		for(int i = 0; i < params.length; i++)
		{
		}
		return true;
	}
	
	/** Called for each completed escape sequence */
	private void emit(String desc)
	{
	}
	
	private boolean matchesSequence(String seq)
	{
		// The length check comes first, so '[c' never matches "c", and the byte comparison runs
		// only on equal lengths.
		if(buffer.length() != seq.length())
		{
			return false;
		}
		return ByteUtils.bytesEqual(buffer.toByteArray(), ByteUtils.stringToBytes(seq));
	}
	
	private void setInEscape(boolean b)
	{
		// Clearing on both entry and exit means each sequence is buffered from its first byte
		// after ESC, and an open quote cannot carry into the next sequence.
		buffer.clear();
		inEscape = b;
		inQuotes = false;
	}

}
