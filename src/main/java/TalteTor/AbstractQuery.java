/*
 * Base for query helpers bound to one table. initialize stores the table, allocates the entry list
 * and builds two statements: one that carries those entries and one filter with no criteria. The
 * build methods read the table field set there, so initialize has to run before them. They
 * assemble select, filter and update statements from parallel arrays of column names and values.
 * The read helpers turn null result values into caller defaults. bindParameters and filterRows
 * walk a filter tree to pick out parameters whose names appear in it.
 */
package TalteTor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

abstract class AbstractQuery {
	protected final String version = ProductInfo.getProperty("Version");
	protected final String edition = ProductInfo.getProperty("Edition");

	protected TableRef table;
	/**
	 * Allocated by initialize with capacity maxRows and passed to the create-table statement as
	 * its rows.
	 */
	protected ItemList<EntryRecord> entries;
	protected FilterStatement clearTable;
	protected RowsStatement createTable;
	/**
	 * Zero or negative turns off checkExpired; otherwise it is added to a timestamp's getTime()
	 * value, so it uses the same units.
	 */
	protected long cacheAge;
	


	protected AbstractQuery() {
	
	}

	public void setCacheAge(long cacheAge)	{
		this.cacheAge = cacheAge;
	}

	public TableRef getTable() {
		return table;
	}

	/**
	 * Wraps the statement built by initialize in a new connection with an empty parameter list on
	 * each call.
	 */
	public QueryConnection createTableStatement() {
		return new QueryConnection(new QueryContext(createTable), new ParameterList());
	}

	public QueryConnection clearTableStatement() {
		return new QueryConnection(new QueryContext(clearTable), new ParameterList());
	}

