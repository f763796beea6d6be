/*
 * Caches one JSON reader for the first argument of JSON query functions, so that repeated
 * evaluations on the same row reuse a single parse. evaluate looks up a StateEntry in the query
 * context's state store. The key is the call site's column rendered as SQL, so the entry is shared
 * by every call on that column. The entry re-reads its JSON only when the row id changes.
 * Arguments other than the first go straight to the base evaluation.
 */
package TalteTor;

import java.util.Hashtable;

class CacheFunction extends QueryFunction
{
	public static final String[] functionNames = {"JSON_EXTRACT", "JSON_COUNT", "JSON_SUM", "JSON_MIN", "JSON_MAX" };
	
	public CacheFunction(FunctionCall call, String name, ExpressionNode parent, Signature signature, FunctionOwner owner) {
		super(call, parent, name, signature, owner);
		
	}
	
	@Override
	protected Object evaluate(int parameterNum, Sequence row, RowSet masterRS, boolean initRequest) throws Exception{
		
		// The first parameter's JSON is parsed once per row and kept in the call site's state entry
		if(parameterNum == 0 && masterRS instanceof CallSite)
		{
			CallSite cs = (CallSite)masterRS;
			CacheFunction.StateEntry entry = getState(cs);
			int rowId = row.getId();
			
			// A new row id, or the -1 start value, triggers re-reading. A matching id reuses the
			// reader as it is, so two calls on row 5 parse only once.
			if(!entry.matches(rowId))
			{
				String json = (String) super.evaluate(parameterNum, row, masterRS, initRequest);
				if(StringUtils.isNullOrEmpty(json))
				{
					// A null or empty value returns null without touching the entry, so its stored
					// row id stays stale and the next call evaluates again.
					return null;
				}
				entry.init(rowId, json);
			}
			return entry.reader;
		}
		
		return super.evaluate(parameterNum, row, masterRS, initRequest);
	}
	
	
	private CacheFunction.StateEntry getState(CallSite cs) throws Exception
	{
		Hashtable stateStore = getContext().getStateStore();
		String sKey = buildCacheKey(cs);
		CacheFunction.StateEntry result = null;
		
		if(stateStore.containsKey(sKey))
		{
			result = (CacheFunction.StateEntry) stateStore.get(sKey);
		}
		else
		{
			result = new CacheFunction.StateEntry();
			stateStore.put(sKey, result);
		}
		
		return result;
	}
	
	
	/**
	 * The key embeds the SQL text for table and column, so call sites on the same column map to
	 * one entry, whatever the function name.
	 */
	private static String buildCacheKey(CallSite cs) throws Exception
	{
		ColumnRef cr = new ColumnRef(cs.getTableName(), cs.getColumnName());
		
		ColumnRefList crs = new ColumnRefList();
		crs.add(cr);
		
		String sSQL = SqlWriter.getInstance().toSql(crs);
		
		return "JSONCoreFunc:QueryContextStateStoreKey:" + sSQL;
	}
	
	
	class StateEntry
	{
		public JsonEventParser reader;
		/**
		 * Starts at -1, so the first matches call fails unless the row id is -1.
		 */
		private int currentRowId = -1;
		
		public void init(int rowId, String json)
		{
			// The parser is created once and reset on later rows. The config calls run after every
			// reset and before setInput hands over the row's JSON.
			if(reader == null)
			{
				reader = new JsonEventParser(null);
			}
			else
			{
				reader.reset();
			}
			reader.setActive(true);
			reader.config("CacheContent=False");
			reader.config("FireEventsOnBrackets=True");
			reader.config("StringProcessingOptions=1");
			reader.setInput(json);
			currentRowId = rowId;
		}
		
		public boolean matches(int rowId)
		{
			return (currentRowId == rowId);
		}
	}

}
