package TalteTor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

/** The OData query writer: $filter from a statement's WHERE (what Graph can't take is left to the engine, URL parameters go to the URL), $select and $orderby. */
public class BaseQueryBuilder {
    protected boolean useUtc;
    protected String outputFormat = "yyyy-MM-dd'T'HH:mm:ssZ";
    protected String tableName = "";
    private String sortField = "";
    private Hashtable<QueryClause, Vector<FilterNode>> localFilters = new Hashtable<QueryClause, Vector<FilterNode>>();
    private String[] keyColumns = new String[0];
    private boolean useKeyColumns;

    public BaseQueryBuilder() {
    }

    public void setUseUtc(boolean useUtc) {
        this.useUtc = useUtc;
    }

    public void setOutputFormat(String outputFormat) {
        this.outputFormat = outputFormat;
    }

    public void setInputFormat(String inputFormat) {
    }

    public void setResultFormat(ResultFormat resultFormat) {
    }

    public void enable(String option) {
    }

    public void setKeyColumns(String[] keyColumns) {
        this.keyColumns = keyColumns;
    }

    public void setUseKeyColumns(boolean useKeyColumns) {
        this.useKeyColumns = useKeyColumns;
    }

    public String getSortField() {
        return sortField;
    }

    public void addLocalFilter(QueryClause clause, FilterNode node) {
        if (!localFilters.containsKey(clause)) {
            localFilters.put(clause, new Vector<FilterNode>());
        }
        localFilters.get(clause).add(node);
    }

    public List<FilterNode> getLocalFilters(QueryClause clause) {
        return localFilters.containsKey(clause) ? localFilters.get(clause) : new Vector<FilterNode>();
    }

    public String buildFilterClause(SqlStatement description) throws ServiceException {
        localFilters.clear();
        tableName = StringUtils.defaultIfEmpty(description.getName(), "");
        sortField = sortFields(description);
        StringBuilder clause = new StringBuilder();
        StringBuilder order = new StringBuilder();
        if (description.getCriteria() != null) {
            buildPart(clause, order, description.getCriteria(), false, new Hashtable<String, String>(), sortField);
        }
        return join(order.toString(), clause.toString(), " and ");
    }

    protected PushdownMode buildComparison(StringBuilder clause, StringBuilder order, FilterNode filter, boolean negated, Hashtable<String, String> remoteParams, String sortField) throws ServiceException {
        int mark = getLocalFilters(QueryClause.Where).size();
        if (filter instanceof LogicalCondition) {
            LogicalCondition node = (LogicalCondition) filter;
            boolean or = node.getOperator() == LogicalOperator.Or;
            boolean whole = or || negated || order == null;
            StringBuilder left = new StringBuilder();
            StringBuilder right = new StringBuilder();
            PushdownMode l = buildPart(left, whole ? null : order, node.getLeft(), negated, remoteParams, sortField);
            PushdownMode r = buildPart(right, whole ? null : order, node.getRight(), negated, remoteParams, sortField);
            if (whole && (l == PushdownMode.NONE || r == PushdownMode.NONE)) {
                return keepLocal(mark, filter);
            }
            String text = join(left.toString(), right.toString(), or ? " or " : " and ");
            clause.append(or && left.length() > 0 && right.length() > 0 ? "(" + text + ")" : text);
            return l == r ? l : l == PushdownMode.NONE && r == PushdownMode.NONE ? PushdownMode.NONE : PushdownMode.PSEUDO;
        }
        if (filter instanceof UnaryNode) {
            StringBuilder inner = new StringBuilder();
            PushdownMode m = buildPart(inner, null, ((UnaryNode) filter).getOperand(), !negated, remoteParams, sortField);
            if (m == PushdownMode.NONE || inner.length() == 0) {
                return keepLocal(mark, filter);
            }
            clause.append("not (").append(inner).append(")");
            return m;
        }
        if (!(filter instanceof ComparisonNode)) {
            return keepLocal(mark, filter);
        }
        ComparisonNode comp = (ComparisonNode) filter;
        FilterNode column = comp.getLeft();
        FilterNode literal = comp.getRight();
        ComparisonOperator op = comp.getOperator();
        if (!(column instanceof ColumnRef) && literal instanceof ColumnRef) {
            column = comp.getRight();
            literal = comp.getLeft();
            op = mirror(op);
        }
        if (!(column instanceof ColumnRef) || !(literal instanceof LiteralValue)) {
            return keepLocal(mark, filter);
        }
        String name = ((ColumnRef) column).getName();
        LiteralValue value = (LiteralValue) literal;
        if (StringUtils.listContains(EndpointRegistry.listParameters("GET", tableName), name, true)
            || useKeyColumns && StringUtils.contains(keyColumns, name, true)) {
            if (op != ComparisonOperator.EQUAL || order == null || !value.hasValue()) {
                return keepLocal(mark, filter);
            }
            remoteParams.put(StringUtils.toLowerCase(name), value.getValue().asString(null));
            return PushdownMode.FULL;
        }
        String text;
        try {
            text = writeComparison(toProperty(name), op, comp.getModifier(), value, name);
        } catch (Exception e) {
            text = null;
        }
        if (text == null) {
            return keepLocal(mark, filter);
        }
        boolean sorted = order != null && StringUtils.contains(StringUtils.split(sortField, ","), name, true);
        StringBuilder target = sorted ? order : clause;
        target.append(target.length() > 0 ? " and " : "").append(text);
        return getPushdownMode(comp);
    }

