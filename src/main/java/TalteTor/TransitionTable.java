package TalteTor;

/**
 * Lookup table giving the resulting type code for a pair of type codes.
 */
final class TransitionTable
{
    /**
     * The 14x14 table is symmetric, so next(a, b) equals next(b, a). Its diagonal maps each listed
     * code to itself. Index 13 covers unlisted codes, and its row and column are all 8.
     */
    private static final int[][] data =
        {   { 12, -6, 5, 4, -5, 2, 3, 6, 8, 5000, 5001, 5002, 5003, 8 },
            { -6, -6, 5, 4, -5, 2, 3, 6, 8, 5000, 5001, 5002, 5003, 8 },
            { 5, 5, 5, 4, -5, 2, 3, 6, 8, 5, 5001, 5002, 5003, 8 },
            { 4, 4, 4, 4, -5, 2, 3, 6, 8, 4, 4, 5002, 5003, 8 },
            { -5, -5, -5, -5, -5, 2, 3, 6, 8, -5, -5, -5, 5003, 8 },
            { 2, 2, 2, 2, 2, 2, 3, 6, 8, 2, 2, 2, 2, 8 },
            { 3, 3, 3, 3, 3, 3, 3, 6, 8, 3, 3, 3, 3, 8 },
            { 6, 6, 6, 6, 6, 6, 6, 6, 8, 6, 6, 6, 6, 8 },
            { 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8 },
            { 5000, 5000, 5, 4, -5, 2, 3, 6, 8, 5000, 5001, 5002, 5003, 8 },
            { 5001, 5001, 5001, 4, -5, 2, 3, 6, 8, 5001, 5001, 5002, 5003, 8 },
            { 5002, 5002, 5002, 5002, -5, 2, 3, 6, 8, 5002, 5002, 5002, 5003, 8 },
            { 5003, 5003, 5003, 5003, 5003, 2, 3, 6, 8, 5003, 5003, 5003, 5003, 8 },
            { 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8, 8 }
        };
    
    /**
     * Returns the table value for the given pair of type codes.
     * 
     * @param state first type code
     * @param type second type code
     * @return int resulting type code
     */
    public static int next(int state, int type)
    {
        // For example, next(5, 4) reads data[2][3] = 4, and next(12, -6) reads data[0][1] = -6.
        return data[toColumn(state)][toColumn(type)];
    }
    
    /*
     * Converts a type code to its index in the table
     */
    private static int toColumn(int stateOrType)
    {
        // Any code not listed maps to index 13, so next returns 8 whenever either argument is
        // unlisted.
        switch (stateOrType)
        {
            case -6               : return 1;
            case -5               : return 4;
            case 2                : return 5;
            case 3                : return 6;
            case 4                : return 3;
            case 5                : return 2;
            case 6                : return 7;
            case 8                : return 8;
            case 12               : return 0;
            case 5000             : return 9;
            case 5001             : return 10;
            case 5002             : return 11;
            case 5003             : return 12;
            default               : return 13;
        }
    }

}
