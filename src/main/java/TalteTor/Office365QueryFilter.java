/*
 * Decides how much of a SQL statement can be pushed to the remote OData endpoints, marking filter
 * nodes the endpoints cannot serve. authorizeRequest screens UPDATE and DELETE: the criteria must
 * be an AND of column-equals-literal tests. Which identifiers those tests must supply depends on
 * the entity and on the connection's service-principal, DefaultUser and DefaultGroups settings.
 * validateFilter walks the WHERE tree recursively under table-specific rules and shares the
 * filesPathFiltered flag across calls. checkPageSize caps the row limit, and checkPermission
 * decides which columns may become URL parameters. Several overrides defer to BaseQueryFilter for
 * cases they do not decide.
 */
package TalteTor;


public class Office365QueryFilter extends BaseQueryFilter {
    /**
     * Collections for which checkPermission accepts UserId as a URL parameter.
     */
    private static final String[] userScopedEntities = new String[]{ "contacts", "calendars", "conversations", "events", "files", "groups", "messages", "plans", "tasks", "users", 
    	"calendarview", "eventoccurrences", "groupmembers" };
    /**
     * Collections for which checkPermission accepts Id as a URL parameter.
     */
    private static final String[] groupScopedEntities = new String[]{ "bookingBusinesses", "mailfolders", "contacts", "calendars", "events", "files", "groups", "tasks", "users" };
    /**
     * Values of the table's "other:entity" attribute that authorizeRequest lets through with a
     * UserId when the connection is app-only or spans all users or groups.
     */
    private static final String[] singleItemEntities = new String[]{ "event", "driveitem", "contact", "message" };
    /**
     * Like the single-item list, but satisfied by a GroupId; authorizeRequest also counts "event"
     * here unless the table is CalendarView.
     */
    private static final String[] groupOwnedEntities = new String[]{ "conversation", "plannerplan" };
    /**
     * When both comparisons under one logical node on CalendarView use these columns,
     * validateFilter marks the whole criteria unsupported.
     */
    private static final String[] calendarViewDateFields = new String[]{ "Start_DateTime", "End_DateTime" };
    /**
     * Set by validateFilter once a Files query holds a parentReference_path value. Only the
     * constructor assigns it false, so it stays true for later calls on this instance.
     */
    private boolean filesPathFiltered;
    /**
     * Collections that checkPermission refuses as parameter sources unless an earlier rule already
     * accepted the column.
     */
    private static final String[] calendarViewEntities = new String[]{"calendarview"};
    
    public Office365QueryFilter() {
        filesPathFiltered = false;
    }
    
    @Override
    protected PushdownResult prepareQuery(final SqlStatement td) {
        // Sets the inherited option fields before the base preparation runs, so that preparation
        // sees these values.
        optionEnabled = true;
        optionMode = "none";
        return super.prepareQuery(td);
    }
    
