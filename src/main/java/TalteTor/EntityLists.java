package TalteTor;

import java.util.Arrays;
import java.util.List;

/** Table lists of the SELECT path: tables it builds its own URLs for, and the place tables read through /places. */
public class EntityLists {
    public static final List<String> SPECIAL_ENTITIES = Arrays.asList("Plans", "Tasks", "CalendarView", "MessageAttachments", "EventAttachments", "EventOccurrences");
    public static final List<String> PLACE_ENTITIES = Arrays.asList(PlaceSchema.tableNames);
}
