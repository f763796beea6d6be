/*
 * Builds request URLs for a table-based OData-style service. Callers set a table and HTTP method,
 * fill path parameters from a query, a record or a request context, then call buildUrl, which
 * joins the service root, an API version and an endpoint that EndpointRegistry builds from table,
 * method and parameters. Parameters live in urlParams and are flattened lazily by syncParams into
 * a cached name/value array shared by buildUrl, getMissingParameters, isEntitySet and hasParam;
 * paramsDirty marks when that array must be rebuilt. The two disallow flags make buildUrl refuse
 * endpoints under /me.
 */
package TalteTor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

public class ODataUrlBuilder {
    ConnectionHandle connection = null;
    String table = null;
    /**
     * Keys are URL-encoded parameter names; null values are stored as empty strings.
     */
    Hashtable urlParams = new Hashtable();
    boolean paramsDirty = false;
    Hashtable extraParams = new Hashtable();
    boolean useAppUrl = false;
    String httpMethod = null;
    String serviceRoot = null;
    private boolean defaultUserAllowed = true;
    private boolean defaultGroupsAllowed = true;
    public static final String[] SYSTEM_PARAMS = new String[]{"$count", "$expand", "$filter", "$format", "$orderby", "$search", "$select", "$skip", "$top", "$ref", "$val", "$batch"};
    /**
     * Flattened copy of urlParams as name, value, name, value; rebuilt only when paramsDirty is
     * set or it has never been built.
     */
    private String[] paramNameValues = null;

    public void disallowAllUsers() {
        this.defaultUserAllowed = false;
    }

    public void disallowAllGroups() {
        this.defaultGroupsAllowed = false;
    }

    private static String stripTrailingSegment(String baseUrl) {
        String stripped = baseUrl.endsWith("/") ? baseUrl.substring(0, baseUrl.length() - 1) : baseUrl;
        int lastSlash = stripped.lastIndexOf('/');
        if (lastSlash > 8) {
            stripped = stripped.substring(0, lastSlash);
        }
        return stripped;
    }

    public ODataUrlBuilder(ServiceRequest api) {
        try {
            ConnectionInfo conn = (ConnectionInfo) api.getAttribute("connection");
            this.connection = conn.getHandle();
            String root = ODataHelper.buildBaseUrl(conn);
            this.serviceRoot = stripTrailingSegment(root);
        } catch (Exception e) {
            this.connection = null;
        }
    }

    public ODataUrlBuilder(ServiceRequest api, String method) {
        try {
            ConnectionInfo conn = (ConnectionInfo) api.getAttribute("connection");
            this.connection = conn.getHandle();
            String root = ODataHelper.buildBaseUrl(conn);
            this.serviceRoot = stripTrailingSegment(root);
        } catch (Exception e) {
            this.connection = null;
        }
        this.httpMethod = StringUtils.toUpper(method);
    }

    public ODataUrlBuilder(ConnectionInfo conn) {
        String root = ODataHelper.buildBaseUrl(conn);
        this.serviceRoot = stripTrailingSegment(root);
    }

    public void setTable(String name) {
        this.table = name;
    }

    public void setUseAppUrl(boolean useAppUrl) {
        this.useAppUrl = useAppUrl;
    }

    public void setHttpMethod(String method) {
        // Methods outside the five listed are ignored, keeping the previous method.
        if (StringUtils.inArray(method, new String[]{"GET", "POST", "PATCH", "PUT", "DELETE"}, true)) {
            this.httpMethod = StringUtils.toUpper(method);
        }
    }

    public void setUrlParam(String name, String value) throws ApiException {
        if (StringUtils.isNullOrEmpty(name)) {
            throw ErrorFactory.createFromMessage("Cannot set a value for a null url parameter name.");
        }
        if (StringUtils.isNullOrEmpty(this.table)) {
            throw ErrorFactory.createFromMessage("Cannot set url params before the table is chosen.");
        }
        this.urlParams.put(encodeName(name), value == null ? "" : value);
        this.paramsDirty = true;
    }

    public String buildUrl() throws RequestException {
        // Runs first so the registry sees parameters added since the last build.
        syncParams();
        String endpoint = EndpointRegistry.buildUrl(this.useAppUrl, this.httpMethod, this.table, this.paramNameValues);
        checkEndpoint(endpoint);
        if (this.serviceRoot == null) {
            return endpoint;
        }
        String version = EndpointRegistry.getApiVersion(this.httpMethod, this.table);
        return this.serviceRoot + '/' + version + endpoint;
    }