    @Override
    public PushdownResult authorizeRequest(final StatementRequest req) throws Exception {
        final QueryContext qc = req.getQuery();
        // Only UPDATE and DELETE are screened here; every other statement type goes to the base
        // authorization.
        if (qc.getType() == StatementType.UPDATE || qc.getType() == StatementType.DELETE) {
            final FilterNode criteria = qc.getStatement().getCriteria();
            // The criteria must be an AND-tree of column=literal leaves; any other shape,
            // including no criteria, gets no pushdown.
            if (this.isIdOnlyFilter(criteria)) {
                final TableRef tableRef = qc.getStatement().getTable();
                // The table is resolved through the connection metadata, so the entity name and
                // its "other:entity" attribute come from the catalog entry rather than the raw SQL
                // name.
                final PagingInfo info = ConnectionUtil.findTable(this.connection, tableRef.getCatalog(), tableRef.getSchema(), StringUtils.normalizeKey(tableRef.getName()), true, false);
                final String entity = StringUtils.normalizeKey(info.getName());
                boolean validId = false;
                // GroupMembers rows are addressed by both GroupId and MemberId; every other entity
                // needs a non-empty Id value.
                if (StringUtils.equalsIgnoreCase(entity, "GroupMembers")) {
                    validId = (!StringUtils.isNullOrEmpty(ConnectionUtil.findValue(criteria, "GroupId")) && !StringUtils.isNullOrEmpty(ConnectionUtil.findValue(criteria, "MemberId")));
                }
                else {
                    validId = !StringUtils.isNullOrEmpty(ConnectionUtil.findValue(criteria, "Id"));
                }
                if (!validId) {
                	return new BasicPushdownResult(PushdownLevel.None);
                }
                // GroupMembers is complete once both keys exist, before any URL building or
                // connection-mode checks.
                if (StringUtils.equalsIgnoreCase(entity, "groupmembers")) {
                	return new BasicPushdownResult(PushdownLevel.Complete);
                }
                final ODataUrlBuilder queryBuilder = new ODataUrlBuilder(this.connection);
                queryBuilder.setTable(entity);
                final boolean appOnly = ODataHelper.isServicePrincipalAuth(this.connection);
                queryBuilder.setUseAppUrl(appOnly);
                final boolean allUsers = StringUtils.equalsIgnoreCase("AllUsers", this.connection.getProperty("DefaultUser"));
                if (allUsers) {
                    queryBuilder.disallowAllUsers();
                }
                final boolean allGroups = StringUtils.equalsIgnoreCase("AllGroups", this.connection.getProperty("DefaultGroups"));
                if (allGroups) {
                    queryBuilder.disallowAllGroups();
                }
                // An entity outside queryableEntityNames is routed through the builder, which must
                // find each of its URL parameters in the request.
                boolean multiEntities = !StringUtils.contains(GraphSchemaProvider.queryableEntityNames, entity, true);
                String groupPath = null;
                final StatementType type = req.getQuery().getType();
                // UPDATE maps to a PATCH request and DELETE to a DELETE request.
                switch (type) {
                    case DELETE: {
                        queryBuilder.setHttpMethod("DELETE");
                        break;
                    }
                    case UPDATE: {
                        queryBuilder.setHttpMethod("PATCH");
                        break;
                    }
                    case SELECT: {
                        queryBuilder.setHttpMethod("GET");
                        break;
                    }
                    case INSERT: {
                        queryBuilder.setHttpMethod("POST");
                        break;
                    }
                    default: {
                        multiEntities = false;
                        break;
                    }
                }
                if (multiEntities) {
                    queryBuilder.fillFromRequest(req.getQuery());
                    // Any parameter the builder could not fill from the request blocks pushdown.
                    if (queryBuilder.getMissingParameters().length != 0) {
                        return new BasicPushdownResult(PushdownLevel.None);
                    }
                    return new BasicPushdownResult(PushdownLevel.Complete);
                } else {
                    final boolean validUserId = !StringUtils.isNullOrEmpty(ConnectionUtil.findValue(criteria, "UserId"));
                    final boolean validGroupId = !StringUtils.isNullOrEmpty(ConnectionUtil.findValue(criteria, "GroupId"));
                    // App-only auth or DefaultUser=AllUsers gives no implied user, so a UserId
                    // value is required.
                    if ((appOnly || allUsers) && !validUserId) {
                        return new BasicPushdownResult(PushdownLevel.None);
                    }
                    // With DefaultGroups=AllGroups, an entity whose URL template contains GroupId
                    // needs a GroupId value; otherwise this test passes. groupPath is null here,
                    // so the template is looked up for the entity alone.
                    if (!allGroups || validGroupId || !StringUtils.contains(EndpointRegistry.getUrl(appOnly, groupPath, entity), "GroupId", true)) {
                        // With none of the three modes active, the Id value alone is enough.
                        if (!appOnly && !allGroups && !allUsers) {
                    		return new BasicPushdownResult(PushdownLevel.Complete);
                        }
                        final String entityName = info.getAttribute("other:entity");
                        final boolean singleItemAllowed = StringUtils.contains(Office365QueryFilter.singleItemEntities, entityName, true);
                        // Example: app-only, table Events whose entity is "event", criteria Id='a'
                        // AND UserId='u'. UserId passes the earlier check, and "event" is a
                        // single-item entity with a UserId, so the result is Complete.
                        final boolean groupOwnedEntity = StringUtils.contains(Office365QueryFilter.groupOwnedEntities, entityName, true) || (entityName.equalsIgnoreCase("event") && !StringUtils.equalsIgnoreCase(info.getName(), "CalendarView"));
                        final boolean singleItemValid = singleItemAllowed && !StringUtils.isNullOrEmpty(ConnectionUtil.findValue(criteria, "UserId"));
                        final boolean groupItemValid = groupOwnedEntity && !StringUtils.isNullOrEmpty(ConnectionUtil.findValue(criteria, "GroupId"));
                        if (singleItemValid || groupItemValid) {
                            return new BasicPushdownResult(PushdownLevel.Complete);
                        }
                        return new BasicPushdownResult(PushdownLevel.None);
                    } else {
                    	return new BasicPushdownResult(PushdownLevel.None);
                    }
                }
            } else {
            	return new BasicPushdownResult(PushdownLevel.None);
            }
        }
        return super.authorizeRequest(req);
    }
    
