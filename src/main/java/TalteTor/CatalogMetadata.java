/*
 * Stores metadata about catalogs, schemas, tables, procedures and functions as rows of one table,
 * told apart by an ObjectType value, and builds the statements that read, filter and write those
 * rows. The constructor defines 14 columns and prepares, for each object kind, a sorted select, a
 * filter and an update with numbered @p placeholders. The select* and filter* methods start from a
 * prepared statement, AND extra conditions onto it and return a QueryConnection. The read* methods
 * turn select results back into info objects by column position, so each reader depends on the
 * column order of its select.
 */
package TalteTor;

import java.sql.Types;
import java.util.ArrayList;
import java.util.List;

class CatalogMetadata extends AbstractQuery
{
    /**
     * Prepared selects, one per object kind; the select* methods build a new statement from their
     * table, columns, criteria and order.
     */
    private final SelectStatement allCatalogsQuery;
    private final SelectStatement allSchemasQuery;
    private final SelectStatement allTablesQuery;
    private final SelectStatement allProceduresQuery;
    private final SelectStatement allFunctionsQuery;
    /**
     * Prepared filters restricted to one ObjectType; the filter* methods reuse their table and
     * criteria.
     */
    private final FilterStatement catalogFilter;
    private final FilterStatement schemaFilter;
    private final FilterStatement tableFilter;
    private final FilterStatement procedureFilter;
    private final FilterStatement functionFilter;
    /**
     * Update templates writing one row per object; ObjectType is a fixed literal, and Version and
     * Edition come from this object's version and edition fields.
     */
    private final UpdateStatement catalogRow;
    private final UpdateStatement schemaRow;
    private final UpdateStatement tableRow;
    private final UpdateStatement procedureRow;
    private final UpdateStatement functionRow;
    