    private void checkEndpoint(String endpoint) throws RequestException {
        // A slash is appended so an endpoint ending in /me also matches the /me/ test; the
        // memberOf test runs first because those paths also contain /me/, so they report the group
        // message when groups are disallowed.
        String e = endpoint + "/";
        if (!this.defaultGroupsAllowed && StringUtils.contains(e, "/me/memberOf", false)) {
            throw ErrorFactory.createFromMessage("The /me/memberOf/ endpoint is disallowed when DefaultGroups is AllGroups. Add a GroupId filter to target a specific group (e.g. WHERE GroupId = '...').");
        }
        if (!this.defaultUserAllowed && StringUtils.contains(e, "/me/", false)) {
            throw ErrorFactory.createFromMessage("The /me/ endpoint is disallowed when DefaultUser is AllUsers. Add a UserId filter or input parameter to target a specific user (e.g. WHERE UserId = '...').");
        }
    }

    public String[] getMissingParameters() throws ApiException {
        syncParams();
        ArrayList paramNames = new ArrayList();
        // Only parameters with a non-empty value count as supplied.
        for (int i = 0; i < this.paramNameValues.length; i += 2) {
            if (!StringUtils.isNullOrEmpty(this.paramNameValues[i + 1])) {
                paramNames.add(this.paramNameValues[i]);
            }
        }
        String[] missingParams = EndpointRegistry.resolveMissingParams(this.useAppUrl, this.httpMethod, this.table, paramNames, false);
        // The table's own id parameter is reported under the generic name "id".
        for (int i = 0; i < missingParams.length; i++) {
            if (StringUtils.equalsIgnoreCase(missingParams[i], EndpointRegistry.findIdParameter(this.table))) {
                missingParams[i] = "id";
            }
        }
        return missingParams;
    }

    private void syncParams() {
        if (this.paramsDirty || this.paramNameValues == null) {
            int index = 0;
            // Pairs follow Hashtable enumeration, so they come out in no fixed order; names sit at
            // even indexes and values at the following odd ones.
            String[] nameValues = new String[this.urlParams.size() * 2];
            Enumeration urlParamEnum = this.urlParams.keys();
            while (urlParamEnum.hasMoreElements()) {
                String name = (String) urlParamEnum.nextElement();
                nameValues[index] = name;
                nameValues[index + 1] = (String) this.urlParams.get(name);
                index += 2;
            }
            this.paramNameValues = nameValues;
            this.paramsDirty = false;
        }
    }

    public boolean isEntitySet() throws ApiException {
        syncParams();
        return EndpointRegistry.isCollectionResult(this.useAppUrl, this.httpMethod, this.table, this.paramNameValues);
    }

    public boolean hasParam(String param) throws ApiException {
        // A name without a leading $ gets one, so "top" is looked up as "$top".
        if (param.charAt(0) != '$') {
            param = "$" + param;
        }
        syncParams();
        String params = EndpointRegistry.getQueryOptions(this.useAppUrl, this.httpMethod, this.table, this.paramNameValues);
        return StringUtils.contains(params, param, true);
    }

