package TalteTor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Vector;

/** The command-line program: runs SQL statements on Office 365 over a connection string and prints the rows tab-separated. */
public class Office365Shell
{
	private ConnectionInfo connection;
	private QuerySession session;
	private PrintStream out;

	public Office365Shell(String connectionString, PrintStream out)
	{
		this.connection = new ConnectionInfo(connectionString);
		this.session = new QuerySession(connection.getValues());
		this.out = out;
	}

	public static void main(String[] args) throws Exception
	{
		if (args.length == 0)
		{
			System.err.println("Usage: java -jar office365-sql-driver.jar \"Name=Value;...\" [\"SQL\" ...]  (no SQL: one statement a line from standard input)");
			System.exit(2);
		}
		Office365Shell shell = new Office365Shell(args[0], System.out);
		List<String> statements = new ArrayList<String>();
		for (int i = 1; i < args.length; i++)
			statements.add(args[i]);
		if (args.length == 1)
		{
			BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
			for (String line = in.readLine(); line != null; line = in.readLine())
				if (line.trim().length() > 0)
					statements.add(line);
		}
		try
		{
			for (String sql : statements)
				shell.execute(sql);
		}
		catch (Exception e)
		{
			System.out.flush();
			System.err.println(e.getMessage() != null ? e.getMessage() : e.toString());
			System.exit(1);
		}
	}

	public void execute(String sql) throws Exception
	{
		QueryContext query = SqlParser.parse(sql);
		SqlStatement statement = query.getStatement();
		String table = statement.getName();
		Office365Schema schema = Office365Schema.forCatalog(connection.getCatalog());
		switch (query.getType())
		{
		case SELECT:
			String own = schema.hasScript(table + ".RSD") && !table.equalsIgnoreCase("sys_data") ? table + ".RSD" : "SYS_DATA.RSD";
			ScriptEngine engine = engine(query, "GET");
			Vector<ResultRow> rows = own.equals("SYS_DATA.RSD") ? new ApiObjectHandler(connection, query).readRows(q -> engine(q, "GET").run(schema.getScript(own))) : engine.run(schema.getScript(own));
			Vector<String> columns = new Vector<String>(engine.getColumns());
			columns.addAll(engine.getItem("_input").getNames());
			session.putTable(table, block(columns, own.equals("SYS_DATA.RSD") ? ConnectionUtil.getTableColumns(connection, table) : new MetadataTable(), rows));
			QueryRunner runner = new QueryRunner(query, session);
			try
			{
				print(runner.execute(new Executor()));
			}
			finally
			{
				runner.close();
			}
			break;
		case EXECUTE:
			String procedureScript = schema.hasScript(table + ".RSB") ? table + ".RSB" : "SYS_" + table + ".RSB";
			if (!schema.hasScript(procedureScript))
				throw new RequestException("rsb:exec", "The procedure '" + table + "' does not exist.");
			ScriptEngine procedure = engine(query, "POST");
			for (MemberDecl input : statement.getColumns())
				procedure.getCurrent().set(input.getName(), input.getValue().evaluate().asString(null));
			DataBlock output = block(procedure.getColumns(), new MetadataTable(), procedure.run(schema.getScript(procedureScript)));
			session.setLastResult(output);
			print(output);
			break;
		default:
			String method = query.getType() == StatementType.INSERT ? "POST" : query.getType() == StatementType.UPDATE ? "MERGE" : "DELETE";
			DataBlock affected = new DataBlock(engine(query, method).run(schema.getScript("SYS_DATA.RSD")).size());
			session.setLastResult(affected);
			out.println(affected.getRowCount() + " row(s) affected");
		}
	}

	private ScriptEngine engine(QueryContext query, String method) throws Exception
	{
		RequestContext request = new RequestContext();
		request.setAttribute("connection", connection);
		request.setAttribute("query", query);
		if (method.equals("GET"))
			request.setAttribute("pushdown", new Office365QueryFilter().plan(connection, query));
		addInputs(request, query.getCriteria());
		return new ScriptEngine(request, method);
	}

	private static void addInputs(RequestContext request, FilterNode node) throws Exception
	{
		if (node instanceof LogicalCondition && ((LogicalCondition)node).getOperator() == LogicalOperator.And)
		{
			addInputs(request, ((LogicalCondition)node).getLeft());
			addInputs(request, ((LogicalCondition)node).getRight());
		}
		else if (node instanceof ComparisonNode && ((ComparisonNode)node).getOperator() == ComparisonOperator.EQUAL
			&& ((ComparisonNode)node).getLeft() instanceof MemberDecl && ((ComparisonNode)node).getRight() instanceof LiteralValue)
			request.setInput(((MemberDecl)((ComparisonNode)node).getLeft()).getName(), ((ComparisonNode)node).getRight().evaluate().asString(null));
	}

	/** The engine's table of the rows: the declared columns (types: their SQL types, values turned into them), then the other names, as text. */
	static DataBlock block(Vector<String> declared, MetadataTable types, Vector<ResultRow> rows)
	{
		LinkedHashMap<String, String> names = new LinkedHashMap<String, String>();
		for (ColumnDef column : types.getColumns())
			names.put(column.getField().toLowerCase(), column.getField());
		for (String name : declared)
			names.putIfAbsent(name.toLowerCase(), name);
		for (ResultRow row : rows)
			for (String name : row.getNames())
				names.putIfAbsent(name.toLowerCase(), name);
		MethodInfo[] columns = new MethodInfo[names.size()];
		int i = 0;
		for (String name : names.values())
			columns[i++] = new MethodInfo(name, types.hasColumn(name) ? types.getColumn(name).getTypeCode() : 12);
		List<Object[]> values = new ArrayList<Object[]>();
		for (ResultRow row : rows)
		{
			Object[] value = new Object[columns.length];
			for (i = 0; i < columns.length; i++)
			{
				String text = row.getString(columns[i].getName());
				value[i] = Executor.Evaluation.literal(new ValueData(new ValueData(columns[i].getDataType(), text, null).getType(), text));
			}
			values.add(value);
		}
		return new DataBlock(columns, values);
	}

	private void print(ResultTable result) throws Exception
	{
		MethodInfo[] columns = result.getColumns();
		StringBuilder line = new StringBuilder();
		for (int i = 0; i < columns.length; i++)
			line.append(i > 0 ? "\t" : "").append(columns[i].getName());
		out.println(line);
		while (result.next())
		{
			line.setLength(0);
			for (int i = 0; i < columns.length; i++)
			{
				Object value = result.getValue(i);
				line.append(i > 0 ? "\t" : "").append(value == null ? "" : value);
			}
			out.println(line);
		}
	}
}