    private PushdownMode buildPart(StringBuilder clause, StringBuilder order, FilterNode filter, boolean negated, Hashtable<String, String> remoteParams, String sortField) throws ServiceException {
        int mark = getLocalFilters(QueryClause.Where).size();
        PushdownMode mode = buildComparison(clause, order, filter, negated, remoteParams, sortField);
        if (mode == PushdownMode.NONE && getLocalFilters(QueryClause.Where).size() == mark) {
            addLocalFilter(QueryClause.Where, filter);
        }
        return mode;
    }

    protected PushdownMode getPushdownMode(ComparisonNode comparison) {
        return PushdownMode.FULL;
    }

    public String buildSelectFields(SqlStatement description, List<String> outputs) throws ServiceException {
        List<String> names = new ArrayList<String>();
        if (outputs != null && !outputs.isEmpty()) {
            names.addAll(outputs);
        } else {
            for (MemberDecl column : description.getColumns()) {
                names.add(column.getName());
            }
        }
        List<String> fields = new ArrayList<String>();
        for (String name : names) {
            if ("*".equals(name)) {
                return "";
            }
            String field = StringUtils.split(toProperty(name), "/")[0];
            if (!fields.contains(field)) {
                fields.add(field);
            }
        }
        return StringUtils.joinList(",", fields);
    }

    protected String defaultSortField(SqlStatement description) throws ServiceException {
        sortField = sortFields(description);
        StringBuilder res = new StringBuilder();
        for (OrderByItem item : description.getOrderBy()) {
            if (!(item.getExpression() instanceof ColumnRef)) {
                return "";
            }
            res.append(res.length() > 0 ? "," : "").append(toProperty(item.getFieldName())).append(item.getOrder() == SortOrder.Desc ? " desc" : "");
        }
        return res.toString();
    }

    private String writeComparison(String property, ComparisonOperator op, String modifier, LiteralValue value, String name) {
        String text = value.hasValue() ? value.getValue().asString(null) : null;
        switch (op) {
            case IS:
                return text == null ? property + (StringUtils.equalsIgnoreCase("NOT", modifier) ? " ne null" : " eq null") : null;
            case LIKE:
                if (text == null || modifier != null || text.indexOf('_') >= 0) {
                    return null;
                }
                boolean head = text.startsWith("%");
                boolean tail = text.endsWith("%") && text.length() > 1;
                String inner = text.substring(head ? 1 : 0, text.length() - (tail ? 1 : 0));
                if (inner.length() == 0 || inner.indexOf('%') >= 0) {
                    return null;
                }
                String quoted = "'" + inner.replace("'", "''") + "'";
                return head && tail ? "contains(" + property + "," + quoted + ")" : tail ? "startswith(" + property + "," + quoted + ")" : head ? null : property + " eq " + quoted;
            case EQUAL:
                return property + " eq " + formatLiteral(value, name);
            case NOT_EQUAL:
                return property + " ne " + formatLiteral(value, name);
            case BIGGER:
                return property + " gt " + formatLiteral(value, name);
            case BIGGER_EQUAL:
                return property + " ge " + formatLiteral(value, name);
            case SMALLER:
                return property + " lt " + formatLiteral(value, name);
            case SMALLER_EQUAL:
                return property + " le " + formatLiteral(value, name);
            default:
                return null;
        }
    }

    private String formatLiteral(LiteralValue value, String name) {
        if (!value.hasValue()) {
            return "null";
        }
        String text = value.getValue().asString(null);
        if (StringUtils.startsWith(text, "datetimeoffset'", true)) {
            return text;
        }
        if (ColumnDefFactory.parse(tableName + "." + name).getTypeCode() == Types.TIMESTAMP) {
            return DateTimeValue.parse(text, false, useUtc).format(outputFormat);
        }
        if (value.getValue().getType() == ValueType.NUMBER || value.getValue().getType() == ValueType.BOOLEAN) {
            return StringUtils.toLowerCase(text);
        }
        return "'" + text.replace("'", "''") + "'";
    }

    private PushdownMode keepLocal(int mark, FilterNode node) {
        Vector<FilterNode> where = (Vector<FilterNode>) getLocalFilters(QueryClause.Where);
        while (where.size() > mark) {
            where.remove(where.size() - 1);
        }
        addLocalFilter(QueryClause.Where, node);
        return PushdownMode.NONE;
    }

    private static String sortFields(SqlStatement description) {
        StringBuilder res = new StringBuilder();
        for (OrderByItem item : description.getOrderBy()) {
            res.append(res.length() > 0 ? "," : "").append(item.getFieldName());
        }
        return res.toString();
    }

    static ComparisonOperator mirror(ComparisonOperator op) {
        return op == ComparisonOperator.BIGGER ? ComparisonOperator.SMALLER : op == ComparisonOperator.SMALLER ? ComparisonOperator.BIGGER
            : op == ComparisonOperator.BIGGER_EQUAL ? ComparisonOperator.SMALLER_EQUAL : op == ComparisonOperator.SMALLER_EQUAL ? ComparisonOperator.BIGGER_EQUAL : op;
    }

    static String toProperty(String column) {
        String[] parts = StringUtils.split(column, "_");
        StringBuilder res = new StringBuilder();
        for (String part : parts) {
            if (part.length() > 0) {
                res.append(res.length() > 0 ? "/" : "").append(Character.toLowerCase(part.charAt(0))).append(part.substring(1));
            }
        }
        return res.toString();
    }

    private static String join(String a, String b, String separator) {
        return a.length() == 0 ? b : b.length() == 0 ? a : a + separator + b;
    }
}
