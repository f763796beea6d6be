package TalteTor;

import java.io.IOException;
import org.tukaani.xz.rangecoder.RangeEncoder;

/** LZMA encoder base: encodes the symbols that getOptimum picks (literal, match or repeated match) through the range encoder. */
abstract class MatchEncoderBase
{
    final RangeEncoder output;
    final MatchWindow window;
    final int[] repDistances = new int[4];
    final int niceLength;
    int backIndex = 0;
    int lookAhead = -1;

    private final BackoffState state = new BackoffState();
    private final int lc;
    private final int lpMask;
    private final int posMask;
    private final short[][] literals;
    private final short[][] isMatch = new short[12][16];
    private final short[] isRep = new short[12];
    private final short[] isRep0 = new short[12];
    private final short[] isRep1 = new short[12];
    private final short[] isRep2 = new short[12];
    private final short[][] isRep0Long = new short[12][16];
    private final short[][] distSlots = new short[4][64];
    private final short[][] distSpecial = new short[10][];
    private final short[] distAlign = new short[16];
    private final LengthCoder matchLength = new LengthCoder();
    private final LengthCoder repLength = new LengthCoder();

    MatchEncoderBase(RangeEncoder output, MatchWindow window, int lc, int lp, int pb, int dictSize, int niceLength)
    {
        this.output = output;
        this.window = window;
        this.niceLength = niceLength;
        this.lc = lc;
        lpMask = (1 << lp) - 1;
        posMask = (1 << pb) - 1;
        literals = new short[1 << (lc + lp)][0x300];
        for(int i = 0; i < 10; i++)
            distSpecial[i] = new short[2 << (i >> 1)];
        state.reset();
        for(short[][] group : new short[][][] {literals, isMatch, isRep0Long, distSlots, distSpecial, {isRep, isRep0, isRep1, isRep2, distAlign}})
            for(short[] probs : group)
                ShortArrayUtil.fillWithDefault(probs);
    }

    MatchSet findMatches()
    {
        ++lookAhead;
        return window.getMatches();
    }

    void skip(int length)
    {
        lookAhead += length;
        window.skip(length);
    }

    abstract int getOptimum();

    int encodeSymbol() throws IOException
    {
        if(!window.hasEnoughData(lookAhead + 1))
            return 0;
        int length = 1;
        if(lookAhead == -1 && window.getPos() < 0)
        {
            skip(1);
            backIndex = -1;
        }
        else
            length = getOptimum();
        int position = window.getPos() - lookAhead;
        int posState = position & posMask;
        if(backIndex == -1)
        {
            output.encodeBit(isMatch[state.getState()], posState, 0);
            encodeLiteral(position);
        }
        else
        {
            output.encodeBit(isMatch[state.getState()], posState, 1);
            output.encodeBit(isRep, state.getState(), backIndex < 4 ? 1 : 0);
            if(backIndex < 4)
                encodeRepMatch(backIndex, length, posState);
            else
                encodeMatch(backIndex - 4, length, posState);
        }
        lookAhead -= length;
        return length;
    }

    private void encodeLiteral(int position) throws IOException
    {
        int previous = position == 0 ? 0 : window.getByte(lookAhead + 1);
        short[] probs = literals[((position & lpMask) << lc) + (previous >> (8 - lc))];
        int symbol = window.getByte(lookAhead) | 0x100;
        if(state.isLiteral())
        {
            do
            {
                output.encodeBit(probs, symbol >>> 8, (symbol >>> 7) & 1);
                symbol <<= 1;
            }
            while(symbol < 0x10000);
        }
        else
        {
            int matchByte = window.getByte(repDistances[0] + 1 + lookAhead);
            int offset = 0x100;
            do
            {
                matchByte <<= 1;
                output.encodeBit(probs, offset + (matchByte & offset) + (symbol >>> 8), (symbol >>> 7) & 1);
                symbol <<= 1;
                offset &= ~(matchByte ^ symbol);
            }
            while(symbol < 0x10000);
        }
        state.updateLiteral();
    }

    private void encodeMatch(int distance, int length, int posState) throws IOException
    {
        state.updateMatch();
        matchLength.encode(length, posState);
        int slot = distance < 4 ? distance : ((31 - Integer.numberOfLeadingZeros(distance)) << 1) | ((distance >>> (30 - Integer.numberOfLeadingZeros(distance))) & 1);
        output.encodeBitTree(distSlots[Math.min(length - 2, 3)], slot);
        if(slot >= 4)
        {
            int footerBits = (slot >>> 1) - 1;
            int reduced = distance - ((2 | (slot & 1)) << footerBits);
            if(slot < 14)
                output.encodeReverseBitTree(distSpecial[slot - 4], reduced);
            else
            {
                output.encodeDirectBits(reduced >>> 4, footerBits - 4);
                output.encodeReverseBitTree(distAlign, reduced & 15);
            }
        }
        System.arraycopy(repDistances, 0, repDistances, 1, 3);
        repDistances[0] = distance;
    }

    private void encodeRepMatch(int rep, int length, int posState) throws IOException
    {
        int s = state.getState();
        output.encodeBit(isRep0, s, rep == 0 ? 0 : 1);
        if(rep == 0)
            output.encodeBit(isRep0Long[s], posState, length == 1 ? 0 : 1);
        else
        {
            output.encodeBit(isRep1, s, rep == 1 ? 0 : 1);
            if(rep > 1)
                output.encodeBit(isRep2, s, rep - 2);
            int distance = repDistances[rep];
            System.arraycopy(repDistances, 0, repDistances, 1, rep);
            repDistances[0] = distance;
        }
        if(length == 1)
            state.updateShortRep();
        else
        {
            repLength.encode(length, posState);
            state.updateLongRep();
        }
    }

    private final class LengthCoder
    {
        private final short[] choice = new short[2];
        private final short[][] low = new short[16][8];
        private final short[][] mid = new short[16][8];
        private final short[] high = new short[256];

        LengthCoder()
        {
            ShortArrayUtil.fillWithDefault(choice);
            ShortArrayUtil.fillWithDefault(high);
            for(int i = 0; i < 16; i++)
            {
                ShortArrayUtil.fillWithDefault(low[i]);
                ShortArrayUtil.fillWithDefault(mid[i]);
            }
        }

        void encode(int length, int posState) throws IOException
        {
            length -= 2;
            output.encodeBit(choice, 0, length < 8 ? 0 : 1);
            if(length < 8)
                output.encodeBitTree(low[posState], length);
            else
            {
                output.encodeBit(choice, 1, length < 16 ? 0 : 1);
                if(length < 16)
                    output.encodeBitTree(mid[posState], length - 8);
                else
                    output.encodeBitTree(high, length - 16);
            }
        }
    }
}
