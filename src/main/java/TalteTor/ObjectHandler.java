package TalteTor;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/** Tells the engine which input columns a table needs before it can be read, and where their values come from; reads a table once per row of their source. */
public abstract class ObjectHandler
{
	protected ConnectionInfo connection;
	protected QueryContext context;
	protected boolean hasInputs;

	public interface RowReader
	{
		Vector<ResultRow> read(QueryContext query) throws Exception;
	}

	public ObjectHandler(ConnectionInfo connection, QueryContext context)
	{
		this.connection = connection;
		this.context = context;
	}

	public abstract ArrayList<InputColumn> getInputs(SqlStatement table, TableRef source);

	public Vector<ResultRow> readRows(RowReader reader) throws Exception
	{
		SqlStatement statement = context.getStatement();
		if (hasInputs)
			for (InputColumn input : getInputs(statement, statement.getTable()))
			{
				if (input.sourceTable == null || input.columns == null)
					continue;
				StringBuilder where = new StringBuilder(input.where == null ? "" : input.where.replaceFirst("(?i)^\\s*WHERE\\s+", ""));
				boolean missing = false;
				for (int i = 0; i < input.columns.length; i++)
				{
					String value = ConnectionUtil.findValue(statement.getCriteria(), input.columns[i]);
					if (value == null)
						missing = true;
					else
						where.append(where.length() > 0 ? " AND " : "").append("[").append(input.sourceColumns[i]).append("] = '").append(value.replace("'", "''")).append("'");
				}
				if (!missing)
					continue;
				Vector<ResultRow> rows = new Vector<ResultRow>();
				QueryContext sourceQuery = SqlParser.parse("SELECT * FROM [" + input.sourceTable + "]" + (where.length() > 0 ? " WHERE " + where : ""));
				for (ResultRow source : select(sourceQuery, reader.read(sourceQuery)))
				{
					SqlStatement bound = (SqlStatement)statement.clone();
					for (int i = 0; i < input.columns.length; i++)
						if (ConnectionUtil.findValue(statement.getCriteria(), input.columns[i]) == null)
						{
							FilterNode condition = new ComparisonNode(new ColumnRef(input.columns[i]), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, source.getString(input.sourceColumns[i])));
							bound.setCriteria(bound.getCriteria() == null ? condition : new LogicalCondition(bound.getCriteria(), LogicalOperator.And, condition));
						}
					rows.addAll(reader.read(new QueryContext(bound)));
				}
				return rows;
			}
		return reader.read(context);
	}

	private static Vector<ResultRow> select(QueryContext query, Vector<ResultRow> rows) throws Exception
	{
		QuerySession session = new QuerySession(new Hashtable<String, String>());
		session.putTable(query.getStatement().getName(), Office365Shell.block(new Vector<String>(), new MetadataTable(), rows));
		ResultTable result = new Executor().execute(new QueryStatement(new QueryConnection(query, new ParameterList())), session, 0);
		Vector<ResultRow> selected = new Vector<ResultRow>();
		while (result.next())
		{
			ResultRow row = new ResultRow();
			for (int i = 0; i < result.getColumns().length; i++)
				row.set(result.getColumns()[i].getName(), result.getValue(i) == null ? null : String.valueOf(result.getValue(i)));
			selected.add(row);
		}
		return selected;
	}
}
