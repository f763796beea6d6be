package TalteTor;

import java.util.ArrayList;
import java.util.List;

class CatalogMetadata extends AbstractQuery
{
    private final SelectStatement allTablesQuery;
    private final SelectStatement allSchemasQuery;
    private final SelectStatement allColumnsQuery;
    private final SelectStatement allProceduresQuery;
    private final SelectStatement allFunctionsQuery;
    private final FilterStatement catalogFilter;
    private final FilterStatement schemaFilter;
    private final FilterStatement tableFilter;
    private final FilterStatement procedureFilter;
    private final FilterStatement functionFilter;
    private final UpdateStatement catalogRow;
    private final UpdateStatement schemaRow;
    private final UpdateStatement tableRow;
    private final UpdateStatement procedureRow;
    private final UpdateStatement functionRow;
    
    public CatalogMetadata(final MethodRef identifier) {
        this.initialize(identifier, 14);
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
        this.allTablesQuery = this.buildSortedQuery(new String[] { "CreateTime", "Name", "ExtraInfo", "ObjectType" }, new String[] { "ObjectType" }, new String[] { "CATALOG" }, new String[] { "Index" });
        this.catalogFilter = this.buildFilter(new String[] { "ObjectType" }, new String[] { "CATALOG" });
        this.catalogRow = this.buildUpdate(new String[] { "Index", "Name", "ExtraInfo", "ObjectType", "CreateTime", "Version", "Edition" }, new Object[] { new LiteralValue("@p0"), new LiteralValue("@p1"), new LiteralValue("@p2"), "CATALOG", new LiteralValue("@p3"), this.version, this.edition });
        this.allSchemasQuery = this.buildSortedQuery(new String[] { "CreateTime", "CatalogName", "Name", "ExtraInfo", "ObjectType" }, new String[] { "ObjectType" }, new String[] { "SCHEMA" }, new String[] { "Index" });
        this.schemaFilter = this.buildFilter(new String[] { "ObjectType" }, new String[] { "SCHEMA" });
        this.schemaRow = this.buildUpdate(new String[] { "Index", "CatalogName", "Name", "ExtraInfo", "ObjectType", "CreateTime", "Version", "Edition" }, new Object[] { new LiteralValue("@p0"), new LiteralValue("@p1"), new LiteralValue("@p2"), new LiteralValue("@p3"), "SCHEMA", new LiteralValue("@p4"), this.version, this.edition });
        this.allColumnsQuery = this.buildSortedQuery(new String[] { "CreateTime", "CatalogName", "SchemaName", "Name", "Type", "Properties", "Remark", "IsHidden", "ExtraInfo", "ObjectType" }, new String[] { "ObjectType" }, new Object[] { "TABLE" }, new String[] { "Index" });
        this.tableFilter = this.buildFilter(new String[] { "ObjectType" }, new Object[] { "TABLE" });
        this.tableRow = this.buildUpdate(new String[] { "Index", "CatalogName", "SchemaName", "Name", "Type", "Properties", "Remark", "IsHidden", "ExtraInfo", "ObjectType", "CreateTime", "Version", "Edition" }, new Object[] { new LiteralValue("@p0"), new LiteralValue("@p1"), new LiteralValue("@p2"), new LiteralValue("@p3"), new LiteralValue("@p4"), new LiteralValue("@p5"), new LiteralValue("@p6"), new LiteralValue("@p7"), new LiteralValue("@p8"), "TABLE", new LiteralValue("@p9"), this.version, this.edition });
        this.allProceduresQuery = this.buildSortedQuery(new String[] { "CreateTime", "CatalogName", "SchemaName", "Name", "Type", "IsHidden", "Description", "ExtraInfo" }, new String[] { "ObjectType" }, new Object[] { "PROCEDURE" }, new String[] { "Index" });
        this.procedureFilter = this.buildFilter(new String[] { "ObjectType" }, new Object[] { "PROCEDURE" });
        this.procedureRow = this.buildUpdate(new String[] { "Index", "CatalogName", "SchemaName", "Name", "Type", "IsHidden", "Description", "ExtraInfo", "ObjectType", "CreateTime", "Version", "Edition" }, new Object[] { new LiteralValue("@p0"), new LiteralValue("@p1"), new LiteralValue("@p2"), new LiteralValue("@p3"), new LiteralValue("@p4"), new LiteralValue("@p5"), new LiteralValue("@p6"), new LiteralValue("@p7"), "PROCEDURE", new LiteralValue("@p8"), this.version, this.edition });
        this.allFunctionsQuery = this.buildSortedQuery(new String[] { "CreateTime", "CatalogName", "SchemaName", "Name", "Type", "Description", "ExtraInfo" }, new String[] { "ObjectType" }, new Object[] { "FUNCTION" }, new String[] { "Index" });
        this.functionFilter = this.buildFilter(new String[] { "ObjectType" }, new Object[] { "FUNCTION" });
        this.functionRow = this.buildUpdate(new String[] { "Index", "CatalogName", "SchemaName", "Name", "Type", "Description", "ExtraInfo", "ObjectType", "CreateTime", "Version", "Edition" }, new Object[] { new LiteralValue("@p0"), new LiteralValue("@p1"), new LiteralValue("@p2"), new LiteralValue("@p3"), new LiteralValue("@p4"), new LiteralValue("@p5"), new LiteralValue("@p6"), "FUNCTION", new LiteralValue("@p7"), this.version, this.edition });
    }
    