	/**
	 * columns becomes the select list, so it must not be null. filterValues must be at least as
	 * long as filterColumns. A String value becomes an equality with a string literal and a
	 * FilterNode value is compared as is. Any other value, including null, is dropped without
	 * error. Example: columns {"Name","Type"} with values {"a", 5} yields only Name = 'a'.
	 */
	protected SelectStatement buildSortedQuery(String[]columns, String[] filterColumns, Object[] filterValues, String[] orderByColumns) {
		SelectStatement query = new SelectStatement(null);
		query.setTable(table);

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
					fs.add(new ComparisonNode(new ColumnRef(filterColumns[i]), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, (String) value)));
				} else if (value instanceof FilterNode) {
					fs.add(new ComparisonNode(new ColumnRef(filterColumns[i]), ComparisonOperator.EQUAL, (FilterNode) value));
				}
			}
			// The equality terms are joined with AND in array order.
			query.setCriteria(Conditions.combine(fs, LogicalOperator.And));
		}


		if (orderByColumns != null && orderByColumns.length > 0) {
			ItemList list = new ItemList<>();
			for (int i = 0; i < orderByColumns.length; i++) {
				// Every sort column is ascending, in the given order.
				list.add(new OrderByItem(new ColumnRef(orderByColumns[i]), SortOrder.Asc, false, false));
			}
			query.setOrderBy(list);
		}


		return query;
	}

	/**
	 * Uses the same value rules as the filter in buildSortedQuery. A null or empty columnNames
	 * array yields a statement over the whole table with no criteria.
	 */
	protected FilterStatement buildFilter(String[] columnNames, Object[] values) {
		FilterStatement query = new FilterStatement(null);
		query.setTable(table);
		if (columnNames != null && columnNames.length > 0) {
			List filters = new ArrayList();
			for (int i = 0; i < columnNames.length; i++) {
				Object value = values[i];
				if (value instanceof String) {
					filters.add(new ComparisonNode(new ColumnRef(columnNames[i]), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, (String) value)));
				} else if (value instanceof FilterNode) {
					filters.add(new ComparisonNode(new ColumnRef(columnNames[i]), ComparisonOperator.EQUAL, (FilterNode) value));
				}
			}
			query.setCriteria(Conditions.combine(filters, LogicalOperator.And));
		}
		return query;
	}

	/**
	 * null sets the column to a null literal, a String becomes a string literal and a LiteralValue
	 * is used as given. Any other type leaves that column out of the statement. Example: {"A","B"}
	 * with {null, 7} updates only A, to null.
	 */
	protected UpdateStatement buildUpdate(String[] columnNames, Object[] values) {
		UpdateStatement statement = new UpdateStatement(null);
		statement.setTable(table);
		ItemList expressions = new ItemList<>(columnNames.length);
		for (int i = 0; i < columnNames.length; i++) {
			Object value = values[i];
			if (value == null) {
				expressions.add(new ColumnRef(columnNames[i], new LiteralValue(ValueData.nullValue())));
			}
			else if (value instanceof String) {
				expressions.add(new ColumnRef(columnNames[i], new LiteralValue(ValueType.STRING, (String) value)));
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
	protected EntryRecord newRecord(String name, String dataType, String size) {
		EntryRecord r = new EntryRecord();
		r.name = name;
		r.dataType = dataType;
		r.size = size;
		return r;
	}

	/**
	 * Asks the reader for a VARCHAR and casts it, so a non-String value throws ClassCastException;
	 * a null value returns defaultValue.
	 */
	protected String readString(ResultTable reader, int columnIndex, String defaultValue) throws Exception {
		String r = (String) reader.getValue(columnIndex, Types.VARCHAR);
		if (r == null) {
			return defaultValue;
		}
		return r;
	}

	/**
	 * Same pattern as readString for a BOOLEAN column.
	 */
	protected boolean readBoolean(ResultTable reader, int columnIndex, boolean defaultValue) throws Exception {
		Object value = reader.getValue(columnIndex, Types.BOOLEAN);
		if (value == null)
			return defaultValue;

		return ((Boolean) value).booleanValue();
	}

	/**
	 * Same pattern as readString for an INTEGER column.
	 */
	protected int readInt(ResultTable reader, int columnIndex, int defaultValue) throws Exception {
		Object value = reader.getValue(columnIndex, Types.INTEGER);
		if (value == null)
			return defaultValue;
		return ((Integer) value).intValue();
	}

	/**
	 * Only DateTimeValue timestamps are checked; anything else, null included, passes. The
	 * comparison is strict. Example: timestamp 1000 with cacheAge 500 expires once now is past
	 * 1500, so now 1600 throws and now 1500 does not.
	 */
	protected void checkExpired(Object timestamp) throws ServiceException {
		if (cacheAge <= 0)	{
			return;
		}

		if (timestamp instanceof DateTimeValue) {
			long now = DateTimeValue.now().getTime();
			if (((DateTimeValue) timestamp).getTime() + cacheAge < now) {
				ErrorDetails eb = new ErrorDetails(ErrorScope.METADATA, "Cache is expired");
				throw TypedFunctionUtil.wrap(eb);
			}
		}
	}

	/**
	 * Only runs the expiry check; nothing is stored.
	 */
	protected void setCreateTime(Object timestamp) throws ServiceException {
		checkExpired(timestamp);
	}

	/**
	 * Returns, in tree order, each parameter whose "@"+name matches a placeholder in the
	 * statement's criteria, ignoring case. A placeholder is a null literal that carries text. A
	 * placeholder used twice adds its parameter twice.
	 */
	protected ParameterList bindParameters(SqlStatement statement, ParameterList parameters) {
		ParameterList bound = new ParameterList(parameters.size());
		collectParameters(statement.getCriteria(), parameters, bound);
		return bound;
	}

	private void collectParameters(FilterNode node, ParameterList parameters, ParameterList bound) {
		if (node instanceof LogicalCondition) {
			collectParameters(((LogicalCondition) node).getLeft(), parameters, bound);
			collectParameters(((LogicalCondition) node).getRight(), parameters, bound);
		} else if (node instanceof ComparisonNode) {
			// Only the right side of a comparison is searched, so placeholders on the left are
			// ignored.
			collectParameters(((ComparisonNode) node).getRight(), parameters, bound);
		} else if (node instanceof ValueListNode) {
			for (FilterNode item : ((ValueListNode) node).getItems())
				collectParameters(item, parameters, bound);
		} else if (node instanceof LiteralValue && ((LiteralValue) node).isNull() && ((LiteralValue) node).getText() != null) {
			for (Parameter p : parameters)
				if (("@" + p.getName()).equalsIgnoreCase(((LiteralValue) node).getText()))
					bound.add(p);
		}
	}

	/**
	 * The table parameter hides the field. With no table or no criteria the result is an empty
	 * list.
	 */
	protected ParameterList filterRows(EntityInfo table, ParameterList sourceRows) {
		
		if (table == null || table.getCriteria() == null)	{
			return new ParameterList(0);
		}
		
		ParameterList rows = new ParameterList();
		collectMatches(table.getCriteria(), sourceRows, rows);
		return rows;
	}


	protected void collectMatches(FilterNode filter, ParameterList sourceRows, ParameterList rows)	{
		if (filter instanceof LogicalCondition) 	{
			LogicalCondition a = (LogicalCondition) filter;
			collectMatches(a.getLeft(), sourceRows, rows);
			collectMatches(a.getRight(), sourceRows, rows);
		}
		else if (filter instanceof ComparisonNode) {
			ComparisonNode c = (ComparisonNode) filter;
			if (c.getRight() instanceof LiteralValue) {
				String s = ((LiteralValue) c.getRight()).getText();
				s = StringUtils.isNullOrEmpty(s) ? s : (s.charAt(0) == '@' ? s.substring(1) : s);
				for (int i = 0; i < sourceRows.size(); i++) {
					if (StringUtils.equalsExact(s, sourceRows.get(i).getName())) {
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
							if (StringUtils.equalsExact(s, sourceRows.get(j).getName())) {
								rows.add(sourceRows.get(j));
								break;
							}
						}
					}
				}
			}
		}		
	}

	/**
	 * table and entries are assigned before the builders run because buildCreateTable reads both.
	 */
	protected final void initialize(TableRef table, int maxRows) {
		this.table = table;
		this.entries = new ItemList<>(maxRows);
		this.createTable = buildCreateTable();
		clearTable = buildClearTable();
	}

	private RowsStatement buildCreateTable() {
		RowsStatement set = new RowsStatement(null);
		set.setTable(table);
		set.setRows(entries);
		return set;
	}

	/**
	 * No criteria is set, so the statement covers every row of the table.
	 */
	private FilterStatement buildClearTable() {
		FilterStatement set = new FilterStatement(null);
		set.setTable(table);
		return set;
	}
}
