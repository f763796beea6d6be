/*
 * Chooses, for each position of an LZ-style encoder, between a literal, one of four repeated
 * distances, and a fresh match from the match finder. getOptimum returns the number of bytes
 * consumed and records the choice in backIndex: -1 for a literal, 0 to 3 for a repeated distance,
 * or distance + 4 for a normal match. A one-position look-ahead can delay a match in favour of a
 * literal; its match results are kept in matches for the next call.
 */
package TalteTor;

final class OptimalMatchEncoder extends MatchEncoderBase
{

    OptimalMatchEncoder(org.tukaani.xz.rangecoder.RangeEncoder output, int lc, int lp, int pb, int dictSize, int extraBefore, int niceLength, int matchFinder, int depthLimit)
    {
        // The window keeps at least extraSizeBefore bytes before the position and 272 after it,
        // with 273 as the longest match length.
        super(output, MatchWindow.create(dictSize, Math.max(extraBefore, extraSizeBefore), extraSizeAfter, niceLength, 273, matchFinder, depthLimit), lc, lp, pb, dictSize, niceLength);
        matches = null;
    }

    /**
     * True when the small distance is under 1/128 of the big one; for example, 100 < 20000 >>> 7
     * (156) gives true.
     */
    private boolean isShortDistance(int smallDistance, int bigDistance)
    {
        return smallDistance < bigDistance >>> 7;
    }

    @Override
    int getOptimum()
    {
        // Reuse the matches found during a previous look-ahead
        if(lookAhead == -1)
            matches = findMatches();
        // The default of -1 marks a literal, which each early return of 1 relies on.
        backIndex = -1;
        // The scan is capped at 273, the longest length the window was created with.
        int avail = Math.min(window.available(), 273);
        if(avail < 2)
            return 1;
        int repBest = 0;
        int repLen = 0;
        // Check the four repeated distances first
        for(int rep = 0; rep < 4; rep++)
        {
            int len = window.matchLength(repDistances[rep], avail);
            if(len < 2)
                continue;
            // A repeated match reaching niceLength is taken at once, and skip moves past the bytes
            // after the first.
            if(len >= niceLength)
            {
                backIndex = rep;
                skip(len - 1);
                return len;
            }
            if(len > repLen)
            {
                repBest = rep;
                repLen = len;
            }
        }

        int mainLen = 0;
        int mainDist = 0;
        if(matches.count > 0)
        {
            // The last entry is the longest match found.
            mainLen = matches.lengths[matches.count - 1];
            mainDist = matches.distances[matches.count - 1];
            if(mainLen >= niceLength)
            {
                backIndex = mainDist + 4;
                skip(mainLen - 1);
                return mainLen;
            }
            // Prefer a one byte shorter match if its distance is much smaller
            for(; matches.count > 1 && mainLen == matches.lengths[matches.count - 2] + 1 && isShortDistance(matches.distances[matches.count - 2], mainDist); mainLen = matches.lengths[matches.count - 1])
            {
                matches.count--;
                mainDist = matches.distances[matches.count - 1];
            }

            // A 2-byte match that far back is treated as no match, so a literal is preferred.
            if(mainLen == 2 && mainDist >= 128)
                mainLen = 1;
        }
        // A repeated distance wins if it is nearly as long as the main match, and more slack is
        // allowed as mainDist grows. For example, repLen 3 against mainLen 5 at distance 1000
        // passes, because 3 + 2 >= 5 and 1000 >= 512.
        if(repLen >= 2 && (repLen + 1 >= mainLen || repLen + 2 >= mainLen && mainDist >= 512 || repLen + 3 >= mainLen && mainDist >= 32768))
        {
            backIndex = repBest;
            skip(repLen - 1);
            return repLen;
        }
        if(mainLen >= 2 && avail > 2)
        {
            // Look at the next position; emit a literal if a better match starts there
            matches = findMatches();
            if(matches.count > 0)
            {
                int newLen = matches.lengths[matches.count - 1];
                int newDist = matches.distances[matches.count - 1];
                if(newLen >= mainLen && newDist < mainDist || newLen == mainLen + 1 && !isShortDistance(mainDist, newDist) || newLen > mainLen + 1 || newLen + 1 >= mainLen && mainLen >= 3 && isShortDistance(newDist, mainDist))
                    return 1;
            }
            // If any repeated distance matches at least mainLen - 1 bytes (minimum 2) at the new
            // position, a literal is emitted now.
            int limit = Math.max(mainLen - 1, 2);
            for(int rep = 0; rep < 4; rep++)
                if(window.matchLength(repDistances[rep], limit) == limit)
                    return 1;

            // skip takes mainLen - 2 because the look-ahead findMatches has already advanced one
            // byte.
            backIndex = mainDist + 4;
            skip(mainLen - 2);
            return mainLen;
        } else
        {
            return 1;
        }
    }

    private static int extraSizeBefore = 1;
    private static int extraSizeAfter = 272;
    /**
     * Holds the latest findMatches result, which the next call reuses when lookAhead is not -1.
     */
    private MatchSet matches;

}
