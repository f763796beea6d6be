/*
 * Builds remote query text for a query builder that covers mail, contact, event, drive and task
 * tables. setFilter walks an AND-only filter tree and stores column-to-literal pairs in
 * queryParams. buildFilter then fills in any missing start or end date bound, and getFilter turns
 * both bounds into StartDateTime and EndDateTime parameters, so the calls must come in that order.
 * buildComparison decides for each comparison whether the base builder sends it remotely or
 * whether it is evaluated locally. It uses findUsableComparison and tracks in inOrGroup whether it
 * is inside an OR. Other overrides change the base filter clause, select list and sort field
 * according to the table name.
 */
package TalteTor;

import java.sql.Types;
import java.util.Hashtable;
import java.util.List;

public class QueryOptions extends BaseQueryBuilder {

    /**
     * Keys are column names in lower case, as setFilter writes them, which matches the lower-case
     * lookups in getKeyValue and buildFilter.
     */
    private Hashtable<String, String> queryParams = new Hashtable<String, String>();
    private String customParams = "";

    /**
     * Dates are handled in UTC, with seven fractional-second digits in both input and output, and
     * results are returned as strings.
     */
    public QueryOptions() {
        super();

        this.setUseUtc(true);
        this.setOutputFormat("yyyy-MM-dd'T'HH:mm:ss.fffffffZ");
        this.setInputFormat("yyyy-MM-dd'T'HH:mm:ss.fffffff");

        this.setResultFormat(ResultFormat.AS_STRING);
    }

    public String getKeyValue(String tableName) {
        // For EventOccurrences an events_id filter takes precedence over id; other tables use only
        // id, and null means neither was filtered.
        if (StringUtils.equalsIgnoreCase(tableName, "EventOccurrences") && queryParams.containsKey("events_id")) {
            return queryParams.get("events_id");
        }

        return queryParams.containsKey("id") ? queryParams.get("id") : null;
    }

    public String buildFilterClause(SqlStatement description) throws ServiceException {
        String tableName = description.getName();
        String messageId = ConnectionUtil.findValue(description.getCriteria(), "messageId");
        String eventId = ConnectionUtil.findValue(description.getCriteria(), "eventId");

        // An attachment table filtered by its parent message or event id gets no remote filter
        // clause at all.
        if (tableName.equalsIgnoreCase("MessageAttachments") && !StringUtils.isBlank(messageId)) {
            return "";
        }
        else if (tableName.equalsIgnoreCase("EventAttachments") && !StringUtils.isBlank(eventId)) {
            return "";
        }

        String res = super.buildFilterClause(description);

        // When no default sort field exists, a lower bound on createdDateTime is put in front of a
        // non-empty base clause, so "subject eq 'x'" becomes "createdDateTime gt
        // 1601-01-01T00:00:00.000Z and subject eq 'x'".
        if (StringUtils.containsAny(description.getName(), new String[] {"messages", "contacts", "events"}, true)
                && StringUtils.isBlank(super.defaultSortField(description)) && !StringUtils.isBlank(res)) {
            return "createdDateTime gt 1601-01-01T00:00:00.000Z and " + res;
        }

        return res;
    }

    /**
     * Takes the column from the left side, or from the right when only that side is a column. It
     * returns the column's definition when the table and field pair appears in the rules below;
     * the first rule that matches wins. It returns null when neither side is a column or when no
     * rule matches.
     */
    private ColumnDef findUsableComparison(ComparisonNode node) throws ServiceException {
        ColumnRef left = null;
        if (node.getLeft() instanceof ColumnRef) {
            left = (ColumnRef) node.getLeft();
        }
        else if (node.getRight() instanceof ColumnRef) {
            left = (ColumnRef) node.getRight();
        }
        else {
            return null;
        }

        ColumnDef def = ColumnDefFactory.parse(tableName + "." + left.getName());
        String tableName = def.getTable();
        String fieldName = def.getField();

        if ((tableName.equalsIgnoreCase("EventOccurrences") || tableName.equalsIgnoreCase("CalendarView") || tableName.equalsIgnoreCase("Events"))
                && (fieldName.equalsIgnoreCase("Start_DateTime") || fieldName.equalsIgnoreCase("End_DateTime"))
           ) return def;

        else if (tableName.equalsIgnoreCase("EventOccurrences") && fieldName.equalsIgnoreCase("events_id")) return def;
        else if (fieldName.equalsIgnoreCase("id")) return def;
        else if (tableName.equalsIgnoreCase("EventAttachments") && fieldName.equalsIgnoreCase("eventid")) return def;
        else if (tableName.equalsIgnoreCase("MessageAttachments") && fieldName.equalsIgnoreCase("messageid")) return def;
        else if ((StringUtils.equalsIgnoreCase(tableName, "Messages") || StringUtils.equalsIgnoreCase(tableName, "Contacts"))
                && (StringUtils.equalsIgnoreCase(fieldName, "lastmodifieddatetime")
                    || StringUtils.equalsIgnoreCase(fieldName, "createddatetime")
                    || StringUtils.equalsIgnoreCase(fieldName, "receiveddatetime"))) {
            return def;
        }
        else if (!StringUtils.contains(ODataConstants.PLAIN_TABLES, tableName, true)
                 && !StringUtils.contains(excludedFieldPaths, tableName + "." + fieldName)
                 && !StringUtils.equalsIgnoreCase("Events", tableName)) {
            return def;
        }
        else if (StringUtils.equalsIgnoreCase(tableName, "Events") && (StringUtils.equalsIgnoreCase(fieldName, "CalendarId") || StringUtils.equalsIgnoreCase(fieldName, "CalendarGroupId") || StringUtils.equalsIgnoreCase(fieldName, "UserId"))) {
            return def;
        }

        return null;
    }

