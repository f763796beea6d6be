package TalteTor;

import java.io.DataInputStream;
import java.io.IOException;
import org.tukaani.xz.CorruptedInputException;

/**
 * Binary range decoder over a stream read completely into memory by init.
 */
public final class RangeDecoder   extends   ShortArrayUtil  
{
    private final byte[] buffer;
    private int pos  =  0;
    private int limit = 0;
    private int range = 0;
    private int  code = 0;

    public RangeDecoder(int aBufferSize) {
        buffer = new byte[aBufferSize - 5];// the first 5 bytes of the stream are read directly by init
    }

    public void init(final DataInputStream aInStream, final int aStreamLength) throws IOException {
        // The stream needs at least 5 bytes and its first byte must be 0. The next four form the
        // initial code, and the remaining aStreamLength - 5 bytes must fit the buffer.
        if (aStreamLength < 5) {
            throw new CorruptedInputException();
        }
        else if (aInStream.readUnsignedByte() != 0) {
            throw new CorruptedInputException();
        }
        code     = aInStream.readInt();
        // -1 sets all 32 bits, the largest unsigned range.
        range    = -1;
        pos = 0;
        limit    = aStreamLength - 5;
        aInStream.readFully( buffer, 0, limit );
    }

    public boolean hasMore() {
        return pos <= limit;
    }

    public boolean isFinished() {
        return pos == limit && code == 0;
    }

    public void normalize() throws IOException {
        if ( (range & ~(( 1 << 24) -1 )) == 0) {// the top byte of range is empty
            try {
                code = (code << 8) | (buffer[pos++] & 0xFF);
                range = range << 8;
            }
            catch (final ArrayIndexOutOfBoundsException anException) {// index pos has run past the end of the buffer
                throw new CorruptedInputException();
            }
        }
    }

    public int decodeBit(final short[] probs, final int index) throws IOException {
        normalize();
        short prob = probs[index];
        // Probabilities are 11-bit, so 1 << 11 = 2048 stands for certainty and 1024 for an even
        // chance.
        int bound = (range >>> 11) * prob;
        int bit;

        // compare code and bound as unsigned integers
        // flipping the sign bit turns the signed comparison into an unsigned one
        if ((code ^ 0x80000000) < (bound ^ 0x80000000)) {
            range = bound;
            // Adapts by 1/32 of the gap. Example: prob 1024 becomes 1024 + 32 = 1056 after a 0
            // bit, and 1024 - 32 = 992 after a 1 bit.
            probs[index] = (short) (prob + ((( 1 << 11) - prob) >>> 5));// raises the probability of a 0 bit
            bit = 0;
        }
        else {
            range -= bound;
            code -= bound;
            probs[index] = (short) (prob - (prob >>> 5));// lowers the probability of a 0 bit
            bit = 1;
        }
        return bit;
    }

    /**
     * probs.length must be a power of two, 2^n. The call decodes n bits, most significant first,
     * and index 0 is never used. Example: length 8 gives m in 8..15 and a result in 0..7.
     */
    public int decodeBitTree(final short[] probs) throws IOException {
        int m = 1;

        do {
            m = (m << 1) | decodeBit(probs, m);
        }
        while (m < probs.length);
        return m - probs.length;
    }

    /**
     * Walks the same tree as decodeBitTree, but the first decoded bit becomes the least
     * significant bit of the result.
     */
    public int decodeReverseBitTree(final short[] probs) throws IOException {
        int m = 1;
        int symbol = 0;

        int bitIndex = 0, bitValue = 0;
        do {
            bitValue = decodeBit(probs, m);
            m = (m << 1) | bitValue;
            symbol |= bitValue << bitIndex++;
        }
        while (m < probs.length);

        return symbol;
    }

    /**
     * Decodes aNumBits bits at a fixed probability of one half, most significant first. aNumBits
     * must be at least 1.
     */
    public int decodeDirectBits(int  aNumBits) throws IOException {
        int result = 0;
        do {
            normalize();
            range = range >>> 1;
            int aSignNegative = code - range >>> 31;// 1 if code < range, else 0
            // Subtracts range only when code >= range; the mask is then all ones.
            code -= range & (aSignNegative - 1);
            result = (result << 1 | 1 - aSignNegative);
        }
        while (--aNumBits != 0);
        return result;
    }


}