    /**
     * Accepts an AND-tree whose leaves are equality tests between a column and a literal that has
     * a value, in either order; column names are not checked. Id='a' AND UserId='u' gives true,
     * while an OR anywhere, a > test, column=column or a null node gives false.
     */
    private boolean isIdOnlyFilter(final FilterNode fn) {
        if (fn instanceof LogicalCondition) {
            final LogicalCondition an = (LogicalCondition)fn;
            if (an.getOperator() != LogicalOperator.And) {
                return false;
            }
            return this.isIdOnlyFilter(an.getLeft()) && this.isIdOnlyFilter(an.getRight());
        } else if (fn instanceof ComparisonNode) {
            final ComparisonNode cn = (ComparisonNode)fn;
            if (cn.getOperator() != ComparisonOperator.EQUAL) {
                return false;
            }
            LiteralValue lv = null;
            if (cn.getLeft() instanceof ColumnRef && cn.getRight() instanceof LiteralValue) {
                lv = (LiteralValue)cn.getRight();
            }
            else {
                if (!(cn.getRight() instanceof ColumnRef) || !(cn.getLeft() instanceof LiteralValue)) {
                    return false;
                }
                lv = (LiteralValue)cn.getLeft();
            }
            return lv.hasValue();
        }
        else {
            return false;
        }
    }
    
    @Override
    protected void initContext() throws RequestException {
        // A fresh QueryOptions replaces the filter builder before the base initialization runs, so
        // that initialization works with the new builder.
        this.filterBuilder = new QueryOptions();
        super.initContext();
    }
    
    @Override
    protected boolean checkFunction(final MemberDecl func, final QueryContext page) {
        boolean pushable = true;
        // COUNT is never pushed; every other member goes to the base check.
        if (func instanceof FunctionCall && StringUtils.equalsIgnoreCase(func.getName(), "count")) {
            pushable = false;
        }
        else {
            pushable = super.checkFunction(func, page);
        }
        return pushable;
    }
    