    /**
     * True while buildComparison is working inside an OR subtree. Each call saves the enclosing
     * value and restores it on the paths that return through the local filter or the base builder.
     */
    private boolean inOrGroup = false;
    private static String excludedFieldPaths[] = new String[] {
        "Contacts.UserId"
    };

    /**
     * Only ComparisonNodes go through the pushdown checks. A comparison that is inside an OR,
     * compares a column to something other than a literal, or uses an operator that is not
     * supported is added as a local WHERE filter and returns NONE. Exceptions raised during these
     * checks are swallowed, and the node then takes the generic path at the end.
     */
    protected PushdownMode buildComparison(StringBuilder clause, StringBuilder order, FilterNode filter, boolean negated, Hashtable<String, String> remoteParams, String sortField) throws ServiceException {
        boolean prevOrGroup = inOrGroup;
        
        if (filter instanceof LogicalCondition) {
            LogicalCondition binaryNode = (LogicalCondition) filter;
            // Once inside an OR, every node below it stays marked, even under a nested AND.
            inOrGroup = prevOrGroup || binaryNode.getOperator() == LogicalOperator.Or;
        }

        try {
            if (filter instanceof ComparisonNode) { //only comparison nodes are checked here
                ColumnDef property = findUsableComparison((ComparisonNode) filter);
                if (property != null) {
                    ComparisonNode comp = (ComparisonNode) filter;

                    boolean valid = true;
                    if (this.inOrGroup) {
                        valid = false;
                    }
                    else if (comp.getLeft() instanceof ColumnRef && !(comp.getRight() instanceof LiteralValue)) {
                        valid = false;
                    }
                    else if (comp.getRight() instanceof ColumnRef && !(comp.getLeft() instanceof LiteralValue)) {
                        valid = false;
                    }

                    boolean operatorSupported = false;
                    // Among timestamp fields, start and received dates accept only lower bounds or
                    // equality, and the end date accepts only upper bounds or equality. So
                    // Start_DateTime <= x counts as unsupported.
                    if (property.getTypeCode() == Types.TIMESTAMP) {
                        if (StringUtils.equalsIgnoreCase(property.getField(), "start_datetime")) {
                            operatorSupported = comp.getOperator() == ComparisonOperator.BIGGER_EQUAL || comp.getOperator() == ComparisonOperator.BIGGER || comp.getOperator() == ComparisonOperator.EQUAL;
                        }
                        else if (StringUtils.equalsIgnoreCase(property.getField(), "end_datetime")) {
                            operatorSupported = comp.getOperator() == ComparisonOperator.SMALLER_EQUAL || comp.getOperator() == ComparisonOperator.SMALLER || comp.getOperator() == ComparisonOperator.EQUAL;
                        }
                        else if (StringUtils.equalsIgnoreCase(property.getField(), "receiveddatetime")) {
                            operatorSupported = comp.getOperator() == ComparisonOperator.BIGGER_EQUAL || comp.getOperator() == ComparisonOperator.BIGGER || comp.getOperator() == ComparisonOperator.EQUAL;
                        }
                    }

                    // Date fields go straight to the base builder with the literal adjusted for
                    // the operator, before the validity check. If the right side is not a literal
                    // or the adjustment throws, the code falls through to the operator check
                    // below.
                    if (StringUtils.equalsIgnoreCase(property.getField(), "start_datetime")
                            || StringUtils.equalsIgnoreCase(property.getField(), "end_datetime")
                            || StringUtils.equalsIgnoreCase(property.getField(), "lastModifiedDateTime")
                            || StringUtils.equalsIgnoreCase(property.getField(), "createdDateTime")
                            || StringUtils.equalsIgnoreCase(property.getField(), "receivedDateTime")
                       ) {
                        try {
                            LiteralValue literal = (LiteralValue) ((ComparisonNode) filter).getRight();
                            return super.buildComparison(clause, order, new ComparisonNode(((ComparisonNode) filter).getLeft(), ((ComparisonNode) filter).getOperator(),
                                    ODataHelper.adjustDateTimeFilter(literal, comp.getOperator()))
                                    , negated, remoteParams, sortField);
                        }
                        catch (Exception ignore) { //invalid value: fall through
                        }
                    }
                    else if (StringUtils.equalsIgnoreCase("LinkedResources", ((ColumnRef) comp.getLeft()).getTable())) {
                        if (StringUtils.equalsIgnoreCase("TodoTaskListId", ((ColumnRef) comp.getLeft()).getName())) {
                            return PushdownMode.NONE;
                        }
                        else if (StringUtils.equalsIgnoreCase("TodoTaskId", ((ColumnRef) comp.getLeft()).getName())) {
                            return PushdownMode.NONE;
                        }
                    }
                    else if (comp.getLeft() instanceof ColumnRef && StringUtils.equalsIgnoreCase("TodoTaskListId", ((ColumnRef) comp.getLeft()).getName())) {
                        return PushdownMode.FULL;
                    }
                    else if (StringUtils.contains(ODataConstants.FILTERABLE_TABLES, property.getTable(), true)
                             && !StringUtils.equalsIgnoreCase("PlaceObjectType", property.getField())
                             && !StringUtils.equalsIgnoreCase("id", property.getField())
                            ) {
                        return PushdownMode.NONE;
                    }
                    else if (comp.getOperator() == ComparisonOperator.LIKE && comp.getLeft() instanceof ColumnRef && StringUtils.equalsIgnoreCase(((ColumnRef) comp.getLeft()).getName(), "Subject")) {
                        operatorSupported = true;
                    }
                    else {
                        operatorSupported = comp.getOperator() == ComparisonOperator.EQUAL;
                    }

                    if (!operatorSupported) {
                        valid = false;
                    }

                    // not pushed down: evaluate locally
                    if (!valid) {
                        addLocalFilter(QueryClause.Where, comp);
                        inOrGroup = prevOrGroup;
                        return PushdownMode.NONE;
                    }
                }
            }
        }
        catch (Exception ignore) { //ignore exception for invalid nodes/date/format etc.
        }

        // Filters that mention messageId or eventId, or a comparison that mentions events_id, are
        // reported as FULL without calling the base builder. Anything else is built by the base
        // builder, and inOrGroup is restored afterwards.
        if (StringUtils.isBlank(ConnectionUtil.findValue(filter, "messageId"))
                && StringUtils.isBlank(ConnectionUtil.findValue(filter, "eventId"))
                && (filter instanceof LogicalCondition || StringUtils.isBlank(ConnectionUtil.findValue(filter, "events_id")))
           ) {
            try {
                return super.buildComparison(clause, order, filter, negated, remoteParams, sortField);
            }
            finally {
                inOrGroup = prevOrGroup;
            }
        }
        else {
            return PushdownMode.FULL;
        }
    }
    
