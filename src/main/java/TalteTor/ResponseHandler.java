package TalteTor;

import java.util.ArrayList;

/** Keeps the records ResultParser reads from a write's JSON response. */
public class ResponseHandler implements RowHandler
{
	private ArrayList<ResultRow> rows = new ArrayList<ResultRow>();

	public void setHeaders(ArrayList<ResultRow> headers)
	{
	}

	public void writeAttachment(ServiceRequest row)
	{
		rows.add(row.getFields());
	}

	public ArrayList<ResultRow> getRows()
	{
		return rows;
	}
}
