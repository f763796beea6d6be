package TalteTor;

/** The place tables: each lists one type of Graph place (/places/microsoft.graph.{type}). */
public class PlaceSchema {
    public static String[] tableNames = new String[] { "Rooms", "RoomLists", "Workspaces", "Buildings", "Floors", "Sections" };
}