    /**
     * For drive item tables with a non-empty select list, parentReference, folder and id are added
     * when they are missing, so "name,id" becomes "name,id,parentReference,folder".
     */
    public String buildSelectFields(SqlStatement description, List<String> outputs) throws ServiceException {
        String res = super.buildSelectFields(description, outputs);
        
        // drive item queries always need these columns
        if (StringUtils.contains(new String[] {"files", "/drive/root/children"}
            , description.getName(), true
           ) && !StringUtils.isBlank(res)) {
            String requiredColumn[] = new String[] {
                "parentReference", "folder", "id"
            };

            for (int i = 0; i < requiredColumn.length; i++) {
                String column = requiredColumn[i];

                if (StringUtils.contains(StringUtils.split(res, ","), column, true)) {
                    continue;
                }

                res += "," + column;
            }
        }

        return res;
    }

    /**
     * For messages, contacts and events, a blank base result becomes createdDateTime. A non-blank
     * base result is kept only if every ORDER BY field is a prefix of getSortField and
     * getSortField ends with the first ORDER BY field. With sort field "subject", ORDER BY subject
     * keeps it, while ORDER BY subject, id clears it.
     */
    protected String defaultSortField(SqlStatement description) throws ServiceException {
        String res = super.defaultSortField(description);
        if(!StringUtils.containsAny(description.getName(), new String[]{"messages", "contacts", "events"}, true)) {
            return res;
        }

        if (!StringUtils.isBlank(res)
                && !StringUtils.isBlank(this.getSortField())) {
            boolean modified = true;
            for(OrderByItem item: description.getOrderBy()) {
                if(!StringUtils.startsWith(this.getSortField(), item.getFieldName(), true)) {
                    modified = false;
                }
            }

            if(!modified || !StringUtils.endsWith(this.getSortField(), ((OrderByItem) description.getOrderBy().get(0)).getFieldName(), true)) {
                res = "";
            }
        }
        else if(StringUtils.isBlank(res)) {
            res = "createdDateTime";
        }

        return res;
    }

