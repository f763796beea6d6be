package TalteTor;

import java.sql.Types;

public class CharIndexFunction extends BaseFunction {
	
	public CharIndexFunction() {
		super("CHARINDEX", Types.INTEGER, 2, 3);
	}
	
	@Override
	public Object evaluate(EvaluationContext context, Object[] args) throws Exception {
		checkArgCount(args);
		
		if (isNull(args[0]) || isNull(args[1]))
            return null;
		
        String s1 = valueConverter.asString(args[1], null);
        String s2 = valueConverter.asString(args[0], null);
        
        if (s1.length() == 0 || s2.length() == 0)
        	return -1; 
        
        int offset = 0;
        if (args.length > 2) {
        	String offsetText = valueConverter.asString(args[2], null);
        	offset = Math.max(StringUtils.parseInt(offsetText, 0), 0);
        	if (offset > s1.length()) {
        		return -1;
        	}
        }
        
        return TextSearch.indexOf(context.getOptions(), s1, s2, offset);
	}
}
