/*
 * Builds the table and column schema for a service from a metadata source, emitting each column as
 * a committed row on the request through addColumn. loadSchema prepares the context, fills a
 * static rule table once, registers the listed tables, and queues entries that populateEntities
 * later matches to entity definitions. The addEntityColumns override decides which tables get base
 * columns and which extra key and parameter columns they get. addRelations derives the
 * EventOccurrences, MessageAttachments and EventAttachments tables, and adjustColumn applies the
 * rules to each built column. A per-instance set of added keys means the first definition of each
 * table.column wins.
 */
package TalteTor;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.List;

/**
 * The per-instance lists and sets below are never cleared in this class, so a second loadSchema on
 * the same instance would skip every column key already recorded.
 */
public class GraphSchemaProvider extends BaseSchemaProvider implements RequestFilter
{
	/**
	 * Guards the one-time fill of columnRules; it is static, so every instance shares the same
	 * lock.
	 */
	private static Object lockObject = new Object();

	/**
	 * Maps lowercase "table.column" keys to a ColumnRule; getColumnRule reads it and adjustColumn
	 * applies the result.
	 */
	private static Hashtable<String, ColumnRule> columnRules = new Hashtable<String, ColumnRule>();
	/**
	 * Set only after every rule has been inserted. Because it is volatile, a thread that reads
	 * true can skip the lock and still find the table complete.
	 */
	private static volatile boolean columnRulesLoaded = false;
	public static String[] tableNames = new String[] { "messages", "events", "contacts", "messageattachments", "eventattachments" };

	/**
	 * Holds the container from the first addEntityColumns call that was not skipped;
	 * populateEntities does nothing while this is null.
	 */
	private EntityContainer entityContainer = null;
	/**
	 * Used as a set: the keys are entity type names taken from the metadata entries, and the
	 * values are always empty. It decides which definitions take the entity-list path in
	 * addEntityColumns.
	 */
	private Hashtable<String, String> entityNames = new Hashtable<String, String>();
	/**
	 * Metadata entries whose columns populateEntities has not yet emitted; an entry is removed
	 * once it is handled.
	 */
	private List<PagingInfo> pendingEntities = new ArrayList<PagingInfo>();
	/**
	 * A second list of the same entries, consumed by addEntityColumns. Removing an entry there
	 * means each table is built once per entity type.
	 */
	private List<PagingInfo> entityList = new ArrayList<PagingInfo>();
	/**
	 * Tables that have already received the Etag column in the fixed-table path. Users is never
	 * added, so it never gets that column there.
	 */
	private List<String> processedEntityNames = new ArrayList<String>();

	/**
	 * Entity types that get their own key column "Id" in addEntityColumns.
	 */
	private final static String[] bookingEntityNames = new String[] { "bookingBusiness", "calendarGroup",
			"contactFolder", "mailFolder", "linkedResource", "todoTask", "todoTaskList", "bookingAppointment",
			"bookingCurrency", "bookingCustomQuestion", "bookingCustomer", "bookingService", "bookingStaffMember" };

	/**
	 * Tables that are excluded from the GET endpoint Id-parameter columns added in
	 * addEntityColumns.
	 */
	public static String[] queryableEntityNames = new String[] { "files", "tasks", "contacts", "conversations", "events",
			"groupmembers", "eventattachments", "messageattachments", "users", "groups", "plans", "calendarview",
			"EventOccurrences", "messages", "tasks" };

	@Override
	public void loadSchema(ServiceRequest request) throws ServiceException
	{
		// Runs before anything else in the load. attachmentMode is reset because addRelations
		// turns it on and nothing else in this class turns it off.
		super.prepareContext(request);
		this.attachmentMode = false;

		// Fills the shared rule table on first use, so adjustColumn can look up rules later in
		// this load.
		initColumnRules();

		// configuration of graph options
		GraphConstants.configure(options, metadataSource);

		// add the static schema of the GroupMembers table
		loadColumnsFromDefinition("GroupMembers", "GroupMembersInternal.rsd");

		// Any failure from the metadata source is rethrown as ServiceLoadException. The
		// GroupMembers columns loaded just above are emitted first, so a later addColumn for the
		// same key is ignored.
		try
		{
			// Every entry from query is queued without a name filter, unlike the listTables
			// entries below. Hashtable rejects a null key, so an entry without an entity value
			// would throw here and end the load.
			for (PagingInfo e : metadataSource.query(null, null, null))
			{
				pendingEntities.add(e);
				entityList.add(e);
				entityNames.put(e.getValue("entity"), "");
			}

			PagingInfo[] entities = metadataSource.listTables(null, null, null);
			// All listed tables are registered, including the derived ones that the loop below
			// leaves out of the queues.
			registerEntities(entities);

			for (int i = 0; i < entities.length; i++)
			{
				PagingInfo e = entities[i];

				// The three derived tables are built by addRelations instead. Entries with a blank
				// entity value have no type to match, so both kinds stay out of the queues.
				if (!StringUtils.equalsIgnoreCase(e.getName(), "EventOccurrences")
						&& !StringUtils.equalsIgnoreCase(e.getName(), "MessageAttachments")
						&& !StringUtils.equalsIgnoreCase(e.getName(), "EventAttachments")
						&& !StringUtils.isBlank(e.getValue("entity")))
				{
					pendingEntities.add(e);
					entityList.add(e);
					entityNames.put(e.getValue("entity"), "");
				}
			}
		} catch (Exception e)
		{
			throw new ServiceLoadException(e);
		}


		// These are the capabilities for the whole source: ordering and column selection are on,
		// while filters, expand and count are off. They are set before finishContext is called.
		this.enableFilters = false;
		this.enableOrdering = true;
		this.enableSelect = true;
		this.enableExpand = false;
		this.enableCount = false;

		super.finishContext(request);

		// Runs last because it needs entityContainer captured by an earlier addEntityColumns call.
		// If there was no such call, the queued entries are never built.
		populateEntities(request);
	}