    public CatalogMetadata(final TableRef table) {
        // Fourteen column entries are added below, the same count passed here.
        this.initialize(table, 14);
        this.entries.add(this.newRecord("Index", "INTEGER", "10"));
        this.entries.add(this.newRecord("CatalogName", "VARCHAR", "512"));
        this.entries.add(this.newRecord("SchemaName", "VARCHAR", "512"));
        this.entries.add(this.newRecord("Name", "VARCHAR", "512"));
        this.entries.add(this.newRecord("Type", "VARCHAR", "50"));
        this.entries.add(this.newRecord("Properties", "VARCHAR", "512"));
        this.entries.add(this.newRecord("Remark", "TEXT", "5000"));
        this.entries.add(this.newRecord("IsHidden", "BIT", "5"));
        this.entries.add(this.newRecord("Description", "TEXT", "5000"));
        this.entries.add(this.newRecord("ExtraInfo", "TEXT", "10000"));
        this.entries.add(this.newRecord("ObjectType", "VARCHAR", "50"));
        this.entries.add(this.newRecord("CreateTime", "TIMESTAMP", null));
        this.entries.add(this.newRecord("Version", "VARCHAR", "50"));
        this.entries.add(this.newRecord("Edition", "VARCHAR", "50"));
        // Every select lists CreateTime first, and the read* methods pass it to setCreateTime; the
        // other positions are read by index, so catalogs read Name at 1 and ExtraInfo at 2.
        this.allCatalogsQuery = this.buildSortedQuery(new String[] { "CreateTime", "Name", "ExtraInfo", "ObjectType" }, new String[] { "ObjectType" }, new String[] { "CATALOG" }, new String[] { "Index" });
        this.catalogFilter = this.buildFilter(new String[] { "ObjectType" }, new String[] { "CATALOG" });
        // Placeholders are numbered in column order but skip the literal ObjectType, so for
        // catalogs @p0 is Index, @p1 Name, @p2 ExtraInfo and @p3 CreateTime.
        this.catalogRow = this.buildUpdate(new String[] { "Index", "Name", "ExtraInfo", "ObjectType", "CreateTime", "Version", "Edition" }, new Object[] { new LiteralValue("@p0"), new LiteralValue("@p1"), new LiteralValue("@p2"), "CATALOG", new LiteralValue("@p3"), this.version, this.edition });
        this.allSchemasQuery = this.buildSortedQuery(new String[] { "CreateTime", "CatalogName", "Name", "ExtraInfo", "ObjectType" }, new String[] { "ObjectType" }, new String[] { "SCHEMA" }, new String[] { "Index" });
        this.schemaFilter = this.buildFilter(new String[] { "ObjectType" }, new String[] { "SCHEMA" });
        this.schemaRow = this.buildUpdate(new String[] { "Index", "CatalogName", "Name", "ExtraInfo", "ObjectType", "CreateTime", "Version", "Edition" }, new Object[] { new LiteralValue("@p0"), new LiteralValue("@p1"), new LiteralValue("@p2"), new LiteralValue("@p3"), "SCHEMA", new LiteralValue("@p4"), this.version, this.edition });
        // Tables select ten columns; readTables expects Type at 4, IsHidden at 7 and ExtraInfo at
        // 8, so inserting a column here shifts those reads.
        this.allTablesQuery = this.buildSortedQuery(new String[] { "CreateTime", "CatalogName", "SchemaName", "Name", "Type", "Properties", "Remark", "IsHidden", "ExtraInfo", "ObjectType" }, new String[] { "ObjectType" }, new Object[] { "TABLE" }, new String[] { "Index" });
        this.tableFilter = this.buildFilter(new String[] { "ObjectType" }, new Object[] { "TABLE" });
        // Table rows take ten placeholders: @p0 Index through @p8 ExtraInfo, then @p9 CreateTime
        // after the TABLE literal.
        this.tableRow = this.buildUpdate(new String[] { "Index", "CatalogName", "SchemaName", "Name", "Type", "Properties", "Remark", "IsHidden", "ExtraInfo", "ObjectType", "CreateTime", "Version", "Edition" }, new Object[] { new LiteralValue("@p0"), new LiteralValue("@p1"), new LiteralValue("@p2"), new LiteralValue("@p3"), new LiteralValue("@p4"), new LiteralValue("@p5"), new LiteralValue("@p6"), new LiteralValue("@p7"), new LiteralValue("@p8"), "TABLE", new LiteralValue("@p9"), this.version, this.edition });
        // Procedures select IsHidden at 5 and Description at 6, while functions below have no
        // IsHidden and read Description at 5.
        this.allProceduresQuery = this.buildSortedQuery(new String[] { "CreateTime", "CatalogName", "SchemaName", "Name", "Type", "IsHidden", "Description", "ExtraInfo" }, new String[] { "ObjectType" }, new Object[] { "PROCEDURE" }, new String[] { "Index" });
        this.procedureFilter = this.buildFilter(new String[] { "ObjectType" }, new Object[] { "PROCEDURE" });
        this.procedureRow = this.buildUpdate(new String[] { "Index", "CatalogName", "SchemaName", "Name", "Type", "IsHidden", "Description", "ExtraInfo", "ObjectType", "CreateTime", "Version", "Edition" }, new Object[] { new LiteralValue("@p0"), new LiteralValue("@p1"), new LiteralValue("@p2"), new LiteralValue("@p3"), new LiteralValue("@p4"), new LiteralValue("@p5"), new LiteralValue("@p6"), new LiteralValue("@p7"), "PROCEDURE", new LiteralValue("@p8"), this.version, this.edition });
        this.allFunctionsQuery = this.buildSortedQuery(new String[] { "CreateTime", "CatalogName", "SchemaName", "Name", "Type", "Description", "ExtraInfo" }, new String[] { "ObjectType" }, new Object[] { "FUNCTION" }, new String[] { "Index" });
        this.functionFilter = this.buildFilter(new String[] { "ObjectType" }, new Object[] { "FUNCTION" });
        this.functionRow = this.buildUpdate(new String[] { "Index", "CatalogName", "SchemaName", "Name", "Type", "Description", "ExtraInfo", "ObjectType", "CreateTime", "Version", "Edition" }, new Object[] { new LiteralValue("@p0"), new LiteralValue("@p1"), new LiteralValue("@p2"), new LiteralValue("@p3"), new LiteralValue("@p4"), new LiteralValue("@p5"), new LiteralValue("@p6"), "FUNCTION", new LiteralValue("@p7"), this.version, this.edition });
    }
    
