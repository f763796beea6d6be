package TalteTor;

import java.util.ArrayList;
import java.util.List;

abstract class AbstractQuery {
	protected final String version = ProductInfo.getProperty("Version");
	protected final String edition = ProductInfo.getProperty("Edition");

	protected ParentSearchInfo session;
	protected ItemList<EntryRecord> entries;
	protected FilterStatement filterSet;
	protected RowsStatement sortSet;
	protected long cacheAge;
	


	protected AbstractQuery() {
	
	}

	public void setCacheAge(long cacheAge)	{
		this.cacheAge = cacheAge;
	}

	public ParentSearchInfo getSession() {
		return session;
	}

	public QueryExecutor2 sortSetStatement() {
		return new QueryExecutor2(new QueryContext(sortSet), new NamedList());
	}

	public QueryExecutor2 filterSetStatement() {
		return new QueryExecutor2(new QueryContext(filterSet), new NamedList());
	}

	protected SelectStatement buildSortedQuery(String[]columns, String[] filterColumns, Object[] filterValues, String[] orderByColumns) {
		SelectStatement query = new SelectStatement(null);
		query.setTable(session);

		ItemList expressions = new ItemList<>(columns.length);
		for (int i = 0; i < columns.length; i++) {
			expressions.add(new ColumnRef(columns[i]));
		}


		query.setColumns(expressions);
		if (filterColumns != null && filterColumns.length > 0) {
			List fs = new ArrayList();
			for (int i = 0; i < filterColumns.length; i++) {
				Object value = filterValues[i];
				if (value instanceof String) {
					fs.add(new ComparisonNode(new ColumnRef(filterColumns[i]), ComparisonOperator.EQUAL, new LiteralValue(LiteralKind.STRING, (String) value)));
				} else if (value instanceof FilterNode) {
					fs.add(new ComparisonNode(new ColumnRef(filterColumns[i]), ComparisonOperator.EQUAL, (FilterNode) value));
				}
			}
			query.setCriteria(MethodRefs.combine(fs, LogicalOperator.And));
		}


		if (orderByColumns != null && orderByColumns.length > 0) {
			ItemList list = new ItemList<>();
			for (int i = 0; i < orderByColumns.length; i++) {
				list.add(new OrderByItem(new ColumnRef(orderByColumns[i]), SortOrder.Asc, false, false));
			}
			query.setOrderBy(list);
		}


		return query;
	}

	protected FilterStatement buildFilter(String[] columnNames, Object[] values) {
		FilterStatement query = new FilterStatement(null);
		query.setTable(session);
		if (columnNames != null && columnNames.length > 0) {
			List filters = new ArrayList();
			for (int i = 0; i < columnNames.length; i++) {
				Object value = values[i];
				if (value instanceof String) {
					filters.add(new ComparisonNode(new ColumnRef(columnNames[i]), ComparisonOperator.EQUAL, new LiteralValue(LiteralKind.STRING, (String) value)));
				} else if (value instanceof FilterNode) {
					filters.add(new ComparisonNode(new ColumnRef(columnNames[i]), ComparisonOperator.EQUAL, (FilterNode) value));
				}
			}
			query.setCriteria(MethodRefs.combine(filters, LogicalOperator.And));
		}
		return query;
	}

	protected UpdateStatement buildUpdate(String[] columnNames, Object[] values) {
		UpdateStatement statement = new UpdateStatement(null);
		statement.setTable(session);
		ItemList expressions = new ItemList<>(columnNames.length);
		for (int i = 0; i < columnNames.length; i++) {
			Object value = values[i];
			if (value == null) {
				expressions.add(new ColumnRef(columnNames[i], new LiteralValue(TypedValue.nullValue())));
			}
			else if (value instanceof String) {
				expressions.add(new ColumnRef(columnNames[i], new LiteralValue(LiteralKind.STRING, (String) value)));
			}
			else if (value instanceof LiteralValue) {
				expressions.add(new ColumnRef(columnNames[i], (LiteralValue) value));
			}
		}
		statement.setColumns(expressions);
		return statement;
	}
	
	
	/*
	 * Creates a record holding the given values
	 */
	protected EntryRecord newRecord(String name, String description, String type) {
		EntryRecord r = new EntryRecord();
		r.name = name;
		r.description = description;
		r.type = type;
		return r;
	}