    @Override
    protected boolean validateFilter(FilterNode fn, final QueryContext page) {
        // findValue searches the whole node, so a parent logical node can raise the flag before
        // its children are visited. Once it is raised, other Files comparisons are refused further
        // down.
        if (!this.filesPathFiltered && StringUtils.equalsIgnoreCase(this.table.getName(), "Files") && !StringUtils.isNullOrEmpty(ConnectionUtil.findValue(fn, "parentReference_path"))) {
            this.filesPathFiltered = true;
        }
        if (fn instanceof LogicalCondition) {
        	// On CalendarView, a logical node joining two comparisons on Start_DateTime or
        	// End_DateTime marks the current criteria, not just this node, whatever the operator.
        	// Example: Start_DateTime >= 'a' AND End_DateTime <= 'b'.
        	if (StringUtils.equalsIgnoreCase(this.table.getName(), "CalendarView") && ((LogicalCondition)fn).getLeft() instanceof ComparisonNode && ((LogicalCondition)fn).getRight() instanceof ComparisonNode) {
                String part1 = "";
                String part2 = "";
                final ComparisonNode sn1 = (ComparisonNode)((LogicalCondition)fn).getLeft();
                final ComparisonNode sn2 = (ComparisonNode)((LogicalCondition)fn).getRight();
                if (sn1.getLeft() instanceof MemberDecl) {
                	part1 = ((MemberDecl) sn1.getLeft()).getName();
                }
                if (sn2.getLeft() instanceof MemberDecl) {
                	part2 = ((MemberDecl) sn2.getLeft()).getName();
                }
                if (StringUtils.contains(calendarViewDateFields, part1, true) && StringUtils.contains(calendarViewDateFields, part2, true)) {
                	this.markUnsupported(this.currentCriteria, QueryClause.Where);
                	return false;
                }
            }
        	// Both sides are validated before the results are combined, so a failing left side
        	// still lets the right side mark its own unsupported parts.
        	boolean leftValidation = this.validateFilter(((LogicalCondition)fn).getLeft(), page);
            boolean rightValidation = this.validateFilter(((LogicalCondition)fn).getRight(), page);
            return leftValidation && rightValidation;
        }
        if (fn instanceof UnaryNode && ((UnaryNode)fn).getOperand() instanceof ComparisonNode) {
        	// On Events, a unary node over a subject comparison is refused, and only that
        	// comparison is marked.
        	if (StringUtils.equalsIgnoreCase(this.table.getName(), "Events")) {
        		ComparisonNode comparison = (ComparisonNode) ((UnaryNode) fn).getOperand();
        		if (comparison.getLeft() instanceof ColumnRef && StringUtils.equalsIgnoreCase(((ColumnRef) comparison.getLeft()).getName(),"subject")) {
        			markUnsupportedComparison(comparison, QueryClause.Where);
        			return false;
        		}
        	}
            return this.validateFilter(((UnaryNode)fn).getOperand(), page);
        }
        // Files comparisons other than IN take this branch; IN on Files goes to the IN handling in
        // the else branch.
        if (fn instanceof ComparisonNode && StringUtils.equalsIgnoreCase(this.table.getName(), "Files") && ((ComparisonNode)fn).getOperator() != ComparisonOperator.IN) {
            ComparisonNode comparison = (ComparisonNode)fn;
            String literalString = "";
            String colName = "";
            ComparisonOperator op = comparison.getOperator();
            if (comparison.getLeft() instanceof MemberDecl && comparison.getRight() instanceof LiteralValue) {
                literalString = ((LiteralValue)comparison.getRight()).getValue().asString(null);
                colName = ((MemberDecl)comparison.getLeft()).getName();
            }
            else if (comparison.getRight() instanceof MemberDecl && comparison.getLeft() instanceof LiteralValue) {
                literalString = ((LiteralValue)comparison.getLeft()).getValue().asString(null);
                colName = ((MemberDecl) comparison.getRight()).getName();
            }
            // Once a path filter was seen, every other Files column comparison is marked and
            // refused, leaving only parentReference_path comparisons pushed.
            if (this.filesPathFiltered && !StringUtils.equalsIgnoreCase(colName, "parentReference_path")) {
                this.markUnsupportedComparison(comparison, QueryClause.Where);
                return false;
            }
            // LIKE on Files is pushed only for a starts-with pattern on a column other than
            // parentReference_path. The false results here return without marking the node.
            if (op == ComparisonOperator.LIKE) {
            	LikePattern.MatchType matchType = LikePattern.getMatchType(literalString);
                if (StringUtils.equalsIgnoreCase(colName, "parentReference_Path")) {
                    return false;
                }
                if (matchType == LikePattern.MatchType.StartsWith) {
                    return true;
                }
                return false;
            }
            else {
                // Equality on UserId is left to the base check, equality on the path column is
                // pushed, and equality on anything else is marked. Operators other than LIKE and
                // EQUAL return true without the base check.
                if (op == ComparisonOperator.EQUAL) {
                	if (StringUtils.equalsIgnoreCase(colName, "UserId")) {
                        return super.validateFilter(fn, page);
                    }
                    if (StringUtils.equalsIgnoreCase(colName, "parentReference_Path")) {
                        return true;
                    }
                    this.markUnsupportedComparison((ComparisonNode)fn, QueryClause.Where);
                    return false;
                }
                else {
                    return true;
                }
            }
        }
        else {
            // IN is never pushed; a value list or expression on the right is marked unsupported.
            if (fn instanceof ComparisonNode && ((ComparisonNode)fn).getOperator() == ComparisonOperator.IN) {
                if (((ComparisonNode)fn).getRight() instanceof ValueListNode || ((ComparisonNode)fn).getRight() instanceof ExpressionNode) {
                    this.markUnsupported(((ComparisonNode)fn).getRight(), QueryClause.Where);
                }
                return false;
            }
            if (fn instanceof ComparisonNode) {
                String literalString = "";
                String colName = "";
                final ComparisonNode comparison = (ComparisonNode)fn;
                final ComparisonOperator op = comparison.getOperator();
                // The column and literal may sit on either side. When neither shape matches,
                // colName stays empty and the rule lookup below uses the table name followed only
                // by a dot.
                if (comparison.getLeft() instanceof MemberDecl && comparison.getRight() instanceof LiteralValue) {
                    literalString = ((LiteralValue)comparison.getRight()).getValue().asString(null);
                    colName = ((MemberDecl)comparison.getLeft()).getName();
                }
                else if (comparison.getRight() instanceof MemberDecl && comparison.getLeft() instanceof LiteralValue) {
                    literalString = ((LiteralValue)comparison.getLeft()).getValue().asString(null);
                    colName = ((MemberDecl)comparison.getRight()).getName();
                }
                else if (comparison.getLeft() instanceof MemberDecl && comparison.getRight() instanceof ExpressionNode) {
                	this.markUnsupportedComparison((ComparisonNode)fn, QueryClause.Where);
                    return false;
                }
                String colType = null;
                // Column rules are keyed by the normalized "table.column" text, e.g. table
                // Messages and column Subject look up "Messages.Subject".
                final ColumnRule rule = GraphSchemaProvider.getColumnRule(StringUtils.normalizeKey(this.table.getName() + "." + colName));
                if (rule != null) {
                    colType = rule.dataType;
                }
                // When a rule exists, its data type decides which operators are accepted;
                // operators without a case below pass this switch unchecked.
                if (colType != null) {
                    switch (op) {
                        case EQUAL:
                        case NOT_EQUAL:
                        case BIGGER_EQUAL:
                        case SMALLER_EQUAL:
                        case BIGGER:
                        case SMALLER: {
                            if (!ConnectionUtil.supportsOperator(colType, op)) {
                                this.markUnsupportedComparison((ComparisonNode)fn, QueryClause.Where);
                                return false;
                            }
                            break;
                        }
                        case IS: {
                        	// IS passes only when literalString is null, meaning the literal's
                        	// asString(null) returned null. literalString stays empty when no
                        	// literal was found, so that case is marked too.
                        	if (literalString != null || !ConnectionUtil.supportsOperator(colType, op)) {
                        		this.markUnsupportedComparison((ComparisonNode)fn, QueryClause.Where);
                        		return false;
                        	}
                            break;
                        }
                        case LIKE: {
                        	// When the literal text is known, LIKE also needs a starts-with or
                        	// contains pattern; a null text leaves only the operator check.
                        	boolean valid = ConnectionUtil.supportsOperator(colType, op);
                            if (valid && literalString != null) {
                            	LikePattern.MatchType matchType = LikePattern.getMatchType(literalString);
                                valid = (matchType == LikePattern.MatchType.StartsWith || matchType == LikePattern.MatchType.Contains);
                            }
                            if (!valid) {
                                this.markUnsupportedComparison((ComparisonNode)fn, QueryClause.Where);
                                return false;
                            }
                            break;
                        }
                    }
                }
                else {
                    // MessageAttachments accepts UserId directly and skips the base check.
                    if (StringUtils.equalsIgnoreCase(this.table.getName(), "MessageAttachments") && StringUtils.equalsIgnoreCase("UserId", colName)) {
                        return true;
                    }
                    // Without a rule, columns of tables in tableNames, and every non-equality, are
                    // refused; only equality on other tables continues.
                    if (StringUtils.contains(GraphSchemaProvider.tableNames, this.table.getName(), true) || op != ComparisonOperator.EQUAL) {
                        this.markUnsupported(fn, QueryClause.Where);
                        return false;
                    }
                }
                // When the whole query criteria names a messageId, message_ columns are refused;
                // event_ columns are refused likewise when an eventId is present.
                final String messageId = ConnectionUtil.findValue(this.query.getCriteria(), "messageId");
                if (colName.toLowerCase().startsWith("message_") && !StringUtils.isNullOrEmpty(messageId)) {
                    this.markUnsupported(fn, QueryClause.Where);
                    return false;
                }
                final String eventId = ConnectionUtil.findValue(this.query.getCriteria(), "eventId");
                if (colName.toLowerCase().startsWith("event_") && !StringUtils.isNullOrEmpty(eventId)) {
                    this.markUnsupported(fn, QueryClause.Where);
                    return false;
                }
            }
            // Comparisons that pass the table rules, and nodes of other kinds, still go through
            // the base validation.
            return super.validateFilter(fn, page);
        }
    }
    
