/*
 * Implements a CHARINDEX function that returns the position of the first argument inside the
 * second. An optional third argument gives a non-negative start offset, and the search itself is
 * handed to TextSearch with the context's options.
 */
package TalteTor;

import java.sql.Types;

public class CharIndexFunction extends BaseFunction {
	
	public CharIndexFunction() {
		// Registers the name, an INTEGER result and an allowed count of two to three arguments.
		super("CHARINDEX", Types.INTEGER, 2, 3);
	}
	
	@Override
	public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
		checkArgCount(args);
		
		// A null in either string argument gives a null result, not -1.
		if (isNull(args[0]) || isNull(args[1]))
            return null;
		
        // The order is reversed: args[1] is the text searched and args[0] is the text sought.
        String toSearch = valueConverter.asString(args[1], null);
        String toFind = valueConverter.asString(args[0], null);
        
        if (toSearch.length() == 0 || toFind.length() == 0)
        	return -1; 
        
        int offset = 0;
        if (args.length > 2) {
        	String offsetText = valueConverter.asString(args[2], null);
        	// Negative offsets clamp to 0, so an offset of -3 searches from the start.
        	offset = Math.max(StringUtils.toInt(offsetText, 0), 0);
        	// An offset equal to the length is still searched, but a length of 5 with offset 6
        	// returns -1.
        	if (offset > toSearch.length()) {
        		return -1;
        	}
        }
        
        return TextSearch.indexOf(context.getOptions(), toSearch, toFind, offset);
	}
}
