package TalteTor;

/** Tables with their own $filter rules: PLAIN_TABLES go to the OData writer's general rules; in FILTERABLE_TABLES (places) only the place type and id go to Graph. */
public class ODataConstants {
    public static final String[] PLAIN_TABLES = new String[] { "Messages", "Contacts" };
    public static final String[] FILTERABLE_TABLES = new String[] { "Places", "Rooms", "RoomLists", "Workspaces", "Buildings", "Floors", "Sections" };
}
