package TalteTor;

public class CharIndexFunction extends BaseFunction {
	
	public CharIndexFunction() {
		super("CHARINDEX", 4, 2, 3);
	}
	
	@Override
	public Object evaluate(EvaluationContext session, Object[] args) throws Exception {
		checkArgCount(args);
		
		if (isNull(args[0]) || isNull(args[1]))
            return null;
		
        String s1 = sharedPool.asString(args[1], (String) null);
        String s2 = sharedPool.asString(args[0], (String) null);
        
        if (s1.length() == 0 || s2.length() == 0)
        	return -1; 
        
        int offset = 0;
        if (args.length > 2) {
        	String offsetText = sharedPool.asString(args[2], (String) null);
        	offset = Math.max(StringUtils.parseInt(offsetText, 0), 0);
        	if (offset > s1.length()) {
        		return -1;
        	}
        }
        
        return TextSearch.indexOf(session.getOptions(), s1, s2, offset);
	}
}
