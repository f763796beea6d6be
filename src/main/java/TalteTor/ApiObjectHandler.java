/*
 * Decides which input columns a query on a given table needs and which table and column supply
 * their values. getInputs combines connection settings with the query's criteria and returns a
 * fixed input for a few named tables. For every other table it asks EndpointRegistry for the GET
 * path parameters and for the table that supplies them, then pairs each parameter with a source
 * column and a column on the queried table.
 */
package TalteTor;

import java.util.ArrayList;

public class ApiObjectHandler extends ObjectHandler {

    public ApiObjectHandler(ConnectionInfo connection, QueryContext context) {
        super(connection, context);
        hasInputs = true;
    }

    @Override
    public ArrayList<InputColumn> getInputs(SqlStatement table, TableRef source) {
        ArrayList<InputColumn> inputs = new ArrayList<InputColumn>();
        String[] columns;
        int n;
        final boolean appOnly = ODataHelper.isServicePrincipalAuth(connection);
        // A GroupId or UserId on the connection counts only when the query itself has no groupid
        // or userid criterion.
        final boolean groupFromConnection = !StringUtils.isNullOrEmpty(connection.getProperty("GroupId")) && !context.hasCriteria("groupid");
        final boolean userFromConnection = !StringUtils.isNullOrEmpty(connection.getProperty("UserId")) && !context.hasCriteria("userid");
        final boolean allUsers = StringUtils.equalsIgnoreCase("AllUsers", connection.getProperty("DefaultUser"));
        final boolean allGroups = StringUtils.equalsIgnoreCase("AllGroups", connection.getProperty("DefaultGroups"));

        final String tableName = table.getName();

        if (StringUtils.equalsIgnoreCase("Places", tableName)) {
            InputColumn input = new InputColumn("PlaceObjectType", null, null);
            input.setAllowedValues(new String[] { "Room",  "Workspace", "Floor", "Building", "Desk" });
            inputs.add(input);

        } else if (StringUtils.equalsIgnoreCase("BookingBusinesses", tableName)) {
            InputColumn input = new InputColumn("Id", "BookingBusinesses", "Id");
            input.lookup = new ValueLookup(source, table, context.getCriteria());
            inputs.add(input);

        } else if (StringUtils.equalsIgnoreCase("calendarview", tableName) || StringUtils.equalsIgnoreCase("eventoccurrences", tableName) || StringUtils.equalsIgnoreCase("tasks", tableName)) {
            // UserId is drawn from users.Id only when no user is fixed by the connection and
            // either service principal auth is used or DefaultUser is AllUsers.
            if (!userFromConnection && (appOnly || allUsers)) {
                inputs.add(new InputColumn("UserId", "users", "Id"));
            }
        } else {
            try {
                boolean forApp;
                if (StringUtils.equalsIgnoreCase("groups", tableName)) {
                    forApp = !groupFromConnection && (appOnly || allGroups);
                    columns = EndpointRegistry.getPathParameters(forApp, "GET",  tableName);

                } else {
                    // For non-group tables a userid criterion in the query also sets forApp, even
                    // without service principal auth or AllUsers.
                    forApp = !userFromConnection && (appOnly || allUsers || context.hasCriteria("userid"));
                    columns = EndpointRegistry.getPathParameters(forApp, "GET",  tableName);
                }

                // No path parameters, or no table that supplies them, returns the list empty.
                if (columns == null || columns.length <= 0) return inputs;

                n = columns.length;
                String[] mainColumns = new String[n];
                String sourceTable = EndpointRegistry.findTableForParameters(tableName, appOnly, columns);
                if (sourceTable == null) return inputs;

                String joinTable = null;
                String[] sourceColumns = new String[n];
                // Example: columns {"userId"} with a source table whose id parameter is "userId"
                // give sourceColumns {"Id"} and mainColumns {"userId"}, or mainColumns {"Id"} when
                // the queried table is the source table itself; any other parameter keeps its own
                // name on both sides.
                for (int i = 0; i < n; i++) {
                    if (StringUtils.equalsIgnoreCase(columns[i], EndpointRegistry.findIdParameter(sourceTable))) {
                        sourceColumns[i] = "Id";

                        joinTable = tableName;

                        if (StringUtils.equalsIgnoreCase(joinTable, sourceTable)) {
                            mainColumns[i] = "Id";

                        } else {
                            mainColumns[i] = columns[i];
                        }

                    } else {
                        sourceColumns[i] = columns[i];
                        mainColumns[i] = sourceColumns[i];
                    }
                }

                InputColumn input;
                // One parameter that kept its own name uses the simple three-argument form;
                // several parameters, or one whose main name became "Id" while its own name
                // differs, use the array form.
                if (n == 1 && StringUtils.equalsExact(columns[0], mainColumns[0])) {
                    input = new InputColumn(columns[0], sourceTable, sourceColumns[0]);

                } else {
                    if (StringUtils.equalsIgnoreCase(tableName, "MessageAttachments")) {
                        input = new InputColumn(null, columns, sourceTable, null, sourceColumns, mainColumns, null, null, "WHERE hasAttachments=true");

                    } else {
                        input = new InputColumn(columns, sourceTable, sourceColumns, mainColumns);
                    }

                    // Only pairs whose names differ ignoring case get an explicit mapping, such as
                    // userId to Id.
                    for (int i = 0; i  < sourceColumns.length; i++) {
                        if (!StringUtils.equalsIgnoreCase(sourceColumns[i], mainColumns[i])
                        ) {
                            input.mapColumn(mainColumns[i], sourceColumns[i]);
                        }
                    }
                }

                // The input is added only after every step above succeeds, so an exception
                // anywhere in this block leaves the list empty.
                inputs.add(input);
            } catch (Exception ex) {

            }
        }

        return inputs;
    }
}
