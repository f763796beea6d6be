package TalteTor;

import org.tukaani.xz.rangecoder.RangeEncoder;

/** LZMA encoder base: the window, the four repeated distances and the symbol loop around getOptimum. */
abstract class MatchEncoderBase
{
    final RangeEncoder output;
    final MatchWindow window;
    final int[] repDistances = new int[4];
    final int niceLength;
    int backIndex = 0;
    int lookAhead = -1;
    private boolean started = false;

    MatchEncoderBase(RangeEncoder output, MatchWindow window, int lc, int lp, int pb, int dictSize, int niceLength)
    {
        this.output = output;
        this.window = window;
        this.niceLength = niceLength;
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

    int nextSymbol()
    {
        if(!window.hasEnoughData(lookAhead + 1))
            return 0;
        int length = 1;
        if(!started)
        {
            started = true;
            skip(1);
            backIndex = -1;
        }
        else
            length = getOptimum();
        if(backIndex >= 4)
        {
            System.arraycopy(repDistances, 0, repDistances, 1, 3);
            repDistances[0] = backIndex - 4;
        }
        else if(backIndex > 0)
        {
            int distance = repDistances[backIndex];
            System.arraycopy(repDistances, 0, repDistances, 1, backIndex);
            repDistances[0] = distance;
        }
        lookAhead -= length;
        return length;
    }
}
