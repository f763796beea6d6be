/*
 * Updates an existing remote entity through a batch-style request and records, for each row sent,
 * the key values needed to match that row to its batch response. update() decides between an
 * update and the finish path, picks the HTTP method through getHttpMethod(), and submits the
 * request. The per-row work happens in addRequest(), which appends one key-value map to
 * batchResults per request. addParts() then hands batchResults to the base class, so their order
 * must match the order of the requests.
 */
package TalteTor;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

public class BatchUpdateRequest extends AbstractBatchRequest
{
    protected String targetName = "";
    protected String httpMethodName = "";
    protected Vector batchResults = new Vector();
    Hashtable<String, ColumnDef> entityMap = new Hashtable();

    @Override // AbstractRequestExecutor
    public String getDisplayName()
    {
        return "";
    }

    @Override // Command
    public void update(RequestContext context) throws ServiceException
    {
        initialize(context, RequestOperation.UPDATE);

        // An entity that is missing, or that has no id, counts as a create and goes straight to
        // finish() without submitting anything.
        isCreate = entity == null || entity.getId() == null;

        if (!isCreate)
        {
            try
            {
                // Storing the resolved method in params makes the first branch of getHttpMethod()
                // return it on later calls.
                params.set("httpmethod", getHttpMethod());
                submitRequest(context, entityMap, new ResponseHandler(), entity.getPath(), "", requestUrl, "update", entity.getPath());
            }
            catch (ServiceException ex)
            {
                // These four message fragments are rethrown as a data-source-scoped error that
                // wraps the original exception; any other ServiceException propagates unchanged.
                if (StringUtils.messageOf(ex).contains("Resource not found for the segment") ||
                        StringUtils.messageOf(ex).contains("The specified entity does not exist.") ||
                        StringUtils.messageOf(ex).contains("Resource could not be discovered.") ||
                        StringUtils.messageOf(ex).contains("Id is malformed."))
                {
                    ErrorDetails error = ErrorDetails.message(StringUtils.messageOf(ex)).category(ErrorScope.DATA_SOURCE).build();
                    throw ErrorFactory.create(error, ex);
                }

                throw ex;
            }
        }
        else
        {
            finish(context);
        }
    }

    @Override
    protected String getHttpMethod() throws ServiceException
    {
        // The first non-blank source wins: the request parameter, then the trimmed
        // UpdateHTTPMethod connection property, then a version default for updates. For example,
        // version 3 gives PATCH and version 2 gives PUT. For a create with no setting, the
        // previous httpMethodName is returned, which starts empty.
        if (!StringUtils.isBlank(params.getString("httpmethod")))
            httpMethodName = params.getString("httpmethod");
        else if (!StringUtils.isBlank(connectionInfo.getProperty("UpdateHTTPMethod")))
            httpMethodName = StringUtils.trim(connectionInfo.getProperty("UpdateHTTPMethod"));
        else if (!isCreate && StringUtils.isBlank(httpMethodName))
            httpMethodName = getVersion() >= 3 ? "PATCH" : "PUT";

        return httpMethodName;
    }

    @Override
    protected void addParts(ODataUrlBuilder builder, RequestTarget[] targets) throws ServiceException
    {
        super.addParts(context, builder, keyMap, targets, batchResults);
    }

    @Override
    protected void addRequest(int id, String baseUrl, ServiceRequest sink, RequestTarget outputRow, RequestTarget globalParams, String suffix) throws ServiceException
    {
        RequestTarget target = createTarget(context, outputRow, globalParams);

        // The row's own URL is appended to the caller's suffix together with the query string, so
        // each batch part addresses its specific entity.
        String requestBase = buildUrl(serviceUrl, resourcePath, getVersion(), false, target, "");
        super.addRequest(id, baseUrl, sink, outputRow, globalParams, StringUtils.join(suffix, requestBase + getQueryString()));

        // Remember the key field values of this row for matching the batch response
        Hashtable keyValues = new Hashtable();
        Enumeration keys = keyMap.keys();

        while (keys.hasMoreElements())
        {
            String key = (String) keys.nextElement();
            String fieldName = keyMap.get(key);
            // Lookups use the lower-cased field name, and absent fields or null values are
            // skipped, so a row's map can hold fewer entries than keyMap.
            if (outputRow.indexOf(fieldName.toLowerCase()) > -1)
            {
                String value = outputRow.valueAt(outputRow.indexOf(fieldName.toLowerCase()));
                if (value != null)
                    keyValues.put(fieldName, value);
            }
        }

        // One map is added per request, even if it is empty, which keeps batchResults
        // index-aligned with the request order.
        batchResults.add(keyValues);
    }
}
