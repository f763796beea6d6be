package TalteTor;

import java.util.ArrayList;

public class ApiObjectHandler extends ObjectHandler {

    public ApiObjectHandler(ConnectionInfo Cx, QueryContext nsp) {
        super(Cx, nsp);
        hasInputs = true;
    }

    @Override
    public ArrayList<InputColumn> getInputs(SqlStatement T, TableRef rs) {
        ArrayList<InputColumn> vt = new ArrayList<InputColumn>();
        String[] rFC;
        int n;
        final boolean b5 = GraphConstants.isAppOnly(connection);
        final boolean b1 = !OAuthUtils.isEmpty(connection.getProperty("GroupId")) && !context.hasCriteria("groupid");
        final boolean b2 = !OAuthUtils.isEmpty(connection.getProperty("UserId")) && !context.hasCriteria("userid");
        final boolean b3 = OAuthUtils.equalsIgnoreCase("AllUsers", connection.getProperty("DefaultUser"));
        final boolean b4 = OAuthUtils.equalsIgnoreCase("AllGroups", connection.getProperty("DefaultGroups"));

        final String tableName = T.getName();

        if (OAuthUtils.equalsIgnoreCase("Places", tableName)) {
            InputColumn nPV = new InputColumn("PlaceObjectType", null, null);
            nPV.setAllowedValues(new String[] { "Room",  "Workspace", "Floor", "Building", "Desk" });
            vt.add(nPV);

        } else if (OAuthUtils.equalsIgnoreCase("BookingBusinesses", tableName)) {
            InputColumn nPV = new InputColumn("Id", "BookingBusinesses", "Id");
            nPV.lookup = new ValueLookup(rs, T, context.getCriteria());
            vt.add(nPV);

        } else if (OAuthUtils.equalsIgnoreCase("calendarview", tableName) || OAuthUtils.equalsIgnoreCase("eventoccurrences", tableName) || OAuthUtils.equalsIgnoreCase("tasks", tableName)) {
            if (!b2 && (b5 || b3)) {
                vt.add(new InputColumn("UserId", "users", "Id"));
            }
        } else {
            try {
                boolean b0;
                if (OAuthUtils.equalsIgnoreCase("groups", tableName)) {
                    b0 = !b1 && (b5 || b4);
                    rFC = EndpointRegistry.getPathParameters(b0, "GET",  tableName);

                } else {
                    b0 = !b2 && (b5 || b3 || context.hasCriteria("userid"));
                    rFC = EndpointRegistry.getPathParameters(b0, "GET",  tableName);
                }

                if (rFC == null || rFC.length <= 0) return vt;

                n = rFC.length;
                String[] RFC_MAIN = new String[n];
                String rcMainTable = EndpointRegistry.findTableForParameters(tableName, b5, rFC);
                if (rcMainTable == null) return vt;

                String _rcJoinTable = null;
                String[] rcUrlDs = new String[n];
                for (int i = 0; i < n; i++) {
                    if (OAuthUtils.equalsIgnoreCase(rFC[i], EndpointRegistry.findIdParameter(rcMainTable))) {
                        rcUrlDs[i] = "Id";

                        _rcJoinTable = tableName;

                        if (OAuthUtils.equalsIgnoreCase(_rcJoinTable, rcMainTable)) {
                            RFC_MAIN[i] = "Id";

                        } else {
                            RFC_MAIN[i] = rFC[i];
                        }

                    } else {
                        rcUrlDs[i] = rFC[i];
                        RFC_MAIN[i] = rcUrlDs[i];
                    }
                }

                InputColumn nPV;
                if (n == 1 && OAuthUtils.equalsExact(rFC[0], RFC_MAIN[0])) {
                    nPV = new InputColumn(rFC[0], rcMainTable, rcUrlDs[0]);

                } else {
                    if (OAuthUtils.equalsIgnoreCase(tableName, "MessageAttachments")) {
                        nPV = new InputColumn(null, rFC, rcMainTable, null, rcUrlDs, RFC_MAIN, null, null, "WHERE hasAttachments=true");

                    } else {
                        nPV = new InputColumn(rFC, rcMainTable, rcUrlDs, RFC_MAIN);
                    }

                    for (int i = 0; i  < rcUrlDs.length; i++) {
                        if (!OAuthUtils.equalsIgnoreCase(rcUrlDs[i], RFC_MAIN[i])
                        ) {
                            nPV.mapColumn(RFC_MAIN[i], rcUrlDs[i]);
                        }
                    }
                }

                vt.add(nPV);
            } catch (Exception ex) {

            }
        }

        return vt;
    }
}