	protected String readString(ResultTable column, int rowNum, String defaultValue) throws Exception {
		String r = (String) column.getValue(rowNum, 12);
		if (r == null) {
			return defaultValue;
		}
		return r;
	}

	protected boolean readBoolean(ResultTable column, int rowNum, boolean defaultValue) throws Exception {
		Object value = column.getValue(rowNum, 16);
		if (value == null)
			return defaultValue;

		return ((Boolean) value).booleanValue();
	}

	protected int readInt(ResultTable column, int rowNum, int defaultValue) throws Exception {
		Object value = column.getValue(rowNum, 4);
		if (value == null)
			return defaultValue;
		return ((Integer) value).intValue();
	}

	protected void checkExpired(Object _timestamp) throws ServiceException {
		if (cacheAge <= 0)	{
			return;
		}

		if (_timestamp instanceof DateTimeValue) {
			DateTimeValue timestamp = DateTimeValue.now();
			long now = timestamp.getTime();
			if (((DateTimeValue) _timestamp).getTime() + cacheAge < now) {
				ErrorDetails eb = new ErrorDetails(ErrorScope.METADATA, "Cache is expired");
				throw TypedFunctionUtil.toException(eb);
			}
		}
	}

	protected NamedList filterRows(EntityInfo table, NamedList sourceRows) {
		
		if (table == null || table.getCriteria() == null)	{
			return new NamedList(0);
		}
		
		NamedList rows = new NamedList();
		collectMatches(table.getCriteria(), sourceRows, rows);
		return rows;
	}


	protected void collectMatches(FilterNode filter, NamedList sourceRows, NamedList rows)	{
		if (filter instanceof AndNode) 	{
			AndNode a = (AndNode) filter;
			collectMatches(a.getLeft(), sourceRows, rows);
			collectMatches(a.getRight(), sourceRows, rows);
		}
		else if (filter instanceof ComparisonNode) {
			ComparisonNode c = (ComparisonNode) filter;
			if (c.getRight() instanceof LiteralValue) {
				String s = ((LiteralValue) c.getRight()).getText();
				s = StringUtils.isNullOrEmpty(s) ? s : (s.charAt(0) == '@' ? s.substring(1) : s);
				for (int i = 0; i < sourceRows.size(); i++) {
					if (StringUtils.isEqual(s, sourceRows.get(i).getName())) {
						rows.add(sourceRows.get(i));
						break;
					}
				}
			} else if (c.getRight() instanceof ValueListNode) {
				FilterNode[] list = ((ValueListNode) c.getRight()).getItems();
				for (int i = 0; i < list.length; i++) {
					FilterNode node = list[i];
					if (node instanceof LiteralValue) {
						String s = ((LiteralValue) node).getText();
						s = StringUtils.isNullOrEmpty(s) ? s : (s.charAt(0) == '@' ? s.substring(1) : s);
						for (int j = 0; j < sourceRows.size(); j++) {
							if (StringUtils.isEqual(s, sourceRows.get(j).getName())) {
								rows.add(sourceRows.get(j));
								break;
							}
						}
					}
				}
			}
		}		
	}

	protected final void initialize(ParentSearchInfo session, int maxRows) {
		this.session = session;
		this.entries = new ItemList<>(maxRows);
		this.sortSet = createSortSet();
		filterSet = createFilterSet();
	}

	private RowsStatement createSortSet() {
		RowsStatement set = new RowsStatement(null);
		set.setTable(session);
		set.setRows(entries);
		return set;
	}

	private FilterStatement createFilterSet() {
		FilterStatement set = new FilterStatement(null);
		set.setTable(session);
		return set;
	}
}