    /**
     * With neither bound set, start becomes 30 days before now and end becomes now. With only an
     * end, start becomes 30 days before it and end stays as given. With only a start, end becomes
     * 30 days after it. Any bound that was computed is stored in UTC.
     */
    public void buildFilter() throws ServiceException {
	    DateTimeValue start = null;
	    DateTimeValue end = null;
	    
        // a missing bound defaults to 30 days from the other one
        if (!queryParams.containsKey("start_datetime")) {
            if (!queryParams.containsKey("end_datetime")) {
                start = DateTimeValue.now();
                end = DateTimeValue.now();
            }
            else {
                start = DateTimeValue.parse(queryParams.get("end_datetime"));
            }

            start.addDays(-30);
        }
        else if (!queryParams.containsKey("end_datetime") && queryParams.containsKey("start_datetime")) {
            end = DateTimeValue.parse(queryParams.get("start_datetime"));
            end.addDays(30);
        }

        if (start != null) {
            DateTimeValue value = DateTimeValue.convert(start, "UTC");
            queryParams.put("start_datetime", value.toString());
        }

        if (end != null) {
            DateTimeValue value = DateTimeValue.convert(end, "UTC");
            queryParams.put("end_datetime", value.toString());
        }
    }

    /**
     * Every comparison reports PSEUDO pushdown, whatever its column or operator.
     */
    protected PushdownMode getPushdownMode(ComparisonNode comparison) {
        return PushdownMode.PSEUDO;
    }

    public String getFilter() throws ServiceException {
        // Reads both date bounds from queryParams, so buildFilter must run first to make sure they
        // exist.
        String filter = "StartDateTime=" + DateTimeValue.parse(queryParams.get("start_datetime"), false, true).format("yyyy-MM-dd'T'HH:mm:ss.fffffffZ") + "&"
                        + "EndDateTime=" + DateTimeValue.parse(queryParams.get("end_datetime"), false, true).format("yyyy-MM-dd'T'HH:mm:ss.fffffffZ") + "&";
        return filter;
    }

    // collects column = value pairs joined by AND into the query parameters
    public void setFilter(FilterNode source) {
        if (source instanceof LogicalCondition) {
            LogicalCondition filter = (LogicalCondition) source;
            // An OR anywhere in the tree drops that whole subtree, so none of its comparisons
            // reach queryParams.
            if (filter.getOperator() != LogicalOperator.And) {
                return; //only AND filters are processed
            }

            setFilter(filter.getLeft());
            setFilter(filter.getRight());
            return;
        }
        else if (source instanceof ComparisonNode) {
            ComparisonNode eq = (ComparisonNode) source;
            ColumnRef columnRef = null;
            LiteralValue value = null;
            ComparisonOperator op = eq.getOperator();
            if (eq.getLeft() instanceof ColumnRef && eq.getRight() instanceof LiteralValue) {
                columnRef = (ColumnRef) eq.getLeft();
                value = (LiteralValue) eq.getRight();
            }
            else if (eq.getRight() instanceof ColumnRef && eq.getLeft() instanceof LiteralValue) {
                columnRef = (ColumnRef) eq.getRight();
                value = (LiteralValue) eq.getLeft();
                // With the literal on the left, the operator is passed through mirror so that it
                // reads from the column's side.
                op = mirror(op);
            }
            else {
                return;
            }

            // start_datetime keeps lower bounds and equality, end_datetime keeps upper bounds and
            // equality, and any other column keeps only equality.
            if (StringUtils.equalsIgnoreCase(columnRef.getName(), "start_datetime")) {
                if (op != ComparisonOperator.BIGGER && op != ComparisonOperator.BIGGER_EQUAL && op != ComparisonOperator.EQUAL) {
                    return;
                }
            }
            else if (StringUtils.equalsIgnoreCase(columnRef.getName(), "end_datetime")) {
                if (op != ComparisonOperator.SMALLER && op != ComparisonOperator.SMALLER_EQUAL && op != ComparisonOperator.EQUAL) {
                    return;
                }
            }
            else if (op != ComparisonOperator.EQUAL) {
                return;
            }

            // A literal whose string form is null is not stored.
            String res = value.getValue().asString(null);
            if (res == null) {
                return;
            }

            //a later filter on the same column overrides the previous one
            queryParams.put(columnRef.getName().toLowerCase(), res);
        }
    }

    public void setCustomParams(String customParams) {
        this.customParams = customParams;
    }

    public String getCustomParams() {
        return this.customParams;
    }
}