    /**
     * All catalogs, with no extra conditions and no parameters.
     */
    public QueryConnection selectCatalogs() {
        return new QueryConnection(new QueryContext(this.allCatalogsQuery), new ParameterList(0));
    }
    
    public QueryConnection selectSchemas(final String catalogName) {
        final SelectStatement newQuery = new SelectStatement(null);
        newQuery.setTable(this.allSchemasQuery.getTable());
        newQuery.setColumns(this.allSchemasQuery.getColumns());
        final ParameterList parameters = new ParameterList();
        final List arrayList = new ArrayList<>();
        // Here the template criteria are added only when present, unlike in the other builders.
        if (this.allSchemasQuery.getCriteria() != null) {
            arrayList.add(this.allSchemasQuery.getCriteria());
        }
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue("@CatalogName")));
            parameters.add(new Parameter("CatalogName", catalogName));
        }
        // All conditions are joined with AND, so each given argument narrows the result.
        newQuery.setCriteria(Conditions.combine(arrayList, LogicalOperator.And));
        newQuery.setOrderBy(this.allSchemasQuery.getOrderBy());
        // bindParameters receives the built query together with the named parameters collected
        // above.
        return new QueryConnection(new QueryContext(newQuery), this.bindParameters(newQuery, parameters));
    }
    
    /**
     * Each non-null argument adds an equality on its column with a named parameter; a null
     * argument puts no limit on that column.
     */
    public QueryConnection selectTables(final String catalogName, final String schemaName, final String name, final String[] types) {
        final SelectStatement newQuery = new SelectStatement(null);
        newQuery.setTable(this.allTablesQuery.getTable());
        newQuery.setColumns(this.allTablesQuery.getColumns());
        final ParameterList parameters = new ParameterList();
        final List arrayList = new ArrayList<>();
        arrayList.add(this.allTablesQuery.getCriteria());
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue("@CatalogName")));
            parameters.add(new Parameter("CatalogName", catalogName));
        }
        if (schemaName != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("SchemaName"), ComparisonOperator.EQUAL, new LiteralValue("@SchemaName")));
            parameters.add(new Parameter("SchemaName", schemaName));
        }
        if (name != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("Name"), ComparisonOperator.EQUAL, new LiteralValue("@Name")));
            parameters.add(new Parameter("Name", name));
        }
        // A null or empty types array puts no limit on Type. One type becomes Type = @Type;
        // several become an IN list with numbered parameters, so {TABLE, VIEW} gives Type IN
        // (@Type0, @Type1) with Type0 bound to TABLE and Type1 to VIEW.
        if (types != null && types.length != 0) {
            if (types.length == 1) {
                arrayList.add(new ComparisonNode(new ColumnRef("Type"), ComparisonOperator.EQUAL, new LiteralValue("@Type")));
                parameters.add(new Parameter("Type", types[0]));
            }
            else {
                final FilterNode[] values = new FilterNode[types.length];
                for (int i = 0; i < types.length; ++i) {
                    values[i] = new LiteralValue("@Type" + i);
                    parameters.add(new Parameter("Type" + i, types[i]));
                }
                // The parameter names Type0, Type1 and so on match the @Type0, @Type1 placeholders
                // built in the loop.
                arrayList.add(new ComparisonNode(new ColumnRef("Type"), ComparisonOperator.IN, new ValueListNode(values)));
            }
        }
        newQuery.setCriteria(Conditions.combine(arrayList, LogicalOperator.And));
        newQuery.setOrderBy(this.allTablesQuery.getOrderBy());
        return new QueryConnection(new QueryContext(newQuery), this.bindParameters(newQuery, parameters));
    }
    
    /**
     * Same shape as selectTables without types, but the values are embedded as string literals, so
     * no parameters are bound.
     */
    public QueryConnection selectProcedures(final String catalogName, final String schemaName, final String name) {
        final SelectStatement newQuery = new SelectStatement(null);
        newQuery.setTable(this.allProceduresQuery.getTable());
        newQuery.setColumns(this.allProceduresQuery.getColumns());
        final List arrayList = new ArrayList<>();
        arrayList.add(this.allProceduresQuery.getCriteria());
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, catalogName)));
        }
        if (schemaName != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("SchemaName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, schemaName)));
        }
        if (name != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("Name"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, name)));
        }
        newQuery.setCriteria(Conditions.combine(arrayList, LogicalOperator.And));
        newQuery.setOrderBy(this.allProceduresQuery.getOrderBy());
        // ParameterList(0) is passed with nothing added, since every value is already inline.
        return new QueryConnection(new QueryContext(newQuery), new ParameterList(0));
    }
    
    /**
     * Mirrors selectProcedures for functions, with values inlined as string literals and no
     * parameters.
     */
    public QueryConnection selectFunctions(final String catalogName, final String schemaName, final String name) {
        final SelectStatement newQuery = new SelectStatement(null);
        newQuery.setTable(this.allFunctionsQuery.getTable());
        newQuery.setColumns(this.allFunctionsQuery.getColumns());
        final List arrayList = new ArrayList<>();
        arrayList.add(this.allFunctionsQuery.getCriteria());
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, catalogName)));
        }
        if (schemaName != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("SchemaName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, schemaName)));
        }
        if (name != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("Name"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, name)));
        }
        newQuery.setCriteria(Conditions.combine(arrayList, LogicalOperator.And));
        newQuery.setOrderBy(this.allFunctionsQuery.getOrderBy());
        return new QueryConnection(new QueryContext(newQuery), new ParameterList(0));
    }
    
    /**
     * The catalog filter takes no arguments, so the prepared filter is used directly.
     */
    public QueryConnection filterCatalogs() {
        return new QueryConnection(new QueryContext(this.catalogFilter), new ParameterList());
    }
    
    /**
     * Filter builders copy only the table and criteria of their template, inline every value as a
     * string literal and pass an empty parameter list.
     */
    public QueryConnection filterSchemas(final String catalogName) {
        final FilterStatement filter = new FilterStatement(null);
        filter.setTable(this.schemaFilter.getTable());
        final List arrayList = new ArrayList<>();
        arrayList.add(this.schemaFilter.getCriteria());
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, catalogName)));
        }
        filter.setCriteria(Conditions.combine(arrayList, LogicalOperator.And));
        return new QueryConnection(new QueryContext(filter), new ParameterList());
    }
    
    public QueryConnection filterTables(final String catalogName, final String schemaName, final String name, final String[] types) {
        final FilterStatement filter = new FilterStatement(null);
        filter.setTable(this.tableFilter.getTable());
        final List arrayList = new ArrayList<>();
        arrayList.add(this.tableFilter.getCriteria());
        // Type handling matches selectTables: one type uses equality, several use an IN list of
        // literals, and a null or empty array adds nothing. Here the type condition comes before
        // the name conditions, which changes only the order of the AND operands.
        if (types != null && types.length != 0) {
            if (types.length == 1) {
                arrayList.add(new ComparisonNode(new ColumnRef("Type"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, types[0])));
            }
            else {
                final FilterNode[] values = new FilterNode[types.length];
                for (int i = 0; i < types.length; ++i) {
                    values[i] = new LiteralValue(ValueType.STRING, types[i]);
                }
                final ValueListNode valueList = new ValueListNode(values);
                arrayList.add(new ComparisonNode(new ColumnRef("Type"), ComparisonOperator.IN, valueList));
            }
        }
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, catalogName)));
        }
        if (schemaName != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("SchemaName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, schemaName)));
        }
        if (name != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("Name"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, name)));
        }
        filter.setCriteria(Conditions.combine(arrayList, LogicalOperator.And));
        return new QueryConnection(new QueryContext(filter), new ParameterList());
    }
    
    /**
     * Catalog, schema and name are optional; each non-null value adds an equality to the PROCEDURE
     * filter.
     */
    public QueryConnection filterProcedures(final String catalogName, final String schemaName, final String name) {
        final FilterStatement filter = new FilterStatement(null);
        filter.setTable(this.procedureFilter.getTable());
        final List arrayList = new ArrayList<>();
        arrayList.add(this.procedureFilter.getCriteria());
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, catalogName)));
        }
        if (schemaName != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("SchemaName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, schemaName)));
        }
        if (name != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("Name"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, name)));
        }
        filter.setCriteria(Conditions.combine(arrayList, LogicalOperator.And));
        return new QueryConnection(new QueryContext(filter), new ParameterList());
    }
    
    /**
     * Same optional equalities as filterProcedures, applied to the FUNCTION filter.
     */
    public QueryConnection filterFunctions(final String catalogName, final String schemaName, final String name) {
        final FilterStatement filter = new FilterStatement(null);
        filter.setTable(this.functionFilter.getTable());
        final List arrayList = new ArrayList<>();
        arrayList.add(this.functionFilter.getCriteria());
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, catalogName)));
        }
        if (schemaName != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("SchemaName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, schemaName)));
        }
        if (name != null) {
            arrayList.add(new ComparisonNode(new ColumnRef("Name"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, name)));
        }
        filter.setCriteria(Conditions.combine(arrayList, LogicalOperator.And));
        return new QueryConnection(new QueryContext(filter), new ParameterList());
    }
    
    public QueryContext catalogRowQuery() {
        return new QueryContext(this.catalogRow);
    }
    
    public QueryContext schemaRowQuery() {
        return new QueryContext(this.schemaRow);
    }
    
    public QueryContext tableRowQuery() {
        return new QueryContext(this.tableRow);
    }
    
    public QueryContext procedureRowQuery() {
        return new QueryContext(this.procedureRow);
    }
    
    public QueryContext functionRowQuery() {
        return new QueryContext(this.functionRow);
    }
    
    /**
     * Reads rows from the catalogs select. Only the first row's CreateTime is passed to
     * setCreateTime; an empty result leaves it unset and returns an empty array.
     */
    public CatalogInfo[] readCatalogs(final ResultTable reader) throws Exception {
        final List<CatalogInfo> list = new ArrayList<CatalogInfo>();
        // One parser per call turns each ExtraInfo text into the extra object.
        final ExtraInfoParser parser = new ExtraInfoParser();
        boolean first = true;
        while (reader.next()) {
            if (first) {
                // Rows are ordered by Index, so the create time comes from the row with the lowest
                // Index.
                this.setCreateTime(reader.getValue(0, Types.TIMESTAMP));
                first = false;
            }
            final String name = (String)reader.getValue(1, Types.VARCHAR);
            final Object extra = parser.parse((String)reader.getValue(2, Types.VARCHAR));
            list.add(new CatalogInfo(name, extra));
        }
        // The array keeps the result order, which follows the Index sort.
        return list.toArray(new CatalogInfo[list.size()]);
    }
    
    /**
     * Same pattern as readCatalogs, with CatalogName at 1, Name at 2 and ExtraInfo at 3.
     */
    public SchemaInfo[] readSchemas(final ResultTable reader) throws Exception {
        final List<SchemaInfo> list = new ArrayList<SchemaInfo>();
        final ExtraInfoParser parser = new ExtraInfoParser();
        boolean first = true;
        while (reader.next()) {
            if (first) {
                this.setCreateTime(reader.getValue(0, Types.TIMESTAMP));
                first = false;
            }
            final String catalogName = (String)reader.getValue(1, Types.VARCHAR);
            final String name = (String)reader.getValue(2, Types.VARCHAR);
            final Object extra = parser.parse((String)reader.getValue(3, Types.VARCHAR));
            list.add(new SchemaInfo(catalogName, name, extra));
        }
        return list.toArray(new SchemaInfo[list.size()]);
    }
    
    /**
     * Reads the ten-column table select; ObjectType at 9 is not read.
     */
    public TableInfo[] readTables(final ResultTable reader) throws Exception {
        final List<TableInfo> list = new ArrayList<TableInfo>();
        final ExtraInfoParser parser = new ExtraInfoParser();
        boolean first = true;
        while (reader.next()) {
            if (first) {
                this.setCreateTime(reader.getValue(0, Types.TIMESTAMP));
                first = false;
            }
            final String catalogName = (String)reader.getValue(1, Types.VARCHAR);
            final String schemaName = (String)reader.getValue(2, Types.VARCHAR);
            final String name = (String)reader.getValue(3, Types.VARCHAR);
            final String type = (String)reader.getValue(4, Types.VARCHAR);
            final String properties = (String)reader.getValue(5, Types.VARCHAR);
            final String remark = (String)reader.getValue(6, Types.VARCHAR);
            // Boolean.TRUE.equals maps a null or false IsHidden to false.
            final boolean hidden = Boolean.TRUE.equals(reader.getValue(7, Types.BOOLEAN));
            final Object extra = parser.parse((String)reader.getValue(8, Types.VARCHAR));
            list.add(new TableInfo(catalogName, schemaName, name, type, properties, remark, hidden, extra));
        }
        return list.toArray(new TableInfo[list.size()]);
    }
    
    /**
     * Reads the procedure select by position: Type at 4, IsHidden at 5, Description at 6 and
     * ExtraInfo at 7.
     */
    public RoutineInfo[] readProcedures(final ResultTable reader) throws Exception {
        final List<RoutineInfo> list = new ArrayList<RoutineInfo>();
        final ExtraInfoParser parser = new ExtraInfoParser();
        boolean first = true;
        while (reader.next()) {
            if (first) {
                this.setCreateTime(reader.getValue(0, Types.TIMESTAMP));
                first = false;
            }
            final String catalogName = (String)reader.getValue(1, Types.VARCHAR);
            final String schemaName = (String)reader.getValue(2, Types.VARCHAR);
            final String name = (String)reader.getValue(3, Types.VARCHAR);
            final String type = (String)reader.getValue(4, Types.VARCHAR);
            final Boolean hidden = (Boolean)reader.getValue(5, Types.BOOLEAN);
            final String description = (String)reader.getValue(6, Types.VARCHAR);
            final Object extra = parser.parse((String)reader.getValue(7, Types.VARCHAR));
            boolean isHidden;
            // A null IsHidden counts as not hidden.
            if (hidden == null) {
                isHidden = false;
            }
            else {
                isHidden = hidden;
            }
            list.add(new RoutineInfo(catalogName, schemaName, name, type, isHidden, description, extra));
        }
        return list.toArray(new RoutineInfo[list.size()]);
    }
    
    /**
     * Functions have no hidden flag, so the RoutineInfo constructor without it is used;
     * Description is at 5 and ExtraInfo at 6.
     */
    public RoutineInfo[] readFunctions(final ResultTable reader) throws Exception {
        final List<RoutineInfo> list = new ArrayList<RoutineInfo>();
        final ExtraInfoParser parser = new ExtraInfoParser();
        boolean first = true;
        while (reader.next()) {
            if (first) {
                this.setCreateTime(reader.getValue(0, Types.TIMESTAMP));
                first = false;
            }
            final String catalogName = (String)reader.getValue(1, Types.VARCHAR);
            final String schemaName = (String)reader.getValue(2, Types.VARCHAR);
            final String name = (String)reader.getValue(3, Types.VARCHAR);
            final String type = (String)reader.getValue(4, Types.VARCHAR);
            final String description = (String)reader.getValue(5, Types.VARCHAR);
            final Object extra = parser.parse((String)reader.getValue(6, Types.VARCHAR));
            list.add(new RoutineInfo(catalogName, schemaName, name, type, description, extra));
        }
        return list.toArray(new RoutineInfo[list.size()]);
    }
}
