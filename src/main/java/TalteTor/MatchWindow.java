package TalteTor;

import org.tukaani.xz.ArrayCache;
import org.tukaani.xz.lz.LZEncoder;

/** The LZMA sliding window and match finder, handed on to xz's LZEncoder. */
final class MatchWindow
{
    private final LZEncoder lz;

    private MatchWindow(LZEncoder lz)
    {
        this.lz = lz;
    }

    static MatchWindow create(int dictSize, int extraBefore, int extraAfter, int niceLength, int matchLenMax, int matchFinder, int depthLimit)
    {
        return new MatchWindow(LZEncoder.getInstance(dictSize, extraBefore, extraAfter, niceLength, matchLenMax, matchFinder, depthLimit, ArrayCache.getDefaultCache()));
    }

    int fill(byte[] data, int offset, int length)
    {
        return lz.fillWindow(data, offset, length);
    }

    void setFinishing()
    {
        lz.setFinishing();
    }

    boolean hasEnoughData(int alreadyRead)
    {
        return lz.hasEnoughData(alreadyRead);
    }

    int getPos()
    {
        return lz.getPos();
    }

    int getByte(int backward)
    {
        return lz.getByte(backward);
    }

    int available()
    {
        return lz.getAvail();
    }

    int matchLength(int distance, int lengthLimit)
    {
        return lz.getMatchLen(distance, lengthLimit);
    }

    MatchSet getMatches()
    {
        return new MatchSet(lz.getMatches());
    }

    void skip(int length)
    {
        lz.skip(length);
    }
}