	/**
	 * This is a double-checked fill. The unlocked flag read skips the lock once loading is done,
	 * and inside the lock the size test stops a waiting thread from filling again. A thread that
	 * waits on the lock returns only after the filler is done, so callers always see the whole
	 * table.
	 */
	private static void initColumnRules()
	{
		if (!columnRulesLoaded)
		{
			synchronized (lockObject)
			{
				if (columnRules.size() == 0)
				{
					// Each rule pairs a boolean with a comma-separated operator list. The keys are
					// lowercase table.column names, and getColumnRule must produce the same form
					// for a lookup to hit.
					columnRules.put("contacts.assistantname", new ColumnRule(false, "!=, <, <=, =, >, >="));
					columnRules.put("contacts.birthday", new ColumnRule(false, "!=, <, <=, =, >, >="));
					columnRules.put("contacts.businessaddress_city", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.businessaddress_countryorregion",
							new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.businessaddress_postalcode",
							new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.businessaddress_state", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.businessaddress_street",
							new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.companyname", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.createddatetime", new ColumnRule(false, ">=, >, <, <="));
					columnRules.put("contacts.department", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.displayname", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.etag", new ColumnRule(false, "<=, >=, LIKE"));
					columnRules.put("contacts.fileas", new ColumnRule(false, "!=, <, <=, =, >, >="));
					columnRules.put("contacts.generation", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.givenname", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.homeaddress_city", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.homeaddress_countryorregion",
							new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.homeaddress_postalcode",
							new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.homeaddress_state", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.homeaddress_street", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.id", new ColumnRule(false, "!=, =, LIKE"));
					columnRules.put("contacts.jobtitle", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.lastmodifieddatetime", new ColumnRule(false, ">=, >, <, <="));
					columnRules.put("contacts.manager", new ColumnRule(false, "!=, <, <=, =, >, >="));
					columnRules.put("contacts.middlename", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.mobilephone", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.nickname", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.officelocation", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.otheraddress_city", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.otheraddress_countryorregion",
							new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.otheraddress_postalcode",
							new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.otheraddress_state", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.otheraddress_street", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.parentfolderid", new ColumnRule(false, "="));
					columnRules.put("contacts.spousename", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.surname", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("contacts.userid", new ColumnRule(false, "=, >=, <=, LIKE, IS"));

					columnRules.put("contactfolders.parentfolderid", new ColumnRule(false, "="));
					columnRules.put("events.createddatetime", new ColumnRule(false, "!=, <, <=, =, >, >="));
					columnRules.put("events.end_datetime", new ColumnRule(false, "!=, <, <=, =, >, >="));
					columnRules.put("events.groupid", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("events.hasattachments", new ColumnRule(false, "!=, ="));
					columnRules.put("events.icaluid", new ColumnRule(false, "!=, ="));
					columnRules.put("events.id", new ColumnRule(false, "="));
					columnRules.put("events.importance", new ColumnRule(false, "!=, ="));
					columnRules.put("events.isallday", new ColumnRule(false, "!=, ="));
					columnRules.put("events.iscancelled", new ColumnRule(false, "!=, ="));
					columnRules.put("events.isdraft", new ColumnRule(false, "!=, ="));
					columnRules.put("events.isorganizer", new ColumnRule(false, "!=, ="));
					columnRules.put("events.lastmodifieddatetime", new ColumnRule(false, "!=, <, <=, =, >, >="));
					columnRules.put("events.organizer_emailaddress_name", new ColumnRule(false, "!=, ="));
					columnRules.put("events.originalendtimezone", new ColumnRule(false, "="));
					columnRules.put("events.originalstart", new ColumnRule(false, "="));
					columnRules.put("events.originalstarttimezone", new ColumnRule(false, "="));
					columnRules.put("events.responserequested", new ColumnRule(false, "!=, ="));
					columnRules.put("events.responsestatus_response", new ColumnRule(false, "!=, ="));
					columnRules.put("events.sensitivity", new ColumnRule(false, "!=, ="));
					columnRules.put("events.seriesmasterid", new ColumnRule(false, "="));
					columnRules.put("events.showas", new ColumnRule(false, "!=, ="));
					columnRules.put("events.start_datetime", new ColumnRule(false, "!=, <, <=, =, >, >="));
					columnRules.put("events.subject", new ColumnRule(false, "!=, =, LIKE"));
					columnRules.put("events.type", new ColumnRule(false, "!=, ="));
					columnRules.put("events.userid", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("events.calendarid", new ColumnRule(false, "="));
					columnRules.put("events.calendargroupid", new ColumnRule(false, "="));

					columnRules.put("groups.id", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("groups.etag", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("groups.allowexternalsenders", new ColumnRule(false, "="));
					columnRules.put("groups.autosubscribenewmembers", new ColumnRule(false, "="));
					columnRules.put("groups.issubscribedbymail", new ColumnRule(false, "="));
					columnRules.put("groups.unseencount", new ColumnRule(false, "="));

					// These two are the only rules built with withSupportsOrderBy(false);
					// adjustColumn copies supportsOrderBy into the other:supportsorderby field.
					columnRules.put("groups.isarchived", new ColumnRule(false, "=").withSupportsOrderBy(false));
					columnRules.put("groups.hasmemberswithlicenseerrors",
							new ColumnRule(false, "=").withSupportsOrderBy(false));

					columnRules.put("mailfolders.id", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("mailfolders.userid", new ColumnRule(false, "="));

					columnRules.put("messages.body_content", new ColumnRule(false, "IS"));
					columnRules.put("messages.conversationid", new ColumnRule(false, "!=, ="));
					// This entry and messages.receiveddatetime below are the only rules whose
					// first constructor argument is true.
					columnRules.put("messages.createddatetime", new ColumnRule(true, ">=, >, <, <="));
					columnRules.put("messages.flag_completeddatetime_datetime",
							new ColumnRule(false, "!=, <, <=, =, >, >="));
					columnRules.put("messages.flag_flagstatus", new ColumnRule(false, "!=, ="));
					columnRules.put("messages.from_emailaddress_address", new ColumnRule(false, "!=, =, LIKE"));
					columnRules.put("messages.from_emailaddress_name", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("messages.hasattachments", new ColumnRule(false, "!=, ="));
					columnRules.put("messages.id", new ColumnRule(false, "="));
					columnRules.put("messages.importance", new ColumnRule(false, "!=, ="));
					columnRules.put("messages.inferenceclassification", new ColumnRule(false, "!=, ="));
					columnRules.put("messages.internetmessageid", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("messages.isdeliveryreceiptrequested", new ColumnRule(false, "!=, ="));
					columnRules.put("messages.isdraft", new ColumnRule(false, "!=, ="));
					columnRules.put("messages.isread", new ColumnRule(false, "!=, ="));
					columnRules.put("messages.isreadreceiptrequested", new ColumnRule(false, "!=, ="));
					columnRules.put("messages.lastmodifieddatetime", new ColumnRule(false, ">=, >, <, <="));
					columnRules.put("messages.parentfolderid", new ColumnRule(false, "="));
					columnRules.put("messages.receiveddatetime", new ColumnRule(true, ">=, >, <, <="));
					columnRules.put("messages.sender_emailaddress_address", new ColumnRule(false, "!=, =, LIKE"));
					columnRules.put("messages.sender_emailaddress_name",
							new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("messages.subject", new ColumnRule(false, "!=, <, <=, =, >, >=, LIKE"));
					columnRules.put("messages.userid", new ColumnRule(false, "=, >=, <=, LIKE, IS"));

					columnRules.put("conversations.groupid", new ColumnRule(false, "="));
					columnRules.put("conversations.id", new ColumnRule(false, "="));

					columnRules.put("users.accountenabled", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("users.city", new ColumnRule(false, "=, !=, >=, <=, LIKE, IS"));
					columnRules.put("users.companyname", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("users.country", new ColumnRule(false, "=, !=, >=, <=, LIKE, IS"));
					columnRules.put("users.createddatetime", new ColumnRule(false, "=, !=, >=, <="));
					columnRules.put("users.deleteddatetime", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("users.department", new ColumnRule(false, "=, !=, >=, <=, LIKE, IS"));
					columnRules.put("users.displayname", new ColumnRule(false, "=, !="));
					columnRules.put("users.employeeid", new ColumnRule(false, "=, !="));
					columnRules.put("users.givenname", new ColumnRule(false, "=, !=, >=, <=, LIKE, IS"));
					columnRules.put("users.id", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("users.jobtitle", new ColumnRule(false, "=, !=, >=, <=, LIKE, IS"));
					columnRules.put("users.mail", new ColumnRule(false, "=, !=, >=, <=, LIKE, IS"));
					columnRules.put("users.mailnickname", new ColumnRule(false, "=, !=, >=, <=, LIKE, IS"));
					columnRules.put("users.mobilephone", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("users.officelocation", new ColumnRule(false, "=, !=, >=, <=, LIKE, IS"));
					columnRules.put("users.onpremiseslastsyncdatetime", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("users.onpremisesdomainname", new ColumnRule(false, "="));
					columnRules.put("users.onpremisesimmutableid", new ColumnRule(false, "=, >=, <=, LIKE"));
					columnRules.put("users.onpremisessamaccountname", new ColumnRule(false, "=, >=, <=, LIKE"));
					columnRules.put("users.onpremisessecurityidentifier", new ColumnRule(false, "=, IS"));
					columnRules.put("users.onpremisessyncenabled", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("users.onpremisesuserprincipalname", new ColumnRule(false, "=, >=, <=, LIKE"));
					columnRules.put("users.passwordpolicies", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("users.passwordprofile_forcechangepasswordnextsignin",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("users.passwordprofile_password", new ColumnRule(false, "="));
					columnRules.put("users.postalcode", new ColumnRule(false, "=, !=, >=, <=, LIKE, IS"));
					columnRules.put("users.preferredlanguage", new ColumnRule(false, "=, !=, >=, <=, LIKE, IS"));
					columnRules.put("users.state", new ColumnRule(false, "=, !=, >=, <=, LIKE, IS"));
					columnRules.put("users.streetaddress", new ColumnRule(false, "=, !=, >=, <=, LIKE, IS"));
					columnRules.put("users.surname", new ColumnRule(false, "=, !=, >=, <=, LIKE, IS"));
					columnRules.put("users.userprincipalname", new ColumnRule(false, "=, !="));
					columnRules.put("users.usertype", new ColumnRule(false, "=, IS"));

					// The eventoccurrences and calendarview entries are identical column for
					// column, so a change to one set is not applied to the other.
					columnRules.put("eventoccurrences.body_contenttype", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("eventoccurrences.end_datetime", new ColumnRule(false, "=, >=, >, <="));
					columnRules.put("eventoccurrences.importance", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("eventoccurrences.location_locationtype",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("eventoccurrences.location_uniqueidtype",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("eventoccurrences.onlinemeetingprovider",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("eventoccurrences.recurrence_pattern_firstdayofweek",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("eventoccurrences.recurrence_pattern_index",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("eventoccurrences.recurrence_pattern_type",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("eventoccurrences.recurrence_range_type",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("eventoccurrences.responsestatus_response",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("eventoccurrences.sensitivity", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("eventoccurrences.showas", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("eventoccurrences.start_datetime", new ColumnRule(false, "=, >=, >, <="));
					columnRules.put("eventoccurrences.type", new ColumnRule(false, "=, >=, <=, LIKE, IS"));

					columnRules.put("tasks.planid", new ColumnRule(false, "="));
					columnRules.put("tasks.previewtype", new ColumnRule(false, "=, IS"));

					columnRules.put("files.id", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("files.parentreference_path", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("files.name", new ColumnRule(false, "=, !=, LIKE"));

					columnRules.put("calendarview.body_contenttype", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("calendarview.end_datetime", new ColumnRule(false, "=, >=, >, <="));
					columnRules.put("calendarview.importance", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("calendarview.location_locationtype",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("calendarview.location_uniqueidtype",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("calendarview.onlinemeetingprovider",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("calendarview.recurrence_pattern_firstdayofweek",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("calendarview.recurrence_pattern_index",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("calendarview.recurrence_pattern_type",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("calendarview.recurrence_range_type",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("calendarview.responsestatus_response",
							new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("calendarview.sensitivity", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("calendarview.showas", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("calendarview.start_datetime", new ColumnRule(false, "=, >=, >, <="));
					columnRules.put("calendarview.type", new ColumnRule(false, "=, >=, <=, LIKE, IS"));

					columnRules.put("calendars.id", new ColumnRule(false, "=, >=, <=, LIKE, IS"));
					columnRules.put("calendars.allowedonlinemeetingproviders", new ColumnRule(false, "="));
					columnRules.put("calendars.color", new ColumnRule(false, "="));
					columnRules.put("calendars.defaultonlinemeetingprovider", new ColumnRule(false, "="));
					// Set last, after every put, so the unlocked check in this method can only
					// pass once the table is full.
					columnRulesLoaded = true;
				}
			}
		}
	}

	/**
	 * The argument must contain a dot. With none, indexOf returns -1 and substring(0, -1) throws
	 * StringIndexOutOfBoundsException. Returns null when no rule exists for the resulting key.
	 */
	public static ColumnRule getColumnRule(String tableColumn)
	{
		ColumnRule r = null;
		initColumnRules();

		// The table is the text before the first dot and the column is the rest, so
		// "events.start_datetime" gives "events" and "start_datetime".
		String tableName = tableColumn.substring(0, tableColumn.indexOf("."));
		String columnName = StringUtils.normalizeKey(tableColumn.substring(tableColumn.indexOf(".") + 1));

		// Attachment table columns that start with the parent prefix are looked up under the
		// parent table. For example, "MessageAttachments.message_subject" is looked up as Messages
		// plus "subject".
		if (StringUtils.equalsIgnoreCase(tableName, "MessageAttachments"))
		{
			// "message_" is tested before "message" so the underscore is removed too; in the other
			// order, "message_subject" would become "_subject". substring(8) drops exactly the
			// eight characters of "message_".
			if (StringUtils.startsWith(columnName, "message_"))
			{
				tableName = "Messages";
				columnName = columnName.substring(8);
			}
			else if (StringUtils.startsWith(columnName, "message"))
			{
				// Without an underscore, seven characters are dropped, so "messageid" becomes
				// "id".
				tableName = "Messages";
				columnName = columnName.substring(7);
			}
		}
		else if (StringUtils.equalsIgnoreCase(tableName, "EventAttachments"))
		{
			// Same pattern for event attachments: "event_" (six characters) is tested before
			// "event" (five), so "event_subject" becomes Events plus "subject".
			if (StringUtils.startsWith(columnName, "event_"))
			{
				tableName = "Events";
				columnName = columnName.substring(6);
			}
			else if (StringUtils.startsWith(columnName, "event"))
			{
				tableName = "Events";
				columnName = columnName.substring(5);
			}
		}

		// The key is rebuilt from the possibly redirected parts. It matches only if normalizeKey
		// yields the lowercase form used in initColumnRules.
		if (columnRules.containsKey(StringUtils.normalizeKey(tableName + "." + columnName)))
		{
			r = columnRules.get(StringUtils.normalizeKey((tableName + "." + columnName)));
		}

		return r;
	}


	/**
	 * Matches queued metadata entries to entity definitions by their entity value, across every
	 * group of the captured container, and hands each match to addEntityColumns under the entry's
	 * table name.
	 */
	private void populateEntities(ServiceRequest request) throws ServiceException
	{
		// Returns at once when nothing is queued.
		if (pendingEntities.size() == 0) return;

		// Without a captured container there is nothing to search, and the queue is left as it is.
		if (entityContainer != null)
		{
			for (EntityGroup entityGroup : entityContainer.entityGroups)
			{
				Enumeration en = entityGroup.entities.keys();
				while (en.hasMoreElements())
				{
					String key = (String) en.nextElement();
					EntityDef entityDef = entityGroup.entities.get(key);
					// Only entity types named by the metadata entries are considered. Queued
					// entries with that entity value are passed on and then dropped from the
					// queue.
					if (entityNames.containsKey(entityDef.name))
					{
						for (int i = 0; i < pendingEntities.size(); i++)
						{
							if (entityDef.name.equals(pendingEntities.get(i).getValue("entity")))
							{
								// Because entityDef.name is in entityNames, addEntityColumns takes
								// its entity-list path for this call.
								addEntityColumns(entityContainer, request, pendingEntities.get(i).getName(), entityDef,
										entityGroup, null, entityDef.name);
								pendingEntities.remove(i);
							}
						}
					}

					// Stops scanning the current group as soon as the queue is empty.
					if (pendingEntities.size() == 0)
						break;
				}
			}
		}
	}

	/**
	 * Chooses one of three paths. Entity types known from metadata are built under each matching
	 * entity-list table name. A fixed set of table names is built under its own name with an Etag
	 * column. Any other table returns at once with no columns. Tables that get through then
	 * receive Id-parameter, place, key and per-entity columns.
	 */
	@Override
	protected void addEntityColumns(EntityContainer entityContainer, ServiceRequest request, String tableName,
			EntityDef entityDef, EntityGroup entityGroup, EntityRelation navLink, String referringEntity)
			throws ServiceException
	{
		if (entityNames.containsKey(entityDef.name))
		{
			// Each matching entry is built and then removed, so a later call for the same entity
			// type finds nothing and adds no base columns again.
			for (int i = 0; i < entityList.size(); i++)
			{
				if (entityDef.name.equals(entityList.get(i).getValue("entity")))
				{
					super.addEntityColumns(entityContainer, request, entityList.get(i).getName(), entityDef, entityGroup,
							navLink, referringEntity);
					// The buffer is cleared after each base build so that what was gathered for
					// one table does not carry into the next.
					columnBuffer.clear();
					entityList.remove(i);
					// Steps back after the removal so that the entry moved into slot i is not
					// skipped.
					i--;
				}
			}
		}
		else if (tableName.equals("Contacts") || tableName.equals("Conversations") || tableName.equals("Events")
				|| tableName.equals("Files") || tableName.equals("Groups") || tableName.equals("Mailfolders")
				|| tableName.equals("Messages") || tableName.equals("Users") || tableName.equals("EventOccurrences")
				|| tableName.equals("Calendars") || tableName.equals("Places")
				|| StringUtils.contains(PlaceSchema.tableNames, tableName, true)
				|| tableName.equalsIgnoreCase("CalendarView"))
		{
			// Reached only for the listed names, which are compared case-sensitively except
			// CalendarView, which is matched ignoring case. The base class builds them under the
			// given table name.
			super.addEntityColumns(entityContainer, request, tableName, entityDef, entityGroup, navLink, referringEntity);
			// Etag is added only on a table's first pass here. Users is never recorded, so every
			// pass for Users skips it.
			if (!processedEntityNames.contains(tableName))
			{
				if (!tableName.equals("Users"))
				{
					processedEntityNames.add(tableName);
					addColumn(request, tableName, "Etag", "Edm.String", false, "CData.Etag", false);
				}
			}

			columnBuffer.clear();
		}
		else
		{
			// Tables outside both paths get no columns at all from this override.
			return;
		}
		// Keeps the first container seen, for populateEntities.
		if (this.entityContainer == null)
		{
			this.entityContainer = entityContainer;
		}

		// add columns for the Id parameters of the GET endpoint
		if (!StringUtils.contains(queryableEntityNames, tableName, true))
		{
			// Each GET parameter whose name ends in "Id" becomes a string column, unless it
			// resolves back to this same table. For example, on table T a parameter "UserId" is
			// added when resolveTableName("UserId") differs from T ignoring case.
			ArrayList<String> parameters = EndpointRegistry.listParameters("GET", tableName);
			if (parameters != null && parameters.size() > 0)
			{
				for (String parameter : parameters)
				{
					if (StringUtils.endsWith(parameter, "Id", true))
					{
						if (!StringUtils.equalsIgnoreCase(tableName, EndpointRegistry.resolveTableName(parameter)))
						{
							// The ten-argument form: the column is reflected, valid in where, not
							// selectable, and has "false" for includeinpostdata. Being reflected
							// and not a key, it is also marked nullable.
							addColumn(request, tableName, parameter, "Edm.String", false, "CData." + parameter, true,
									null, true, false, "false");
						}
					}
				}
			}
		}

		// Place tables get a fixed column set, all of them valid in where and not selectable. id
		// and PlaceObjectType are the two key columns, and of these only id is reflected.
		if (StringUtils.contains(PlaceSchema.tableNames, tableName, true))
		{
			addColumn(request, tableName, "address_city", "Edm.String", false, "CData.address_city", false, null, true,
					false, "false");
			addColumn(request, tableName, "address_countryOrRegion", "Edm.String", false,
					"CData.address_countryOrRegion", false, null, true, false, "false");
			addColumn(request, tableName, "address_postalCode", "Edm.String", false, "CData.address_postalCode", false,
					null, true, false, "false");
			addColumn(request, tableName, "address_state", "Edm.String", false, "CData.address_state", false, null, true,
					false, "false");
			addColumn(request, tableName, "address_street", "Edm.String", false, "CData.address_street", false, null,
					true, false, "false");
			addColumn(request, tableName, "displayName", "Edm.String", false, "CData.displayName", false, null, true,
					false, "false");
			addColumn(request, tableName, "geoCoordinates_accuracy", "Edm.float", false,
					"CData.geoCoordinates_accuracy", false, null, true, false, "false");
			addColumn(request, tableName, "geoCoordinates_altitude", "Edm.float", false,
					"CData.geoCoordinates_altitude", false, null, true, false, "false");
			addColumn(request, tableName, "geoCoordinates_altitudeAccuracy", "Edm.float", false,
					"CData.geoCoordinates_altitudeAccuracy", false, null, true, false, "false");
			addColumn(request, tableName, "geoCoordinates_latitude", "Edm.float", false,
					"CData.geoCoordinates_latitude", false, null, true, false, "false");
			addColumn(request, tableName, "geoCoordinates_longitude", "Edm.float", false,
					"CData.geoCoordinates_longitude", false, null, true, false, "false");
			addColumn(request, tableName, "id", "Edm.String", true, "CData.id", true, null, true, false,
					"false");
			addColumn(request, tableName, "isWheelChairAccessible", "Edm.Boolean", false,
					"CData.isWheelChairAccessible", false, null, true, false, "false");
			addColumn(request, tableName, "label", "Edm.String", false, "CData.label", false, null, true, false,
					"false");
			addColumn(request, tableName, "parentId", "Edm.String", false, "CData.parentId", false, null, true, false,
					"false");
			addColumn(request, tableName, "phone", "Edm.String", false, "CData.phone", false, null, true, false, "false");
			addColumn(request, tableName, "PlaceObjectType", "Edm.String", true, "CData.PlaceObjectType", false, null,
					true, false, "false");
			addColumn(request, tableName, "tags", "Edm.String", false, "CData.tags", false, null, true, false, "false");
		}

		// these entities get their own Id key column
		if (StringUtils.contains(bookingEntityNames, entityDef.name, false))
		{
			// A key column whose internal name is plain "Id"; it is selectable and valid in where.
			addColumn(request, tableName, "Id", "Edm.String", true, "Id", false, null, true, true, "false");
		}


		// Only the first matching branch of this chain runs. Tests on referringEntity are mixed in
		// with tests on the entity name, so a table referred from event never reaches the
		// driveItem, contact, calendar or message branches.
		if (StringUtils.equalsIgnoreCase(entityDef.name, "conversation"))
		{
			addColumn(request, tableName, "GroupId", "Edm.String", true, "CData.GroupId", true, false);
			// Content and NewParticipants have an empty internal column name and are neither keys
			// nor reflected.
			addColumn(request, tableName, "Content", "Edm.String", false, "", false);
			addColumn(request, tableName, "NewParticipants", "Edm.String", false, "", false);
		}
		else if (StringUtils.equalsIgnoreCase(referringEntity, "event"))
		{
			// includeinpostdata is "false"; the column is valid in where but not selectable.
			addColumn(request, tableName, "UserId", "Edm.String", false, "CData.UserId", true, "false", true, false);
			addColumn(request, tableName, "CalendarId", "Edm.String", false, "CData.CalendarId", true, false);
			addColumn(request, tableName, "CalendarGroupId", "Edm.String", false, "CData.CalendarGroupId", true, false);
			// CalendarView tables get no GroupId column here.
			if (!StringUtils.equalsIgnoreCase(tableName, "CalendarView"))
				addColumn(request, tableName, "GroupId", "Edm.String", true, "CData.GroupId", true, false);
		}
		else if (StringUtils.equalsIgnoreCase(entityDef.name, "driveItem"))
		{
			addColumn(request, tableName, "UserId", "Edm.String", false, "CData.UserId", true, false);
		}
		else if (StringUtils.equalsIgnoreCase(entityDef.name, "contact"))
		{
			addColumn(request, tableName, "UserId", "Edm.String", true, "CData.UserId", true, false);
		}
		else if (StringUtils.equalsIgnoreCase(entityDef.name, "calendar"))
		{
			addColumn(request, tableName, "UserId", "Edm.String", true, "CData.UserId", true, false);
			addColumn(request, tableName, "CalendarGroupId", "Edm.String", false, "CData.CalendarGroupId", true, false);
		}
		else if (StringUtils.equalsIgnoreCase(entityDef.name, "message"))
		{
			addColumn(request, tableName, "UserId", "Edm.String", false, "CData.UserId", true, false);
			addColumn(request, tableName, "IsEventMessage", "Edm.Boolean", false, "CData.IsEventMessage", false, false);
		}
		else if (StringUtils.equalsIgnoreCase(referringEntity, "place"))
		{
			addColumn(request, tableName, "PlaceObjectType", "Edm.String", true, "CData.PlaceObjectType", true, false);
		}
		else if (StringUtils.equalsIgnoreCase(entityDef.name, "plannerPlan"))
		{
			addColumn(request, tableName, "GroupId", "Edm.String", true, "CData.GroupId", true, false);
			// The seven-argument form, so this Id is selectable but not valid in where.
			addColumn(request, tableName, "Id", "Edm.String", true, "Id", false);
		}
		else if (StringUtils.equalsIgnoreCase(entityDef.name, "plannerTask"))
		{
			// If this table already has an Etag from an earlier call, this call is ignored,
			// because the first definition of each table.column key wins in addColumn.
			addColumn(request, tableName, "Etag", "Edm.String", false, "CData.Etag", true, false);
			addColumn(request, tableName, "Id", "Edm.String", true, "Id", false, null, true, true, "false");
			addColumn(request, tableName, "UserId", "Edm.String", false, "CData.UserId", true, "false", true, false);
		}
		else if (StringUtils.equalsIgnoreCase(entityDef.name, "todoTask"))
		{
			addColumn(request, tableName, "TodoTaskListId", "Edm.String", false, "TodoTaskListId", true,
					"false", true, false, "false");
		}
		else if (StringUtils.contains(new String[] { "bookingService", "bookingCustomer" }, entityDef.name, true))
		{
			// Applies only to bookingService and bookingCustomer tables; the column is reflected,
			// valid in where, not selectable, and uses the plain internal name.
			addColumn(request, tableName, "BookingBusinessId", "Edm.String", false, "BookingBusinessId",
					true, "false", true, false, "false");
		}

	}

	/**
	 * Shorthand form: no includeinpostdata value and not valid in where unless reflected;
	 * selectability is passed through.
	 */
	protected void addColumn(ServiceRequest request, String tableName, String columnName, String dataType, boolean isKey,
			String internalColumnName, boolean isReflected, boolean supportsSelect) throws ServiceException
	{
		addColumn(request, tableName, columnName, dataType, isKey, internalColumnName, isReflected, null, false, supportsSelect);
	}

	/**
	 * Same as the eight-argument form, but the column is always selectable.
	 */
	protected void addColumn(ServiceRequest request, String tableName, String columnName, String dataType, boolean isKey,
			String internalColumnName, boolean isReflected) throws ServiceException
	{
		addColumn(request, tableName, columnName, dataType, isKey, internalColumnName, isReflected, null, false, true);
	}

	/**
	 * Full form without an order-by setting.
	 */
	protected void addColumn(ServiceRequest request, String tableName, String columnName, String dataType, boolean isKey,
			String internalColumnName, boolean isReflected, String includeInPostData, boolean supportsWhere, boolean supportsSelect)
			throws ServiceException
	{
		addColumn(request, tableName, columnName, dataType, isKey, internalColumnName, isReflected, includeInPostData, supportsWhere,
				supportsSelect, null);
	}

	/**
	 * Writes one column row: fields are set on the request and then committed. Only the first call
	 * for a normalized table.column key does anything; later calls with other settings are
	 * ignored, so the order of calls decides each column's settings.
	 */
	protected void addColumn(ServiceRequest request, String tableName, String columnName, String dataType,
			boolean isKey, String internalColumnName, boolean isReflected, String includeInPostData,
			boolean supportsWhere, boolean supportsSelect, String orderby) throws ServiceException
	{
		String columnKey = StringUtils.normalizeKey(tableName + "." + columnName);
		// adjustColumn fills the same set, so columns it has already handled are skipped here as
		// well.
		if (addedColumns.contains(columnKey))
			return;

		addedColumns.add(columnKey);

		request.setField("columnname", columnName);
		request.setField("other:datasourcedatatype", dataType);
		// A reflected column is always valid in where, even when supportsWhere is false.
		if (supportsWhere || isReflected)
			request.setField("other:isvalidinwhere", "true");

		request.setField("iskey", isKey ? "true" : "false");
		request.setField("other:internalcolumnname", internalColumnName);
		request.setField("IsStandardColumn", "true");

		if (!StringUtils.isBlank(includeInPostData))
			request.setField("other:includeinpostdata", includeInPostData);

		// Reflected non-key columns are marked nullable; reflected key columns are not.
		if (isReflected)
		{
			request.setField("other:reflectvalue", "true");
			if (!isKey)
				request.setField("IsNullable", "true");
		}

		if (supportsSelect)
			request.setField("other:supportsselect", "true");
		else
			request.setField("other:supportsselect", "false");

		// Read-only is decided by the table name alone, so it is the same for every column of a
		// table.
		request.setField("IsReadOnly", this.isReadOnlyEntity(tableName) ? "true" : "false");

		// Left unset when no order-by value is given.
		if (!StringUtils.isBlank(orderby))
			request.setField("other:supportsorderby", orderby);

		request.setField("TableName", tableName);
		// The Edm type string is mapped to a SQL type and then to the type name stored on the row.
		request.setField("DataTypeName", this.toDataTypeName(TypeMapper.toSqlType(dataType)));
		request.setField("BaseCatalogName", this.metadataSource.getCatalogName());
		request.setField("BaseSchemaName", this.metadataSource.getSchemaName());

		// Commits last, after every field of the row is set.
		request.commit();
	}

	/**
	 * A case-insensitive linear scan of the inherited readOnlyEntities list.
	 */
	private boolean isReadOnlyEntity(String tableName)
	{
		for (String name : readOnlyEntities)
		{
			if (StringUtils.equalsIgnoreCase(name, tableName))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * Builds the derived tables from entity definitions. EventOccurrences comes from the event
	 * type when it has an instances property, and the attachment tables come from the attachment
	 * type when message or event has an attachments property. Processing ends after the first
	 * group that defines a message type.
	 */
	@Override
	protected void addRelations(EntityContainer entityContainer, ServiceRequest request) throws ServiceException
	{
		for (EntityGroup entityGroup : entityContainer.entityGroups)
		{
			// Entity keys are the group name, a dot and the type name, for example
			// "<group>.event".
			if (entityGroup.entities.containsKey(entityGroup.groupName + ".event"))
			{
				EntityDef entityType = entityGroup.entities.get(entityGroup.groupName + ".event");
				boolean found = false;

				// check for an instances navigation property
				for (EntityProperty property : entityType.properties)
				{
					if (property.name.equals("instances"))
					{
						found = true;
						break;
					}
				}

				if (found)
				{
					String tableName = "EventOccurrences";

					List<ColumnDef> newColumns = new ArrayList<ColumnDef>();

					// Columns of the event type and of each related entity are collected into
					// newColumns before anything is built. Each collect call gets a fresh
					// Hashtable.
					collectEntityRows(newColumns, entityContainer, "Events", entityType, null, "", "", true, tableName, new Hashtable<String, Boolean>(), entityType.name);

					// add columns from the related entities
					for (EntityRelation entityRelation : entityType.relations)
					{
						collectRelatedRows(newColumns, entityContainer, "Events", entityType, entityRelation, "", "", true, tableName, new Hashtable<String, Boolean>(), entityType.name);
					}

					// build eventoccurrence table columns
					addColumn(request, tableName, "GroupId", "Edm.String", false, "CData.GroupId", true, false);
					// GroupId and UserId are added before the collected columns are adjusted, so
					// adjustColumn skips any collected column with the same key.
					addColumn(request, tableName, "UserId", "Edm.String", false, "CData.UserId", true, "false", true, false);
					buildEntityRows(entityContainer, "Events", entityType, tableName, newColumns, entityType);

					// adjust column defs
					for (ColumnDef column : newColumns)
					{
						// adjustColumn applies the column rules and skips keys already recorded.
						adjustColumn(column);
					}

					// Cleared after each derived table so its buffered columns do not carry into
					// the next one.
					columnBuffer.clear();
				}

			}

			if (entityGroup.entities.containsKey(entityGroup.groupName + ".message"))
			{
				EntityDef entityType = entityGroup.entities.get(entityGroup.groupName + ".message");
				boolean found = false;

				// check for an attachments navigation property
				for (EntityProperty property : entityType.properties)
				{
					if (property.name.equals("attachments"))
					{
						found = true;
						break;
					}
				}

				if (found)
				{
					String tableName = "MessageAttachments";

					List<ColumnDef> newColumns = new ArrayList<ColumnDef>();

					// Expects the group to also define an attachment type. The attachment columns
					// form the table, and its relations are collected with "message" as the parent
					// name.
					EntityDef attachmentEntity = entityGroup.entities.get(entityGroup.groupName + ".attachment");

					collectEntityRows(newColumns, entityContainer, "attachment", attachmentEntity, null, "", "", true, tableName, new Hashtable<String, Boolean>(), attachmentEntity.name);

					// add columns from the related entities
					for (EntityRelation entityRelation : attachmentEntity.relations)
					{
						collectRelatedRows(newColumns, entityContainer, "message", attachmentEntity, entityRelation, "", "", true, tableName, new Hashtable<String, Boolean>(), attachmentEntity.name);
					}

					// Stays on for the rest of this load; only loadSchema turns it off.
					attachmentMode = true;

					// build attachment table columns
					buildEntityRows(entityContainer, "message", attachmentEntity, tableName, newColumns, entityType);

					// adjust column defs
					for (ColumnDef column : newColumns)
					{
						// Renamed before adjustColumn, so the dedupe key, the rule lookup and the
						// recorded name all use MessageId.
						if (column.name.equals("message_id"))
							column.name = "MessageId";

						adjustColumn(column);
					}

					columnBuffer.clear();

					// Added after adjustment, so if a collected column already registered
					// MessageAttachments.UserId, this call is ignored.
					addColumn(request, tableName, "UserId", "Edm.String", false, "CData.UserId", true, "false", true, false);
				}

				// EventAttachments is built only inside a group that also has a message type.
				if (entityGroup.entities.containsKey(entityGroup.groupName + ".event"))
				{
					EntityDef eventType = entityGroup.entities.get(entityGroup.groupName + ".event");
					boolean hasAttachments = false;

					// check for an attachments navigation property
					for (EntityProperty property : eventType.properties)
					{
						if (property.name.equals("attachments"))
						{
							hasAttachments = true;
							break;
						}
					}

					if (hasAttachments)
					{
						String tableName = "EventAttachments";

						List<ColumnDef> newColumns = new ArrayList<ColumnDef>();

						EntityDef attachmentEntity = entityGroup.entities.get(entityGroup.groupName + ".attachment");

						collectEntityRows(newColumns, entityContainer, "attachment", attachmentEntity, null, "", "", true, tableName, new Hashtable<String, Boolean>(), attachmentEntity.name);

						// add columns from the related entities
						for (EntityRelation entityRelation : attachmentEntity.relations)
						{
							// Related rows are collected with "event" as the parent name, matching
							// the prefix getColumnRule strips for EventAttachments.
							collectRelatedRows(newColumns, entityContainer, "event", attachmentEntity, entityRelation, "", "", true, tableName, new Hashtable<String, Boolean>(), attachmentEntity.name);
						}

						attachmentMode = true;

						// build attachment table columns
						buildEntityRows(entityContainer, "event", attachmentEntity, tableName, newColumns, eventType);

						// adjust column defs
						for (ColumnDef column : newColumns)
						{
							// Renamed before adjustColumn, as for MessageId above.
							if (column.name.equals("event_id"))
								column.name = "EventId";
							adjustColumn(column);
						}

						columnBuffer.clear();

						addColumn(request, tableName, "UserId", "Edm.String", false, "CData.UserId", true, "false", true, false);
					}

				}

				// only the first group with a message entity is processed
				return;
			}
		}
	}

	/**
	 * Reads a column definition file and adds each data or input row as a column of tableName
	 * through requestContext. Every exception is caught and dropped, so an unreadable file leaves
	 * the table without these columns and the load goes on.
	 */
	private void loadColumnsFromDefinition(String tableName, String path)
	{
		try
		{
			DefinitionReader definitionReader = new DefinitionReader(this.metadataSource, null);
			RequestTarget[] rows = definitionReader.readRows(definitionReader.resolvePath(path));
			for (RequestTarget row : rows)
			{
				String type = row.getString("info:type");
				// Rows of any other type, or with no type, are skipped.
				if (type != null && (type.equalsIgnoreCase("data") || type.equalsIgnoreCase("input")))
				{
					// false is the fallback passed to parseBoolean for the key, reflect and where
					// flags; every column from the file is selectable.
					boolean isKey = StringUtils.parseBoolean(row.getString("info:iskey"), false);

					this.addColumn(this.requestContext, tableName, row.getString("info:name"), row.getString("info:datatype"),
							isKey, row.getString("other:internalcolumnname"),
							StringUtils.parseBoolean(row.getString("other:reflectvalue"), false),
							row.getString("other:includeinpostdata"),
							StringUtils.parseBoolean(row.getString("other:validinwhere"), false), true);
				}
			}
		} catch (Exception e)
		{
		}
	}

	/**
	 * Adjusts one built column. It does nothing for keys already recorded. Otherwise it applies
	 * generation, type, rule and table-specific settings and then hands the column to the base
	 * class, except for users columns rejected by isEnabledUser and eTag columns.
	 */
	@Override
	protected void adjustColumn(ColumnDef column) throws ServiceException
	{
		String columnKey = StringUtils.normalizeKey(column.tableName + "." + column.name);
		// Set before the dedupe check, so it is written even for columns that are then skipped.
		requestContext.setField("IsStandardColumn", "true");
		if (addedColumns.contains(columnKey))
			return;

		addedColumns.add(columnKey);


		if (column.isGenerated)
		{
			column.isDbGenerated = true;
			requestContext.setField("IsDBGenerated", "true");
		}

		// A column whose type name ends in "dateTime" but was mapped to VARCHAR is switched to
		// TIMESTAMP.
		if (column.dataType.endsWith("dateTime") && column.sqlType == java.sql.Types.VARCHAR)
		{
			column.sqlType = java.sql.Types.TIMESTAMP;
		}

		// The column name is lowercased for the lookup, so Events.Subject finds the
		// "events.subject" rule through normalizeKey.
		ColumnRule columnRule = getColumnRule(column.tableName + "." + column.name.toLowerCase());
		if (columnRule != null)
		{
			requestContext.setField("other:supportsorderby", columnRule.supportsOrderBy + "");
			column.orderByExpression = columnRule.orderByColumn;
		}
		else
		{
			// Columns with no rule become unusable in where and unselectable; for example, any
			// Files column other than id, parentreference_path and name.
			column.supportsWhere = false;
			column.supportsSelect = false;
		}

		if (StringUtils.equalsIgnoreCase(column.tableName, "EventOccurrences"))
		{
			// Events_id is made the link key and valid in where even though it has no rule. Every
			// EventOccurrences column gets EventOccurrences as its source table.
			if (StringUtils.equalsIgnoreCase(column.name, "Events_id"))
			{
				column.isLinkKey = true;
				column.supportsWhere = true;
			}
			column.sourceTable = "EventOccurrences";
		}
		else if (StringUtils.equalsIgnoreCase(column.tableName, "Events") && StringUtils.startsWith(column.name, "recurrence_", true))
			column.isReadOnly = true;

		// Users columns rejected by isEnabledUser stop here, after the rule settings and before
		// the base class sees them.
		if (StringUtils.equalsIgnoreCase(column.tableName, "users") && !isEnabledUser(column))
		{
			return;
		}

		if ((StringUtils.equalsIgnoreCase(column.tableName, "events") || StringUtils.equalsIgnoreCase(column.tableName, "calendarview"))
				&& StringUtils.equalsIgnoreCase(column.name, "iCalUId"))
		{
			// Set after the isGenerated test above, so in this call it does not mark the column
			// IsDBGenerated.
			column.isGenerated = true;
		}

		String tableColumn = column.tableName + "." + column.name;
		// Matches the full "Table.column" name against excludedColumns.
		if (StringUtils.contains(excludedColumns, tableColumn))
		{
			column.isReadOnly = true;
		}

		// the eTag column is not passed to the base implementation
		if (StringUtils.equalsIgnoreCase(column.name, "eTag"))
		{
			return;
		}

		// The base adjustment runs last, after every setting made here.
		super.adjustColumn(column);
	}

	/**
	 * Table-qualified names of columns that adjustColumn forces read-only.
	 */
	private final static String[] excludedColumns = new String[]
	{
			"TodoTasks.bodyLastModifiedDateTime"
	};

	@Override
	public String getName()
	{
		return "";
	}

	/**
	 * Normalized table.column keys that have already been emitted, shared by addColumn and
	 * adjustColumn; the first definition of each key is the one kept.
	 */
	HashSet<String> addedColumns = new HashSet<String>();
}
