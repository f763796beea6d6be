package TalteTor;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.Base64;
import java.util.List;

/** coreCreateSchema (EXEC CreateSchema): writes a table's .rsd script, its columns and the operations of each method, with XmlWriter. */
public class CreateSchemaOperation implements RequestFilter
{
	private static final String[][] METHODS = { { "GET", "getop" }, { "POST", "postop" }, { "MERGE", "mergeop" }, { "DELETE", "deleteop" } };

	@Override
	public void executeQuery(ServiceRequest request) throws ServiceException
	{
		String tableName = request.getString("TableName");
		if (StringUtils.isNullOrEmpty(tableName))
			throw new ServiceException("CreateSchema needs a TableName.");
		List<ResultRow> columns = new MetadataSource(request).listColumns(tableName);
		if (columns.isEmpty())
			throw new ServiceException("The table '" + tableName + "' does not exist.");
		String fileName = request.getString("FileName");
		Object stream = request.getAttribute("FileStream");
		ByteArrayOutputStream data = new ByteArrayOutputStream();
		XmlWriter writer = new XmlWriter(null, null);
		if (!StringUtils.isNullOrEmpty(fileName))
		{
			writer.setOutputFile(fileName);
			writer.setOverwrite(true);
		}
		else
			writer.setOutputStream(stream instanceof OutputStream ? (OutputStream)stream : data);
		writer.writeStartElement("script", "api", null);
		writer.writeEntity("xmlns:api", null, "http://apiscript.com/ns?v1");
		writer.writeEntity("xmlns:xs", null, "http://www.cdata.com/ns/rsbscript/2");
		writer.writeEntity("xmlns:other", null, "http://apiscript.com/ns?v1");
		writer.writeStartElement("info", "api", null);
		writer.writeEntity("title", null, columns.get(0).getString("TableName"));
		for (ResultRow column : columns)
		{
			writer.writeStartElement("attr", null, null);
			writer.writeEntity("name", null, column.getString("columnname"));
			writer.writeEntity("xs:type", null, column.getString("DataTypeName"));
			writer.writeEntity("key", null, StringUtils.defaultIfEmpty(column.getString("iskey"), "false"));
			writer.writeEntity("readonly", null, StringUtils.defaultIfEmpty(column.getString("IsReadOnly"), "false"));
			for (String name : column.getNames())
				if (name.startsWith("other:") && column.getString(name) != null)
					writer.writeEntity(name, null, column.getString(name));
			writer.writeEndElement();
		}
		writer.writeEndElement();
		for (String[] method : METHODS)
		{
			String op = request.getString(method[1]);
			if (StringUtils.isNullOrEmpty(op))
				continue;
			writer.writeStartElement("script", "api", null);
			writer.writeEntity("method", null, method[0]);
			writer.writeStartElement("call", "api", null);
			writer.writeEntity("op", null, op);
			writer.writeStartElement("push", "api", null);
			writer.writeEndElement();
			writer.writeEndElement();
			writer.writeEndElement();
		}
		writer.endDocument();
		request.setField("Result", "Success");
		if (StringUtils.isNullOrEmpty(fileName) && !(stream instanceof OutputStream))
			request.setField("FileData", Base64.getEncoder().encodeToString(data.toByteArray()));
		request.commit();
	}
}