    public QueryConnection selectCatalogs() {
        return new QueryConnection(new QueryContext(this.allTablesQuery), new ParameterList(0));
    }
    
    public QueryConnection selectSchemas(final String catalogName) {
        final SelectStatement newQuery = new SelectStatement(null);
        newQuery.setTable(this.allSchemasQuery.getTable());
        newQuery.setColumns(this.allSchemasQuery.getColumns());
        final ParameterList statement = new ParameterList();
        final List arrayList = new ArrayList<>();
        if (this.allSchemasQuery.getCriteria() != null) {
            arrayList.add(this.allSchemasQuery.getCriteria());
        }
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue("@CatalogName")));
            statement.add(new Parameter("CatalogName", catalogName));
        }
        newQuery.setCriteria(MethodRefs.combine(arrayList, LogicalOperator.And));
        newQuery.setOrderBy(this.allSchemasQuery.getOrderBy());
        return new QueryConnection(new QueryContext(newQuery), this.bindParameters(newQuery, statement));
    }
    
    public QueryConnection selectTables(final String catalogName, final String schemaName, final String name, final String[] types) {
        final SelectStatement newQuery = new SelectStatement(null);
        newQuery.setTable(this.allColumnsQuery.getTable());
        newQuery.setColumns(this.allColumnsQuery.getColumns());
        final ParameterList statement = new ParameterList();
        final List arrayList = new ArrayList<>();
        arrayList.add(this.allColumnsQuery.getCriteria());
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue("@CatalogName")));
            statement.add(new Parameter("CatalogName", catalogName));
        }
        if (schemaName != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("SchemaName"), ComparisonOperator.EQUAL, new LiteralValue("@SchemaName")));
            statement.add(new Parameter("SchemaName", schemaName));
        }
        if (name != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("Name"), ComparisonOperator.EQUAL, new LiteralValue("@Name")));
            statement.add(new Parameter("Name", name));
        }
        if (types != null && types.length != 0) {
            if (types.length == 1) {
                arrayList.add(new ComparisonNode(new MethodDecl("Type"), ComparisonOperator.EQUAL, new LiteralValue("@Type")));
                statement.add(new Parameter("Type", types[0]));
            }
            else {
                final FilterNode[] values = new FilterNode[types.length];
                for (int i = 0; i < types.length; ++i) {
                    values[i] = new LiteralValue("@Type" + i);
                    statement.add(new Parameter("Type" + i, types[i]));
                }
                arrayList.add(new ComparisonNode(new MethodDecl("Type"), ComparisonOperator.IN, new ValueListNode(values)));
            }
        }
        newQuery.setCriteria(MethodRefs.combine(arrayList, LogicalOperator.And));
        newQuery.setOrderBy(this.allColumnsQuery.getOrderBy());
        return new QueryConnection(new QueryContext(newQuery), this.bindParameters(newQuery, statement));
    }
    
    public QueryConnection selectProcedures(final String catalogName, final String schemaName, final String name) {
        final SelectStatement newQuery = new SelectStatement(null);
        newQuery.setTable(this.allProceduresQuery.getTable());
        newQuery.setColumns(this.allProceduresQuery.getColumns());
        final List arrayList = new ArrayList<>();
        arrayList.add(this.allProceduresQuery.getCriteria());
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, catalogName)));
        }
        if (schemaName != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("SchemaName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, schemaName)));
        }
        if (name != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("Name"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, name)));
        }
        newQuery.setCriteria(MethodRefs.combine(arrayList, LogicalOperator.And));
        newQuery.setOrderBy(this.allProceduresQuery.getOrderBy());
        return new QueryConnection(new QueryContext(newQuery), new ParameterList(0));
    }
    
    public QueryConnection selectFunctions(final String catalogName, final String schemaName, final String name) {
        final SelectStatement newQuery = new SelectStatement(null);
        newQuery.setTable(this.allFunctionsQuery.getTable());
        newQuery.setColumns(this.allFunctionsQuery.getColumns());
        final List arrayList = new ArrayList<>();
        arrayList.add(this.allFunctionsQuery.getCriteria());
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, catalogName)));
        }
        if (schemaName != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("SchemaName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, schemaName)));
        }
        if (name != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("Name"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, name)));
        }
        newQuery.setCriteria(MethodRefs.combine(arrayList, LogicalOperator.And));
        newQuery.setOrderBy(this.allFunctionsQuery.getOrderBy());
        return new QueryConnection(new QueryContext(newQuery), new ParameterList(0));
    }
    
    public QueryConnection filterCatalogs() {
        return new QueryConnection(new QueryContext(this.catalogFilter), new ParameterList());
    }
    
    public QueryConnection filterSchemas(final String catalogName) {
        final FilterStatement filter = new FilterStatement(null);
        filter.setTable(this.schemaFilter.getTable());
        final List arrayList = new ArrayList<>();
        arrayList.add(this.schemaFilter.getCriteria());
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, catalogName)));
        }
        filter.setCriteria(MethodRefs.combine(arrayList, LogicalOperator.And));
        return new QueryConnection(new QueryContext(filter), new ParameterList());
    }
    
    public QueryConnection filterTables(final String catalogName, final String schemaName, final String name, final String[] types) {
        final FilterStatement filter = new FilterStatement(null);
        filter.setTable(this.tableFilter.getTable());
        final List arrayList = new ArrayList<>();
        arrayList.add(this.tableFilter.getCriteria());
        if (types != null && types.length != 0) {
            if (types.length == 1) {
                arrayList.add(new ComparisonNode(new MethodDecl("Type"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, types[0])));
            }
            else {
                final FilterNode[] values = new FilterNode[types.length];
                for (int i = 0; i < types.length; ++i) {
                    values[i] = new LiteralValue(ValueType.STRING, types[i]);
                }
                final ValueListNode valueList = new ValueListNode(values);
                arrayList.add(new ComparisonNode(new MethodDecl("Type"), ComparisonOperator.IN, valueList));
            }
        }
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, catalogName)));
        }
        if (schemaName != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("SchemaName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, schemaName)));
        }
        if (name != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("Name"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, name)));
        }
        filter.setCriteria(MethodRefs.combine(arrayList, LogicalOperator.And));
        return new QueryConnection(new QueryContext(filter), new ParameterList());
    }
    
    public QueryConnection filterProcedures(final String catalogName, final String schemaName, final String name) {
        final FilterStatement filter = new FilterStatement(null);
        filter.setTable(this.procedureFilter.getTable());
        final List arrayList = new ArrayList<>();
        arrayList.add(this.procedureFilter.getCriteria());
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, catalogName)));
        }
        if (schemaName != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("SchemaName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, schemaName)));
        }
        if (name != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("Name"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, name)));
        }
        filter.setCriteria(MethodRefs.combine(arrayList, LogicalOperator.And));
        return new QueryConnection(new QueryContext(filter), new ParameterList());
    }
    
    public QueryConnection filterFunctions(final String catalogName, final String schemaName, final String name) {
        final FilterStatement filter = new FilterStatement(null);
        filter.setTable(this.functionFilter.getTable());
        final List arrayList = new ArrayList<>();
        arrayList.add(this.functionFilter.getCriteria());
        if (catalogName != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("CatalogName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, catalogName)));
        }
        if (schemaName != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("SchemaName"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, schemaName)));
        }
        if (name != null) {
            arrayList.add(new ComparisonNode(new MethodDecl("Name"), ComparisonOperator.EQUAL, new LiteralValue(ValueType.STRING, name)));
        }
        filter.setCriteria(MethodRefs.combine(arrayList, LogicalOperator.And));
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
    
    public CatalogInfo[] readCatalogs(final ResultTable reader) throws Exception {
        final List<CatalogInfo> list = new ArrayList<CatalogInfo>();
        final ExtraInfoParser parser = new ExtraInfoParser();
        boolean first = true;
        while (reader.next()) {
            if (first) {
                this.setCreateTime(reader.getValue(0, 93));
                first = false;
            }
            final String name = (String)reader.getValue(1, 12);
            final Object extra = parser.parse((String)reader.getValue(2, 12));
            list.add(new CatalogInfo(name, extra));
        }
        return list.toArray(new CatalogInfo[list.size()]);
    }
    
    public SchemaInfo[] readSchemas(final ResultTable reader) throws Exception {
        final List<SchemaInfo> list = new ArrayList<SchemaInfo>();
        final ExtraInfoParser parser = new ExtraInfoParser();
        boolean first = true;
        while (reader.next()) {
            if (first) {
                this.setCreateTime(reader.getValue(0, 93));
                first = false;
            }
            final String catalogName = (String)reader.getValue(1, 12);
            final String name = (String)reader.getValue(2, 12);
            final Object extra = parser.parse((String)reader.getValue(3, 12));
            list.add(new SchemaInfo(catalogName, name, extra));
        }
        return list.toArray(new SchemaInfo[list.size()]);
    }
    
    public TableInfo[] readTables(final ResultTable reader) throws Exception {
        final List<TableInfo> list = new ArrayList<TableInfo>();
        final ExtraInfoParser parser = new ExtraInfoParser();
        boolean first = true;
        while (reader.next()) {
            if (first) {
                this.setCreateTime(reader.getValue(0, 93));
                first = false;
            }
            final String catalogName = (String)reader.getValue(1, 12);
            final String schemaName = (String)reader.getValue(2, 12);
            final String name = (String)reader.getValue(3, 12);
            final String type = (String)reader.getValue(4, 12);
            final String properties = (String)reader.getValue(5, 12);
            final String remark = (String)reader.getValue(6, 12);
            final boolean hidden = Boolean.TRUE.equals(reader.getValue(7, 16));
            final Object extra = parser.parse((String)reader.getValue(8, 12));
            list.add(new TableInfo(catalogName, schemaName, name, type, properties, remark, hidden, extra));
        }
        return list.toArray(new TableInfo[list.size()]);
    }
    
    public RoutineInfo[] readProcedures(final ResultTable reader) throws Exception {
        final List<RoutineInfo> list = new ArrayList<RoutineInfo>();
        final ExtraInfoParser parser = new ExtraInfoParser();
        boolean first = true;
        while (reader.next()) {
            if (first) {
                this.setCreateTime(reader.getValue(0, 93));
                first = false;
            }
            final String catalogName = (String)reader.getValue(1, 12);
            final String schemaName = (String)reader.getValue(2, 12);
            final String name = (String)reader.getValue(3, 12);
            final String type = (String)reader.getValue(4, 12);
            final Boolean hidden = (Boolean)reader.getValue(5, 16);
            final String description = (String)reader.getValue(6, 12);
            final Object extra = parser.parse((String)reader.getValue(7, 12));
            boolean booleanValue;
            if (hidden == null) {
                booleanValue = false;
            }
            else {
                booleanValue = hidden;
            }
            list.add(new RoutineInfo(catalogName, schemaName, name, type, booleanValue, description, extra));
        }
        return list.toArray(new RoutineInfo[list.size()]);
    }
    
    public RoutineInfo[] readFunctions(final ResultTable reader) throws Exception {
        final List<RoutineInfo> list = new ArrayList<RoutineInfo>();
        final ExtraInfoParser parser = new ExtraInfoParser();
        boolean first = true;
        while (reader.next()) {
            if (first) {
                this.setCreateTime(reader.getValue(0, 93));
                first = false;
            }
            final String catalogName = (String)reader.getValue(1, 12);
            final String schemaName = (String)reader.getValue(2, 12);
            final String name = (String)reader.getValue(3, 12);
            final String type = (String)reader.getValue(4, 12);
            final String description = (String)reader.getValue(5, 12);
            final Object extra = parser.parse((String)reader.getValue(6, 12));
            list.add(new RoutineInfo(catalogName, schemaName, name, type, description, extra));
        }
        return list.toArray(new RoutineInfo[list.size()]);
    }
}