    @Override
    protected boolean checkPageSize(final FilterNode fn) {
        boolean pushable = false;
        try {
            // pagesize falls back to the 300 passed to toInt and is capped at 999. For example,
            // 1500 becomes 999, so a limit of 1000 is not pushed while 500 is.
            final String pageSizeStr = this.connection.getProperty("pagesize");
            int pageSize = StringUtils.toInt(pageSizeStr, 300);
            if (pageSize > 999) {
                pageSize = 999;
            }
            if (fn.evaluate().asInt(0) <= pageSize) {
                pushable = true;
            }
            else {
                pushable = false;
            }
        }
        catch (Exception ex) {}
        if (!pushable) {
            this.markNotPushed(fn);
        }
        return pushable;
    }
    
    @Override
    protected Object checkPermission(final ComparisonNode cn, final TableRef tableRef, final String paramName) throws RequestException {
        final String collectionName = tableRef.getName();
        // Id is swapped for the collection's own id parameter only when building the probe URL;
        // the rules below still test the original paramName.
        String pid = paramName;
        if (StringUtils.equalsIgnoreCase("Id", paramName)) {
            pid = EndpointRegistry.findIdParameter(tableRef.getName());
        }
        String endpoint = null;
        boolean validParam = false;
        try {
            // The URL is built with a placeholder value to see whether this parameter fits a GET
            // endpoint; a build failure leaves endpoint null.
            endpoint = EndpointRegistry.buildUrl(false, "GET", tableRef.getName(), NameNormalizer.normalize(pid), "_CDATA_VAL_");
        }
        catch (Exception ex) {
            endpoint = null;
        }
        // Collections outside queryableEntityNames accept any parameter listed for their GET
        // endpoint.
        if (!StringUtils.contains(GraphSchemaProvider.queryableEntityNames, collectionName, true) && StringUtils.listContains(EndpointRegistry.listParameters("GET", collectionName), paramName)) {
            validParam = true;
        }
        if (StringUtils.contains(new String[] { "plans", "conversations", "groupmembers" }, collectionName, true) && StringUtils.equalsIgnoreCase(paramName, "GroupId")) {
            validParam = true;
        }
        if (StringUtils.equalsIgnoreCase(collectionName, "tasks") && StringUtils.equalsIgnoreCase(paramName, "PlanId")) {
            validParam = true;
        }
        if (StringUtils.contains(Office365QueryFilter.userScopedEntities, collectionName, true) && StringUtils.equalsIgnoreCase(paramName, "UserId")) {
            validParam = true;
        }
        if (StringUtils.contains(Office365QueryFilter.groupScopedEntities, collectionName, true) && StringUtils.equalsIgnoreCase(paramName, "Id")) {
            validParam = true;
        }
        if (StringUtils.equalsIgnoreCase("messageattachments", collectionName) && StringUtils.contains(new String[] { "messageId", "userid" }, paramName, true)) {
            validParam = true;
        }
        if (StringUtils.equalsIgnoreCase("eventattachments", collectionName) && StringUtils.contains(new String[] { "eventId", "userid" }, paramName, true)) {
            validParam = true;
        }
        if (StringUtils.equalsIgnoreCase("messages", collectionName) && (StringUtils.equalsIgnoreCase(paramName, "Id") || StringUtils.equalsIgnoreCase(paramName, "parentfolderid"))) {
            validParam = true;
        }
        if (StringUtils.equalsIgnoreCase("calendarGroups", collectionName) && StringUtils.equalsIgnoreCase(paramName, "UserId")) {
            validParam = true;
        }
        if (StringUtils.equalsIgnoreCase("places", collectionName) && StringUtils.equalsIgnoreCase(paramName, "placeId")) {
            validParam = true;
        }
        if (StringUtils.equalsIgnoreCase("events", collectionName) && (StringUtils.equalsIgnoreCase(paramName, "userId") || StringUtils.equalsIgnoreCase(paramName, "calendarId") || StringUtils.equalsIgnoreCase(paramName, "calendarGroupId"))) {
            validParam = true;
        }
        if (StringUtils.equalsIgnoreCase("todoTaskLists", collectionName) && StringUtils.equalsIgnoreCase(paramName, "UserId")) {
            validParam = true;
        }
        if (StringUtils.equalsIgnoreCase("todoTasks", collectionName) && (StringUtils.equalsIgnoreCase(paramName, "UserId") || StringUtils.equalsIgnoreCase(paramName, "TodoTaskListId"))) {
            validParam = true;
        }
        // A matching rule returns Ultimate before the CalendarView check, so CalendarView with
        // UserId is still accepted because it is user-scoped.
        if (validParam) {
            return new ParameterSupport(ParameterSupport.Level.Ultimate, 1);
        }
        // && binds tighter than ||, so this refuses when the endpoint is empty and lacks "//", or
        // when the collection is CalendarView; otherwise the parameter is accepted.
        if (StringUtils.isNullOrEmpty(endpoint) && !StringUtils.contains(endpoint, "//", false) || StringUtils.contains(calendarViewEntities, collectionName, true)) {
            return new ParameterSupport(ParameterSupport.Level.None, -1);
        }
        return new ParameterSupport(ParameterSupport.Level.Ultimate, 1);
    }
}
