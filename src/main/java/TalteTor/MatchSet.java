package TalteTor;

import org.tukaani.xz.lz.Matches;

/** The matches found at one window position, shortest first. */
final class MatchSet
{
    int count;
    final int[] lengths;
    final int[] distances;

    MatchSet(Matches matches)
    {
        count = matches.count;
        lengths = matches.len;
        distances = matches.dist;
    }
}
