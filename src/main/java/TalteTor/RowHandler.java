package TalteTor;

import java.util.ArrayList;

/** Takes the rows ResultParser reads from a JSON response, each as a context whose fields are the row. */
public interface RowHandler
{
	void setHeaders(ArrayList<ResultRow> headers) throws RequestException;

	void writeAttachment(ServiceRequest row) throws RequestException;
}