    /**
     * For each parameter the registry lists for this method and normalized table, takes a value
     * from the query by raw name, then by normalized column name, and stores it.
     */
    public void fillFromRequest(QueryContext q) throws ApiException {
        String value;
        ArrayList paramNames = EndpointRegistry.listParameters(this.httpMethod, NameNormalizer.normalizeTable(this.table));
        if (paramNames == null) {
            throw ErrorFactory.createFromMessage("Unable to find a table by the name '" + NameNormalizer.normalizeTable(this.table) + "'");
        }
        Iterator iter = paramNames.iterator();
        while (iter.hasNext()) {
            String rawName = (String) iter.next();
            String name = NameNormalizer.normalizeColumn(rawName);
            if (StringUtils.isNullOrEmpty(value = resolveValue(q, rawName))) {
                value = resolveValue(q, name);
            }
            // The placeholders CurrentUser for GroupId and DefaultUser for UserId are treated as
            // no value.
            if (StringUtils.equalsIgnoreCase("GroupId", rawName) && StringUtils.equalsIgnoreCase("CurrentUser", value)) {
                value = "";
            }
            if (StringUtils.equalsIgnoreCase("UserId", rawName) && StringUtils.equalsIgnoreCase("DefaultUser", value)) {
                value = "";
            }
            // An empty value for the table's singular id is taken from the query's "id" column:
            // table Users gives Userid, which matches UserId ignoring case.
            if (StringUtils.isNullOrEmpty(value) && (StringUtils.equalsIgnoreCase(rawName, this.table.substring(0, this.table.length() - 1) + "id") || StringUtils.equalsIgnoreCase(rawName, NameNormalizer.normalizeTable(this.table).substring(0, NameNormalizer.normalizeTable(this.table).length() - 1) + "id"))) {
                setUrlParam(rawName, resolveValue(q, "id"));
            } else if (!StringUtils.contains(this.table, "Businesses", true) || !StringUtils.equalsIgnoreCase(rawName, this.table.substring(0, this.table.length() - 2) + "id")) {
                // A non-empty value always overwrites; an empty one is stored only when the name
                // has no entry yet, so earlier values are not blanked.
                if (!StringUtils.isNullOrEmpty(value) || this.urlParams.get(rawName) == null) {
                    setUrlParam(rawName, value);
                }
            } else {
                setUrlParam(rawName, resolveValue(q, "id"));
            }
        }
    }

    /**
     * Fills parameters from record properties using the singular-id and no-blanking rules of
     * fillFromRequest, without its placeholder or Businesses handling.
     */
    public void fillFromRecord(ConnectionInfo record) throws RequestException {
        ArrayList paramNames = EndpointRegistry.listParameters(this.httpMethod, NameNormalizer.normalizeTable(this.table));
        Iterator iter = paramNames.iterator();
        while (iter.hasNext()) {
            String name = (String) iter.next();
            String value = record.getProperty(name);
            if (StringUtils.isNullOrEmpty(value) && (StringUtils.equalsIgnoreCase(name, this.table.substring(0, this.table.length() - 1) + "id") || StringUtils.equalsIgnoreCase(name, NameNormalizer.normalizeTable(this.table).substring(0, NameNormalizer.normalizeTable(this.table).length() - 1) + "id"))) {
                setUrlParam(name, record.getProperty("id"));
            } else if (!StringUtils.isNullOrEmpty(value) || this.urlParams.get(name) == null) {
                setUrlParam(name, value);
            }
        }
    }

    public void fillFromContext(RequestTarget context) throws RequestException {
        ArrayList paramNames = EndpointRegistry.listParameters(this.httpMethod, NameNormalizer.normalizeTable(this.table));
        Iterator iter = paramNames.iterator();
        while (iter.hasNext()) {
            String name = (String) iter.next();
            String value = context.getString(name);
            if (StringUtils.isNullOrEmpty(value) && (StringUtils.equalsIgnoreCase(name, this.table.substring(0, this.table.length() - 1) + "id") || StringUtils.equalsIgnoreCase(name, NameNormalizer.normalizeTable(this.table).substring(0, NameNormalizer.normalizeTable(this.table).length() - 1) + "id"))) {
                setUrlParam(name, context.getString("id"));
            } else if (!StringUtils.equalsIgnoreCase(value, "me") || !StringUtils.equalsIgnoreCase(name, "UserId")) {
                if (!StringUtils.isNullOrEmpty(value) || this.urlParams.get(name) == null) {
                    setUrlParam(name, value);
                }
            }
        }
    }

    private String resolveValue(QueryContext q, String name) throws ApiException {
        // GET, DELETE and PATCH read values from the statement's criteria and POST from its
        // columns; any other method yields an empty string.
        switch (this.httpMethod) {
            case "GET":
                return ConnectionUtil.findValue(q.getStatement().getCriteria(), name);
            case "POST":
                return ConnectionUtil.findValue(q.getStatement().getColumns(), name);
            case "DELETE":
                return ConnectionUtil.findValue(q.getStatement().getCriteria(), name);
            case "PATCH":
                return ConnectionUtil.findValue(q.getStatement().getCriteria(), name);
            default:
                return "";
        }
    }

    public static String encodeName(String name) {
        return StringUtils.urlEncode(name);
    }
}
