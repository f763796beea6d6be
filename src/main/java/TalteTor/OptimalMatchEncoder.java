package TalteTor;

final class OptimalMatchEncoder extends MatchEncoderBase
{

    OptimalMatchEncoder(org.tukaani.xz.rangecoder.RangeEncoder output, int i, int j, int k, int l, int i1, int j1, int k1, int l1)
    {
        super(output, MatchWindow.create(l, Math.max(i1, minMatchLength), maxMatchLength, j1, 273, k1, l1), i, j, k, l, j1);
        matches = null;
    }

    private boolean isShortDistance(int i, int j)
    {
        return i < j >>> 7;
    }

    @Override
    int getOptimum()
    {
        // Reuse the matches found during a previous look-ahead
        if(lookAhead == -1)
            matches = findMatches();
        backIndex = -1;
        int i = Math.min(window.available(), 273);
        if(i < 2)
            return 1;
        int j = 0;
        int k = 0;
        // Check the four repeated distances first
        for(int i1 = 0; i1 < 4; i1++)
        {
            int j2 = window.matchLength(repDistances[i1], i);
            if(j2 < 2)
                continue;
            if(j2 >= niceLength)
            {
                backIndex = i1;
                skip(j2 - 1);
                return j2;
            }
            if(j2 > k)
            {
                j = i1;
                k = j2;
            }
        }

        int k1 = 0;
        int j1 = 0;
        if(matches.count > 0)
        {
            k1 = matches.lengths[matches.count - 1];
            j1 = matches.distances[matches.count - 1];
            if(k1 >= niceLength)
            {
                backIndex = j1 + 4;
                skip(k1 - 1);
                return k1;
            }
            // Prefer a one byte shorter match if its distance is much smaller
            for(; matches.count > 1 && k1 == matches.lengths[matches.count - 2] + 1 && isShortDistance(matches.distances[matches.count - 2], j1); k1 = matches.lengths[matches.count - 1])
            {
                matches.count--;
                j1 = matches.distances[matches.count - 1];
            }

            if(k1 == 2 && j1 >= 128)
                k1 = 1;
        }
        if(k >= 2 && (k + 1 >= k1 || k + 2 >= k1 && j1 >= 512 || k + 3 >= k1 && j1 >= 32768))
        {
            backIndex = j;
            skip(k - 1);
            return k;
        }
        if(k1 >= 2 && i > 2)
        {
            // Look at the next position; emit a literal if a better match starts there
            matches = findMatches();
            if(matches.count > 0)
            {
                int l1 = matches.lengths[matches.count - 1];
                int k2 = matches.distances[matches.count - 1];
                if(l1 >= k1 && k2 < j1 || l1 == k1 + 1 && !isShortDistance(j1, k2) || l1 > k1 + 1 || l1 + 1 >= k1 && k1 >= 3 && isShortDistance(k2, j1))
                    return 1;
            }
            int l2 = Math.max(k1 - 1, 2);
            for(int i2 = 0; i2 < 4; i2++)
                if(window.matchLength(repDistances[i2], l2) == l2)
                    return 1;

            backIndex = j1 + 4;
            skip(k1 - 2);
            return k1;
        } else
        {
            return 1;
        }
    }

    private static int minMatchLength = 1;
    private static int maxMatchLength = 272;
    private MatchSet matches;

}
