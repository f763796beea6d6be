/*
 * Builds an in-memory catalogue of REST url templates when the class is initialized, keyed by
 * table name, HTTP mode and the set of placeholder names each template needs, and answers lookups
 * against it. The static block calls the addEndpoint overloads, addDefaultEndpoint,
 * addUserDefault, addAppDefault and addUrlOverride. All of them write into the shared tables map
 * through getOrCreateTable and record placeholder names in parameterNames and tableParameters.
 * Lookups such as buildUrl, getUrl, getQueryOptions and isCollectionResult turn a caller's name
 * and value pairs into a sorted, lowercased key, search the preferred user or application prefix
 * first and then the other, and fall back to resolveMissingParams to report what input is missing.
 * If the static block throws, initError records the failing table and mode, and every method that
 * calls checkInitialized fails from then on.
 */
package TalteTor;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;

/**
 * Holds only static members: the registry is filled once when the class is initialized and then
 * read by the static lookup methods, so every caller shares the same maps.
 */
public class EndpointRegistry {

    /**
     * Public characters matching the braces that mark placeholder names in the registered
     * templates, as in {UserId}.
     */
    public static char openBrace = '{';
    public static char closeBrace = '}';

    /**
     * Three-level map: lowercased table name to a Hashtable of lowercased HTTP modes, each mapping
     * to a urls Hashtable. A urls Hashtable maps a prefix plus joined placeholder names (such as
     * CC_userid), or a prefix plus DEFAULT, to an Endpoint. It may also map URL_OVERRIDE to a
     * version string, so code that iterates its values must skip that key.
     */
    static Hashtable tables = new Hashtable();
    static HashSet<String> parameterNames = new HashSet<>();
    /**
     * Lowercased table name to a HashSet of lowercased placeholder names used by any mode of that
     * table; findTableForParameters scans it to find tables able to accept a given set of id
     * names.
     */
    static Hashtable tableParameters = new Hashtable();
    /**
     * Maps lowercased id parameter names straight to table names. resolveTableName and
     * findTableForParameters consult it before any pluralising or searching, so keys must be
     * stored lowercase.
     */
    static Hashtable idTableNames = new Hashtable();
    /**
     * Stays null unless the static block throws; once set, checkInitialized makes every lookup
     * that calls it fail with this text.
     */
    static String initError = null;

    /**
     * Shared spec with no type name, a single result and both 200 and 204 accepted; used for the
     * Passwords POST templates.
     */
    private static ResponseSpec textResponse = new ResponseSpec("", false, "200, 204");
    /**
     * Assigned inside the static block rather than here, so it is null until that block has run.
     * The four-argument addEndpoint overload and addDefaultEndpoint pass it for templates that
     * take no query options.
     */
    private static EndpointQueryOptions noOptions;
    /**
     * Options built from "*", shared by every template registered with wildcardOptions;
     * registrations that pass the string "*" build their own instance instead.
     */
    private static EndpointQueryOptions wildcardOptions;

    /**
     * Key prefix for application access: templates not starting with /me are stored under it, and
     * callers passing useClientCred, useAppUrl or forApp as true search it first.
     */
    private static String clientCredentialPrefix = "CC_";
    /**
     * Key prefix for signed-in user endpoints: templates starting with /me are stored under it,
     * and it is searched first when the caller's app flag is false.
     */
    private static String authUserPrefix = "AU_";
    /**
     * Suffix of the per-mode default entry (CC_DEFAULT or AU_DEFAULT), and also the marker a
     * caller passes as the first argument to ask for that default; compared ignoring case when it
     * arrives as an argument.
     */
    private static String DEFAULT_KEY = "DEFAULT";
    /**
     * Key under which addUrlOverride stores a version string in a urls Hashtable next to the
     * endpoints; getApiVersion reads it, and listParameters and findIdParameter skip it.
     */
    private static String URL_OVERRIDE_KEY = "URL_OVERRIDE";

    /**
     * Used by addDefaultEndpoint for PATCH and PUT and passed directly for the Sponsors POST; the
     * same instance is shared by all of them, so any change to it affects every such endpoint.
     */
    private static ResponseSpec updateResponse = new ResponseSpec("", false, "204");
    /**
     * Used by addDefaultEndpoint for POST templates; createResponseSpec builds a fresh 201 spec
     * instead when a type name is needed.
     */
    private static ResponseSpec createResponse = new ResponseSpec("", false, "201");
    /**
     * Used by addDefaultEndpoint for DELETE and passed directly for the Contacts DELETE templates.
     */
    private static ResponseSpec deleteResponse = new ResponseSpec("", false, "204");

    /**
     * Reassigned before each group of registrations so that, if the static block throws, initError
     * can name the table being registered.
     */
    private static String currentTable;
    /**
     * Holds the HTTP mode of the current group; each registration below receives it, so it must be
     * reassigned before a group of a different mode starts.
     */
    private static String currentMode;

    static {
        // Any Exception thrown by a registration stops the remaining ones; entries added before
        // the failure stay in the maps, and the catch only records the message. An Error is not
        // caught and would fail class initialization instead.
        try {
            // Built inside the try so that a failure here is reported through initError like any
            // other registration failure; both must exist before the first call that passes them
            // or uses the four-argument overload.
            noOptions = new EndpointQueryOptions("");
            wildcardOptions = new EndpointQueryOptions("*");

            // Keys are lowercase because lookups pass normalizeName output. BookingBusinessId
            // would also resolve through the es rule in resolveTableName, but this entry is
            // checked first.
            idTableNames.put("userid", "Users");
            idTableNames.put("groupid", "Groups");
            idTableNames.put("bookingbusinessid", "BookingBusinesses");

            currentTable = "Applications";
            currentMode = "GET";
            String responseModel = "application";

            // The collection template has no placeholders, so it is stored under CC_ followed by a
            // single space and, being the first CC_ entry, as CC_DEFAULT. addUserDefault also
            // stores it as AU_DEFAULT, so a user-mode DEFAULT lookup finds it directly without
            // falling back.
            addUserDefault(
                addEndpoint(currentMode, currentTable, "/applications", responseModel, true, "200", "$count, $expand, $filter, $orderby, $search, $select, $top"));


            // Stored under CC_applicationid, so a GET lookup that supplies an ApplicationId value
            // selects this single-item template instead of the collection.
            addEndpoint(currentMode, currentTable, "/applications/{ApplicationId}", responseModel, false, "200", "$select");

            currentMode = "POST";		//POST
            // Passes noOptions explicitly; the resulting spec expects 201 and names the
            // application model.
            addEndpoint(currentMode, currentTable, "/applications", createResponseSpec(responseModel), noOptions);

            currentMode = "PATCH";		//PATCH
            // Both PATCH templates have the same placeholder set, so both map to CC_applicationid:
            // the later one replaces this one under that key, while this first one stays
            // CC_DEFAULT. The PUT and DELETE pairs below behave the same way.
            addDefaultEndpoint(currentMode, currentTable, "/applications(appId='{ApplicationId}')");


            addDefaultEndpoint(currentMode, currentTable, "/applications/{ApplicationId}");


            // Keyed as CC_uniquename, so supplying UniqueName instead of ApplicationId selects
            // this template; it accepts 201 or 204.
            addEndpoint(currentMode, currentTable, "/applications(uniqueName='{UniqueName}')", responseModel, false, "201, 204", noOptions);

            currentMode = "PUT";			//PUT
            addDefaultEndpoint(currentMode, currentTable, "/applications(appId='{ApplicationId}')");

            addDefaultEndpoint(currentMode, currentTable, "/applications/{ApplicationId}");


            currentMode = "DELETE";		//DELETE
            addDefaultEndpoint(currentMode, currentTable, "/applications(appId='{ApplicationId}')");


            addDefaultEndpoint(currentMode, currentTable, "/applications/{ApplicationId}");


            currentTable = "ApplicationOwners";
            currentMode = "GET";
            String responseModel2 = "appRoleAssignment";
            // Collection spec built directly rather than through the string overload; the query
            // options below are likewise built once and passed as an object.
            ResponseSpec resQS1 = new ResponseSpec(responseModel2, true, "200");
            EndpointQueryOptions queryOpts1 = new EndpointQueryOptions("$count, $expand, $filter, $orderby, $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/applications(appId='{ApplicationId}')/owners", resQS1, queryOpts1);

            currentMode = "POST";
            // The placeholder here is appId rather than ApplicationId, so this template is keyed
            // as CC_appid and only a caller supplying appId reaches it.
            addEndpoint(currentMode, currentTable, "/applications(appId='{appId}')/owners/$ref", createResponseSpec(responseModel2));

            addEndpoint(currentMode, currentTable, "/applications/{ApplicationId}/owners/$ref", createResponseSpec(responseModel2));

            currentMode = "DELETE";
            // Both DELETE templates carry ApplicationId and OwnerId and so get the same key; the
            // second replaces the first under that key, and the first remains the default.
            addDefaultEndpoint(currentMode, currentTable, "/applications/{ApplicationId}/owners/{OwnerId}/$ref");
            addDefaultEndpoint(currentMode, currentTable, "/applications(appId='{ApplicationId}')/owners/{OwnerId}/$ref");

            currentTable = "AppRoleAssignments";
            currentMode = "GET";
            String responseModel3 = "appRoleAssignment";
            // The /me template has no placeholders, so it becomes both AU_ plus a space and
            // AU_DEFAULT; the /users template below becomes CC_userid and CC_DEFAULT.
            addEndpoint(currentMode, currentTable, "/me/appRoleAssignments", responseModel3, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/appRoleAssignments", responseModel3, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/appRoleAssignments", responseModel3, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/appRoleAssignments", responseModel3, true, "200", wildcardOptions);
            // Keyed by ApplicationId, distinct from the ServicePrincipalId template above, so the
            // id name supplied decides which form of the path is built.
            addEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/appRoleAssignments", responseModel3, true, "200", wildcardOptions);


            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/users/{UserId}/appRoleAssignments", createResponseSpec("appRoleAssignment"));
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/appRoleAssignments", createResponseSpec("appRoleAssignment"));
            addEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/appRoleAssignments", createResponseSpec("appRoleAssignment"));
            addEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/appRoleAssignments", createResponseSpec("appRoleAssignment"));

            currentMode = "DELETE";
            // DELETE entries get deleteResponse through addDefaultEndpoint, so they expect 204 and
            // carry no query options.
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/appRoleAssignments/{AppRoleAssignmentId}");
            addDefaultEndpoint(currentMode, currentTable, "/groups/{GroupId}/appRoleAssignments/{AppRoleAssignmentId}");
            addDefaultEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/appRoleAssignments/{AppRoleAssignmentId}");
            addDefaultEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/appRoleAssignments/{AppRoleAssignmentId}");


            currentTable = "AppRoleAssignedTo";
            currentMode = "GET";
            String responseModel4 = "appRoleAssignment";
            addEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/appRoleAssignedTo", responseModel4, true, "200", "$select, $filter");
            addEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/appRoleAssignedTo", responseModel4, true, "200", "$select, $filter");

            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/appRoleAssignedTo", createResponseSpec(responseModel4));
            addEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/appRoleAssignedTo", createResponseSpec(responseModel4));

            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/appRoleAssignments/{AppRoleAssignmentId}");
            addDefaultEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/appRoleAssignments/{AppRoleAssignmentId}");


            currentTable = "Apps";
            currentMode = "GET"; //GET
            String responseModel5 = "teamsApp";
            addEndpoint(currentMode, currentTable, "/appCatalogs/teamsApps", responseModel5, true, "200", "$expand, $filter, $select");

            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/appCatalogs/teamsApps", createResponseSpec(responseModel5));

            // addDefaultEndpoint with POST attaches createResponse (201, no type name); this
            // template, with an Id placeholder, is keyed CC_id while the collection POST above
            // stays CC_DEFAULT.
            addDefaultEndpoint(currentMode, currentTable, "/appCatalogs/teamsApps/{Id}/appDefinitions");

            currentMode = "DELETE"; //DELETE
            addDefaultEndpoint(currentMode, currentTable, "/appCatalogs/teamsApps/{Id}");


            currentTable = "AssignLicense";
            currentMode = "POST"; //POST
            // These two POST templates expect different status codes (200 and 202) and models;
            // which one is used depends on whether UserId or GroupId is supplied.
            addEndpoint(currentMode, currentTable, "/users/{UserId}/assignLicense", "User", false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/assignLicense", "group", false, "202", noOptions);


            currentTable = "BookingAppointments";
            currentMode = "GET"; //GET
            String responseModel6 = "bookingAppointment";
            // Overrides are stored per mode, so each booking table repeats this call for every
            // mode it registers; getApiVersion then returns beta for those modes only.
            addUrlOverride(currentTable, currentMode, "beta");
            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/appointments", responseModel6, true, "200", "$count, $expand");

            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/appointments/{BookingAppointmentId}", responseModel6, false, "200", "$count, $expand");


            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/calendarView?start={StartDate}&end={EndDate}", responseModel6, false, "200", "$count, $expand");

            currentMode = "POST"; //POST
            addUrlOverride(currentTable, currentMode, "beta");
            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/appointments", createResponseSpec(responseModel6));

            currentMode = "PATCH"; //PATCH
            addUrlOverride(currentTable, currentMode, "beta");
            addDefaultEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/appointments/{BookingAppointmentId}");

            currentMode = "DELETE"; //DELETE
            addUrlOverride(currentTable, currentMode, "beta");
            addDefaultEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/appointments/{BookingAppointmentId}");


            currentTable = "BookingBusinesses";
            currentMode = "GET"; //GET
            String responseModel7 = "bookingBusiness";
            addUrlOverride(currentTable, currentMode, "beta");
            addEndpoint(currentMode, currentTable, "/bookingBusinesses", responseModel7, true, "200", "$count, $query, $select");

            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}", responseModel7, false, "200", noOptions);

            currentMode = "POST";
            addUrlOverride(currentTable, currentMode, "beta");
            // Registered with the string overload and status 201 rather than createResponseSpec;
            // the type name, array flag, codes and options match what createResponseSpec would
            // give.
            addEndpoint(currentMode, currentTable, "/bookingBusinesses", responseModel7, false, "201", noOptions);

            currentMode = "PATCH"; //PATCH
            addUrlOverride(currentTable, currentMode, "beta");
            addDefaultEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}");

            currentMode = "DELETE"; //DELETE
            addUrlOverride(currentTable, currentMode, "beta");
            addDefaultEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}");

            currentTable = "BookingCurrencies";
            currentMode = "GET"; //GET
            String responseModel8 = "bookingCurrency";
            addUrlOverride(currentTable, currentMode, "beta");
            addEndpoint(currentMode, currentTable, "/bookingCurrencies", responseModel8, true, "200", "$count, $expand, $filter, $select, $skip, $top");
            addEndpoint(currentMode, currentTable, "/bookingCurrencies/{BookingCurrencyId}", responseModel8, false, "200", "$expand");

            currentTable = "BookingCustomers";
            currentMode = "GET"; //GET
            addUrlOverride(currentTable, currentMode, "beta");
            String responseModel9 = "bookingCustomer";
            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/customers", responseModel9, true, "200", "$count, $expand");
            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/customers/{BookingCustomerId}", responseModel9, false, "200", "$expand");

            currentMode = "POST"; //POST
            addUrlOverride(currentTable, currentMode, "beta");
            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/customers", createResponseSpec(responseModel9));

            currentMode = "PATCH"; //PATCH
            addUrlOverride(currentTable, currentMode, "beta");
            addDefaultEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/customers/{BookingCustomerId}");

            currentMode = "DELETE"; //DELETE
            addUrlOverride(currentTable, currentMode, "beta");
            addDefaultEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/customers/{BookingCustomerId}");


            currentTable = "BookingServices";
            currentMode = "GET"; //GET
            addUrlOverride(currentTable, currentMode, "beta");
            String responseModel10 = "bookingService";
            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/services", responseModel10, true, "200", "$count, $expand");
            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/services/{BookingServiceId}", responseModel10, false, "200", "$expand");

            currentMode = "POST"; //POST
            addUrlOverride(currentTable, currentMode, "beta");
            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/services", createResponseSpec(responseModel10));

            currentMode = "PATCH"; //PATCH
            addUrlOverride(currentTable, currentMode, "beta");
            addDefaultEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/services/{BookingServiceId}");

            currentMode = "DELETE"; //DELETE
            addUrlOverride(currentTable, currentMode, "beta");
            addDefaultEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/services/{BookingServiceId}");

            currentTable = "BookingStaffMembers";
            currentMode = "GET";
            addUrlOverride(currentTable, currentMode, "beta");
            String responseModel11 = "bookingStaffMember";
            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/staffMembers", responseModel11, true, "200", "$count, $expand");
            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/staffMembers/{BookingStaffMemberId}", responseModel11, false, "200", "$expand");

            currentMode = "POST"; //POST
            addUrlOverride(currentTable, currentMode, "beta");
            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/staffMembers", createResponseSpec(responseModel11));

            currentMode = "PATCH"; //PATCH
            addUrlOverride(currentTable, currentMode, "beta");
            addDefaultEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/staffMembers/{BookingStaffMemberId}");

            currentMode = "DELETE"; //DELETE
            addUrlOverride(currentTable, currentMode, "beta");
            addDefaultEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/staffMembers/{BookingStaffMemberId}");


            currentTable = "BookingCustomQuestions";
            currentMode = "GET"; //GET
            addUrlOverride(currentTable, currentMode, "beta");
            String responseModel12 = "bookingCustomQuestion";
            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/customQuestions", responseModel12, true, "200", "$count, $expand");
            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/customQuestions/{BookingCustomQuestionId}", responseModel12, false, "200", "$count, $expand");

            currentMode = "POST"; //POST
            addUrlOverride(currentTable, currentMode, "beta");
            addEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/customQuestions", createResponseSpec(responseModel12));

            currentMode = "PATCH"; //PATCH
            addUrlOverride(currentTable, currentMode, "beta");
            addDefaultEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/customQuestions/{BookingCustomQuestionId}");

            currentMode = "DELETE"; //DELETE
            addUrlOverride(currentTable, currentMode, "beta");
            addDefaultEndpoint(currentMode, currentTable, "/bookingBusinesses/{BookingBusinessId}/customQuestions/{BookingCustomQuestionId}");


            currentTable = "Buckets";
            currentMode = "GET";
            String responseModel13 = "plannerBucket";
            // Buckets GET has only this PlanId collection template, an array result, so
            // findIdParameter falls through to the similarity search for this table.
            addEndpoint(currentMode, currentTable, "/planner/plans/{PlanId}/buckets", responseModel13, true, "200", noOptions);

            currentMode = "POST";
            // The create template has no placeholders even though GET needs PlanId, so the POST
            // default needs no input.
            addEndpoint(currentMode, currentTable, "/planner/buckets", createResponseSpec(responseModel13));

            currentMode = "PATCH";
            addDefaultEndpoint(currentMode, currentTable, "/planner/buckets/{BucketId}");

            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/planner/buckets/{BucketId}");



            currentTable = "Calendars";
            currentMode = "GET";
            String responseModel14 = "Calendar";

            // /me/calendars is already the first AU_ entry and so AU_DEFAULT; the extra call keeps
            // it the default even if another /me template is registered before it.
            addUserDefault(
                addEndpoint(currentMode, currentTable, "/me/calendars", responseModel14, true, "200", wildcardOptions));

            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}", responseModel14, false, "200", wildcardOptions);

            // Passing the string "*" builds a separate options instance; addAppDefault pins this
            // template as CC_DEFAULT regardless of which application template is registered first.
            addAppDefault(
                addEndpoint(currentMode, currentTable, "/users/{UserId}/calendars", responseModel14, true, "200", "*"));


            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendars/{CalendarId}", responseModel14, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars", responseModel14, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}", responseModel14, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars", responseModel14, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}", responseModel14, false, "200", wildcardOptions);

            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/me/calendars", createResponseSpec("Calendar"));
            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars", createResponseSpec(responseModel14));
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendars", createResponseSpec(responseModel14));
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars", createResponseSpec(responseModel14));

            currentMode = "PATCH";
            // PATCH on a collection path with no placeholders is keyed AU_ plus a space; the
            // variants with CalendarId get separate keys.
            addEndpoint(currentMode, currentTable, "/me/calendars", responseModel14, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendars", responseModel14, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/calendar", responseModel14, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}", responseModel14, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendars/{CalendarId}", responseModel14, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}", responseModel14, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}", responseModel14, false, "200", noOptions);

            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/calendars/{CalendarId}");
            addDefaultEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}");

            currentTable = "CalendarGroups";
            currentMode = "GET"; //GET
            String responseModel15 = "calendarGroup";
            addEndpoint(currentMode, currentTable, "/me/calendarGroups", responseModel15, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}", responseModel15, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups", responseModel15, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}", responseModel15, false, "200", wildcardOptions);

            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/me/calendarGroups", createResponseSpec(responseModel15));
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups", createResponseSpec(responseModel15));


            currentMode = "PATCH";
            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}", responseModel15, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}", responseModel15, false, "200", noOptions);

            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}");

            currentTable = "CalendarPermissions";
            currentMode = "GET"; //GET
            String responseModel16 = "calendarPermission";
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendar/calendarPermissions", responseModel16, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendar/calendarPermissions/{CalendarPermissionId}", responseModel16, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/calendar/calendarPermissions", responseModel16, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/calendar/calendarPermissions/{CalendarPermissionId}", responseModel16, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/events/{EventId}/calendar/calendarPermissions", responseModel16, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/events/{EventId}/calendar/calendarPermissions/{CalendarPermissionId}", responseModel16, false, "200", wildcardOptions);

            currentMode = "POST";
            // Creates here use the string overload with 200 rather than createResponseSpec, so
            // these POSTs expect 200 instead of 201.
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendar/calendarPermissions", responseModel16, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/calendar/calendarPermissions", responseModel16, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/events/{EventId}/calendar/calendarPermissions", responseModel16, false, "200", noOptions);

            currentMode = "PATCH";
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendar/calendarPermissions/{CalendarPermissionId}", responseModel16, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/calendar/calendarPermissions/{CalendarPermissionId}", responseModel16, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/events/{EventId}/calendar/calendarPermissions/{CalendarPermissionId}", responseModel16, false, "200", noOptions);


            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/calendar/calendarPermissions/{CalendarPermissionId}");
            addDefaultEndpoint(currentMode, currentTable, "/groups/{GroupId}/calendar/calendarPermissions/{CalendarPermissionId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/events/{EventId}/calendar/calendarPermissions/{CalendarPermissionId}");


            currentTable = "CalendarView";
            currentMode = "GET";
            String responseModel17 = "event";
            // The query-string part belongs to the stored template text; this /me entry is pinned
            // as the user default for CalendarView GET.
            addUserDefault(
                addEndpoint(currentMode, currentTable, "/me/calendar/calendarView?startDateTime={start_datetime}&endDateTime={end_datetime}", responseModel17, true, "200", wildcardOptions));

            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarView?startDateTime={start_datetime}&endDateTime={end_datetime}", responseModel17, true, "200", wildcardOptions);

            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/calendarView?startDateTime={start_datetime}&endDateTime={end_datetime}", responseModel17, true, "200", wildcardOptions);

            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendars/{CalendarId}/calendarView?startDateTime={start_datetime}&endDateTime={end_datetime}", responseModel17, true, "200", wildcardOptions);

            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/calendarView?startDateTime={start_datetime}&endDateTime={end_datetime}", responseModel17, true, "200", wildcardOptions);

            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/calendarView?startDateTime={start_datetime}&endDateTime={end_datetime}", responseModel17, true, "200", wildcardOptions);

            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/calendarView?startDateTime={start_datetime}&endDateTime={end_datetime}", responseModel17, true, "200", wildcardOptions);


            currentTable = "Channels";
            currentMode = "GET";
            String responseModel18 = "channel";
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/channels", responseModel18, true, "200", "$filter");

            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/channels", createResponseSpec(responseModel18));

            currentMode = "PATCH";
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/channels/{ChannelId}");

            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/channels/{ChannelId}");


            currentTable = "CheckMembers";
            currentMode = "POST";
            // An empty type name and an empty success-code string are passed. Action is a
            // placeholder, so the caller supplies the action segment as a parameter value and the
            // /me key is built from action alone.
            addEndpoint(currentMode, currentTable, "/me/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/directoryObjects/{DirectoryObjectId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/contacts/{ContactId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/devices/{DeviceId}/{Action}", "", false, "", noOptions);


            currentTable = "Contacts";
            currentMode = "GET";
            String responseModel19 = "contact";
            addEndpoint(currentMode, currentTable, "/me/contacts", responseModel19, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/contacts/{ContactId}", responseModel19, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contacts", responseModel19, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contacts/{ContactId}", responseModel19, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/contactfolders/{ContactFolderId}/contacts", responseModel19, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/contactfolders/{ContactFolderId}/contacts/{ContactId}", responseModel19, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contactfolders/{ContactFolderId}/contacts", responseModel19, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contactfolders/{ContactFolderId}/contacts/{ContactId}", responseModel19, false, "200", wildcardOptions);
            // Only the child-folder contacts template takes $filter instead of wildcard options;
            // its key combines UserId, ContactFolderId and ChildFolderId.
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contactFolders/{ContactFolderId}/childFolders/{ChildFolderId}/contacts", responseModel19, true, "200", "$filter");

            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/me/contacts", createResponseSpec(responseModel19));
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contacts", createResponseSpec(responseModel19));
            addEndpoint(currentMode, currentTable, "/me/contactfolders/{ContactFolderId}/contacts", createResponseSpec(responseModel19));
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contactfolders/{ContactFolderId}/contacts", createResponseSpec(responseModel19));

            currentMode = "PATCH";
            addEndpoint(currentMode, currentTable, "/me/contacts/{ContactId}", responseModel19, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contacts/{ContactId}", responseModel19, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/me/contactfolders/{ContactFolderId}/contacts/{ContactId}", responseModel19, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contactfolders/{ContactFolderId}/contacts/{ContactId}", responseModel19, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contactFolders/{ContactFolderId}/childFolders/{ChildFolderId}/contacts/{ContactId}", responseModel19, false, "200", noOptions);

            currentMode = "DELETE";
            // Passing deleteResponse through the four-argument overload gives the same result as
            // addDefaultEndpoint with DELETE: 204 only, no query options.
            addEndpoint(currentMode, currentTable, "/me/contacts/{ContactId}", deleteResponse);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contacts/{ContactId}", deleteResponse);
            addEndpoint(currentMode, currentTable, "/me/contactfolders/{ContactFolderId}/contacts/{ContactId}", deleteResponse);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contactfolders/{ContactFolderId}/contacts/{ContactId}", deleteResponse);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contactFolders/{ContactFolderId}/childFolders/{ChildFolderId}/contacts/{ContactId}", deleteResponse);

            currentTable = "ContactFolders";
            currentMode = "GET";
            String responseModel20 = "contactFolder";

            addEndpoint(currentMode, currentTable, "/me/contactFolders", responseModel20, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/contactFolders/{ContactFolderId}", responseModel20, false, "200", wildcardOptions);
            // ParentFolderId and ContactFolderId are different placeholder names, so the
            // childFolders listing and the single-folder fetch get separate keys.
            addEndpoint(currentMode, currentTable, "/me/contactFolders/{ParentFolderId}/childFolders", responseModel20, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contactFolders", responseModel20, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contactFolders/{ContactFolderId}", responseModel20, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contactFolders/{ParentFolderId}/childFolders", responseModel20, true, "200", wildcardOptions);

            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/me/contactFolders", createResponseSpec(responseModel20));
            addEndpoint(currentMode, currentTable, "/me/contactFolders/{ParentFolderId}/childFolders", createResponseSpec(responseModel20));
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contactFolders", createResponseSpec(responseModel20));
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contactFolders/{ParentFolderId}/childFolders", createResponseSpec(responseModel20));
            currentMode = "PATCH";
            addEndpoint(currentMode, currentTable, "/me/contactFolders/{ContactFolderId}", responseModel20, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/contactFolders/{ContactFolderId}", responseModel20, false, "200", noOptions);

            currentMode = "DELETE"; //DELETE
            addDefaultEndpoint(currentMode, currentTable, "/me/contactFolders/{ContactFolderId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/contactFolders/{ContactFolderId}");

            currentTable = "Conversations";
            currentMode = "GET";
            String responseModel21 = "conversation";
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/conversations", responseModel21, true, "200", "$select, $filter");
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/conversations/{ConversationId}", responseModel21, false, "200", "$select, $filter");
            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/conversations", createResponseSpec(responseModel21));
            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/groups/{GroupId}/conversations/{ConversationId}");


            currentTable = "CreatedObjects";
            currentMode = "GET";
            String responseModel22 = "directoryObject";
            addEndpoint(currentMode, currentTable, "/me/createdObjects", responseModel22, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/createdObjects", responseModel22, true, "200", wildcardOptions);


            currentTable = "DelegatedPermissionClassifications";
            currentMode = "GET";
            String responseModel23 = "delegatedPermissionClassification";
            addEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/delegatedPermissionClassifications", responseModel23, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/delegatedPermissionClassifications", responseModel23, true, "200", wildcardOptions);

            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/delegatedPermissionClassifications", createResponseSpec(responseModel23));
            addEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/delegatedPermissionClassifications", createResponseSpec(responseModel23));

            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/delegatedPermissionClassifications/{DeletegatedPermissionClassificationId}");
            addDefaultEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/delegatedPermissionClassifications/{DeletegatedPermissionClassificationId}");

            currentTable = "DeletedItems";
            currentMode = "GET";
            // ObjectName and ItemId produce separate keys (CC_objectname, CC_itemid) for the same
            // path shape, so the supplied parameter name alone decides which response spec
            // applies; the first becomes the default.
            addEndpoint(currentMode, currentTable, "/directory/deletedItems/{ObjectName}", "", true, "200", "$count, $expand, $filter, $orderby, $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/directory/deletedItems/{ItemId}", "", false, "200", wildcardOptions);
            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/directory/deletedItems/{ItemId}/restore", "directoryObject", false, "200", wildcardOptions);

            currentMode = "DELETE"; //DELETE
            addDefaultEndpoint(currentMode, currentTable, "/directory/deletedItems/{ItemId}");

            currentTable = "DeletedUserOwnedObjects";
            currentMode = "POST"; //POST
            // A POST with no placeholders, so it takes the CC_ single-space key and the default at
            // once.
            addDefaultEndpoint(currentMode, currentTable, "/directory/deletedItems/getUserOwnedObjects");

            currentTable = "Devices";
            currentMode = "GET"; //GET
            String responseModel24 = "device";
            addEndpoint(currentMode, currentTable, "/devices", responseModel24, true, "200", "$count, $expand, $filter, $orderby, $search, $select, $top");

            currentMode = "POST"; //POST
            addEndpoint(currentMode, currentTable, "/devices", createResponseSpec(responseModel24));


            currentMode = "PATCH"; //PATCH
            // Id here and id in the DELETE below both lowercase to the key CC_id; they are in
            // different modes, and parameterNames records both spellings.
            addDefaultEndpoint(currentMode, currentTable, "/devices/{Id}");

            currentMode = "DELETE"; //DELETE
            addDefaultEndpoint(currentMode, currentTable, "/devices/{id}");


            currentTable = "DirectoryObjects";
            currentMode = "POST"; //POST
            String responseModel25 = "directoryObject";
            // This POST is registered as an array result with 200.
            addEndpoint(currentMode, currentTable, "/directoryObjects/getByIds", responseModel25, true, "200", noOptions);

            currentTable = "Domains";
            currentMode = "GET"; //GET
            String responseModel26 = "domain";
            addEndpoint(currentMode, currentTable, "/domains", responseModel26, true, "200", "$count, $select, $top");

            currentMode = "POST"; //POST
            addEndpoint(currentMode, currentTable, "/domains", createResponseSpec(responseModel26));

            currentMode = "PATCH"; //PATCH
            addDefaultEndpoint(currentMode, currentTable, "/domains/{Id}");


            currentMode = "DELETE"; //DELETE
            addDefaultEndpoint(currentMode, currentTable, "/domains/{id}");


            currentTable = "Drives";
            currentMode = "GET"; //GET
            String responseModel27 = "driveItem";

            EndpointQueryOptions queryOpt ;
            // Built once and shared by the five drive templates below.
            queryOpt = new EndpointQueryOptions("$expand, $select, $skipToken, $top, $orderby");

            addEndpoint(currentMode, currentTable, "/me/drives", responseModel27, true, "200", queryOpt);
            addEndpoint(currentMode, currentTable, "/drives/{DriveId}", responseModel27, false, "200", queryOpt);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/drives", responseModel27, true, "200", queryOpt);
            addEndpoint(currentMode, currentTable, "/sites/{SiteId}/drives", responseModel27, true, "200", queryOpt);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/drives", responseModel27, true, "200", queryOpt);



            currentTable = "Events";
            currentMode = "GET";
            String responseModel28 = "event";
            addEndpoint(currentMode, currentTable, "/me/events", responseModel28, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/events/{EventId}", responseModel28, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/events", responseModel28, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/events/{EventId}", responseModel28, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/events", responseModel28, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/events/{EventId}", responseModel28, false, "200", wildcardOptions);

            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/events", responseModel28, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/events/{EventId}", responseModel28, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendars/{CalendarId}/events", responseModel28, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendars/{CalendarId}/events/{EventId}", responseModel28, false, "200", wildcardOptions);

            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events", responseModel28, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}", responseModel28, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events", responseModel28, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}", responseModel28, false, "200", wildcardOptions);



            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/me/events", createResponseSpec(responseModel28));
            addEndpoint(currentMode, currentTable, "/users/{UserId}/events", createResponseSpec(responseModel28));
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/events", createResponseSpec(responseModel28));
            // Same template as two lines up; this registration replaces the earlier one under
            // CC_userid with an equivalent endpoint, and the parameter sets are unchanged.
            addEndpoint(currentMode, currentTable, "/users/{UserId}/events", createResponseSpec(responseModel28));

            // Unlike its neighbours this POST is registered with the collection spec (200, array)
            // and wildcard options, so isCollectionResult reports true for it.
            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/events", responseModel28, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendars/{CalendarId}/events", createResponseSpec(responseModel28));
            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events", createResponseSpec(responseModel28));
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events", createResponseSpec(responseModel28));

            currentMode = "PATCH";
            addEndpoint(currentMode, currentTable, "/me/events/{EventId}", responseModel28, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/events/{EventId}", responseModel28, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/events/{EventId}", responseModel28, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/events/{EventId}", responseModel28, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendars/{CalendarId}/events/{EventId}", responseModel28, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}", responseModel28, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}", responseModel28, false, "200", noOptions);


            currentMode = "DELETE"; //DELETE
            addDefaultEndpoint(currentMode, currentTable, "/me/events/{EventId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/events/{EventId}");
            addDefaultEndpoint(currentMode, currentTable, "/groups/{GroupId}/events/{EventId}");
            addDefaultEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/events/{EventId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/calendars/{CalendarId}/events/{EventId}");
            addDefaultEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}");

            currentTable = "EventActions";
            currentMode = "GET"; //GET
            String responseModel29 = "attachment";
            // EventActions GET exposes only the /me attachments listing, keyed by EventId under
            // the user prefix.
            addEndpoint(currentMode, currentTable, "/me/events/{EventId}/attachments", responseModel29, true, "200", noOptions);

            currentMode = "POST";
            // POST and DELETE both take Action as a placeholder, so one template per path shape
            // covers every action; the response spec is empty.
            addEndpoint(currentMode, currentTable, "/me/events/{EventId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/events/{EventId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/events/{EventId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/events/{EventId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendars/{CalendarId}/events/{EventId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}/{Action}", "", false, "", noOptions);

            currentMode = "DELETE";
            addEndpoint(currentMode, currentTable, "/me/events/{EventId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/events/{EventId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/events/{EventId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/events/{EventId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendars/{CalendarId}/events/{EventId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}/{Action}", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}/{Action}", "", false, "", noOptions);


            currentTable = "EventAttachments";
            currentMode = "GET"; //GET

            String responseModel30 = "attachment";
            addEndpoint(currentMode, currentTable, "/me/events/{EventId}/attachments", responseModel30, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/me/events/{EventId}/attachments/{EventAttachmentId}", responseModel30, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/events/{EventId}/attachments", responseModel30, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/events/{EventId}/attachments/{EventAttachmentId}", responseModel30, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/events/{EventId}/attachments", responseModel30, true, "200", noOptions);

            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/events/{EventId}/attachments", responseModel30, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/events/{EventId}/attachments/{EventAttachmentId}", responseModel30, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendars/{CalendarId}/events/{EventId}/attachments", responseModel30, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendars/{CalendarId}/events/{EventId}/attachments/{EventAttachmentId}", responseModel30, false, "200", noOptions);

            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}/attachments", responseModel30, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}/attachments/{EventAttachmentId}", responseModel30, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}/attachments", responseModel30, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}/attachments/{EventAttachmentId}", responseModel30, false, "200", noOptions);

            currentMode = "POST";
            // Attachment creation uses an empty type name and empty success codes rather than
            // createResponseSpec.
            addEndpoint(currentMode, currentTable, "/me/events/{EventId}/attachments", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/events/{EventId}/attachments", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/events/{EventId}/attachments", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/events/{EventId}/attachments", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendars/{CalendarId}/events/{EventId}/attachments", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}/attachments", "", false, "", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}/attachments", "", false, "", noOptions);

            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/me/events/{EventId}/attachments/{EventAttachmentId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/events/{EventId}/attachments/{EventAttachmentId}");
            addDefaultEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/events/{EventId}/attachments/{EventAttachmentId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/calendars/{CalendarId}/events/{EventId}/attachments/{EventAttachmentId}");
            addDefaultEndpoint(currentMode, currentTable, "/me/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}/attachments/{EventAttachmentId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/calendarGroups/{CalendarGroupId}/calendars/{CalendarId}/events/{EventId}/attachments/{EventAttachmentId}");



            currentTable = "Files";
            currentMode = "GET";
            String responseModel31 = "driveItem";

            EndpointQueryOptions queryOptTest;
            queryOptTest = new EndpointQueryOptions("$expand, $select, $skipToken, $top, $orderby");

            // Shared options object created just above; every Files GET template uses it.
            addEndpoint(currentMode, currentTable, "/me/drive/root/children", responseModel31, true, "200", queryOptTest);
            addEndpoint(currentMode, currentTable, "/me/drive/items/{FileId}", responseModel31, false, "200", queryOptTest);
            // FileId and FilePath give the same path shape different keys (AU_fileid,
            // AU_filepath); FilePath is registered as an array result while FileId is not.
            addEndpoint(currentMode, currentTable, "/me/drive/items/{FilePath}", responseModel31, true, "200", queryOptTest);
            addEndpoint(currentMode, currentTable, "/me/drive/items/{FolderID}/children", responseModel31, true, "200", queryOptTest);
            addEndpoint(currentMode, currentTable, "/drives/{DriveId}/items/{FileId}", responseModel31, false, "200", queryOptTest);
            addEndpoint(currentMode, currentTable, "/drives/{DriveId}/items/{FilePath}", responseModel31, true, "200", queryOptTest);
            addEndpoint(currentMode, currentTable, "/drives/{DriveId}/items/{FolderID}/children", responseModel31, true, "200", queryOptTest);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/drive/root/children", responseModel31, true, "200", queryOptTest);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/drive/items/{FileId}", responseModel31, false, "200", queryOptTest);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/drive/items/{FilePath}", responseModel31, true, "200", queryOptTest);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/drive/items/{FolderID}/children", responseModel31, true, "200", queryOptTest);
            addEndpoint(currentMode, currentTable, "/sites/{SiteId}/drive/root/children", responseModel31, true, "200", queryOptTest);
            addEndpoint(currentMode, currentTable, "/sites/{SiteId}/drive/items/{FileId}", responseModel31, false, "200", queryOptTest);
            addEndpoint(currentMode, currentTable, "/sites/{SiteId}/drive/items/{FilePath}", responseModel31, true, "200", queryOptTest);
            addEndpoint(currentMode, currentTable, "/sites/{SiteId}/drive/items/{FolderID}/children", responseModel31, true, "200", queryOptTest);
            // Without this call CC_DEFAULT would be /drives/{DriveId}/items/{FileId}, the first
            // application template registered for Files GET; addAppDefault replaces it with the
            // users root children listing.
            addAppDefault(
                addEndpoint(currentMode, currentTable, "/users/{UserId}/drive/root/children", responseModel31, true, "200", queryOptTest));

            addEndpoint(currentMode, currentTable, "/users/{UserId}/drive/items/{FileId}", responseModel31, false, "200", queryOptTest);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/drive/items/{FilePath}", responseModel31, true, "200", queryOptTest);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/drive/items/{FolderID}/children", responseModel31, true, "200", queryOptTest);

            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/me/drive/root/children", createResponseSpec(responseModel31), noOptions);
            addEndpoint(currentMode, currentTable, "/me/drive/items/{FolderID}/children", createResponseSpec(responseModel31), noOptions);
            addEndpoint(currentMode, currentTable, "/drives/{DriveId}/items/{FolderID}/children", createResponseSpec(responseModel31), noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/drive/items/{FolderID}/children", createResponseSpec(responseModel31), noOptions);
            addEndpoint(currentMode, currentTable, "/sites/{SiteId}/drive/items/{FolderID}/children", createResponseSpec(responseModel31), noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/drive/items/{FolderID}/children", createResponseSpec(responseModel31), noOptions);


            currentMode = "PUT";
            // PUT content uploads are registered as array results with 200.
            addEndpoint(currentMode, currentTable, "/me/drive/items/{FileId}/content", responseModel31, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/drives/{DriveId}/items/{FileId}/content", responseModel31, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/drive/items/{FileId}/content", responseModel31, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/sites/{SiteId}/drive/items/{FileId}/content", responseModel31, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/drive/items/{FileId}/content", responseModel31, true, "200", noOptions);
            // The :/{FileName}:/ form adds FileName to the key, so supplying FileId and FileName
            // selects it over the plain content template keyed by FileId alone.
            addEndpoint(currentMode, currentTable, "/me/drive/items/{FileId}:/{FileName}:/content", responseModel31, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/drives/{DriveId}/items/{FileId}:/{FileName}:/content", responseModel31, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/drive/items/{FileId}:/{FileName}:/content", responseModel31, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/sites/{SiteId}/drive/items/{FileId}:/{FileName}:/content", responseModel31, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/drive/items/{FileId}:/{FileName}:/content", responseModel31, true, "200", noOptions);


            currentMode = "PATCH";
            addEndpoint(currentMode, currentTable, "/me/drive/items/{FileId}", responseModel31, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/drives/{DriveId}/items/{FileId}", responseModel31, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/drive/items/{FileId}", responseModel31, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/sites/{SiteId}/drive/items/{FileId}", responseModel31, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/drive/items/{FileId}", responseModel31, false, "200", noOptions);


            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/me/drive/items/{FileId}");
            addDefaultEndpoint(currentMode, currentTable, "/drives/{DriveId}/items/{FileId}");
            addDefaultEndpoint(currentMode, currentTable, "/groups/{GroupId}/drive/items/{FileId}");
            addDefaultEndpoint(currentMode, currentTable, "/sites/{SiteId}/drive/items/{FileId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/drive/items/{FileId}");


            currentTable = "Groups";
            currentMode = "GET";
            String responseModel32 = "groupItem";
            EndpointQueryOptions queryOpt2 = new EndpointQueryOptions("$count, $expand, $filter, $orderby, $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/groups", responseModel32, true, "200", queryOpt2);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}", responseModel32, false, "200", queryOpt2);

            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/groups", createResponseSpec(responseModel32));

            currentMode = "PATCH";
            // Groups PATCH has an empty type name, empty success codes and no options, rather than
            // the addDefaultEndpoint spec used elsewhere for PATCH.
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}", "", false, "", noOptions);

            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/groups/{GroupId}");
            // Member removal is registered under Groups DELETE as well; its key (GroupId and
            // MemberId) differs from the group delete keyed by GroupId alone.
            addDefaultEndpoint(currentMode, currentTable, "/groups/{GroupId}/members/{MemberId}/$ref");


            currentTable = "GroupLifecyclePolicies";
            currentMode = "GET";

            String responseModel33 = "groupLifecyclePolicies";
            addEndpoint(currentMode, currentTable, "/groupLifecyclePolicies", responseModel33, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/groupLifecyclePolicies/{GroupLifecyclePolicyId}", responseModel33, false, "200", wildcardOptions);


            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/groupLifecyclePolicies", createResponseSpec(responseModel33));
            addEndpoint(currentMode, currentTable, "/groupLifecyclePolicies/{GroupLifecyclePolicyId}/addGroup", createResponseSpec(responseModel33));

            currentMode = "PATCH";
            addEndpoint(currentMode, currentTable, "/groupLifecyclePolicies/{GroupLifecyclePolicyId}", responseModel33, false, "200", noOptions);

            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/groupLifecyclePolicies/{GroupLifecyclePolicyId}");

            currentTable = "GroupMembers";
            currentMode = "GET";
            String responseModel34 = "directoryObject";
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/members", responseModel34, true, "200", "$filter, $count, $select, $search, $top, $expand");

            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/members/$ref", "", false, "204", noOptions);

            currentMode = "PATCH";
            addDefaultEndpoint(currentMode, currentTable, "/groups/{GroupId}");

            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/groups/{GroupId}/members/{UserId}/$ref");


            currentTable = "GroupOwners";
            currentMode = "GET";
            String responseModel35 = "User";
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/owners", responseModel35, true, "200", "$filter, $count, $select, $search, $top, $expand");

            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/owners/$ref", "", false, "204", noOptions);

            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/groups/{GroupId}/owners/{OwnerId}/$ref");

            currentTable = "GroupSettings";
            currentMode = "GET";
            String responseModel36 = "groupSetting";
            addEndpoint(currentMode, currentTable, "/groupSettings", responseModel36, true, "200", "$select");
            addEndpoint(currentMode, currentTable, "/groupSettings/{GroupSettingId}", responseModel36, false, "200", "$select");
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/settings", responseModel36, true, "200", "$select");
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/settings/{GroupSettingId}", responseModel36, false, "200", "$select");

            currentMode = "POST";
            addEndpoint(currentMode, currentTable, "/groupSettings", createResponseSpec(responseModel36));
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/settings", createResponseSpec(responseModel36));

            currentMode = "PATCH";
            addDefaultEndpoint(currentMode, currentTable, "/groupSettings/{GroupSettingId}");
            addDefaultEndpoint(currentMode, currentTable, "/groups/{GroupId}/settings/{GroupSettingId}");


            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/groupSettings/{GroupSettingId}");
            addDefaultEndpoint(currentMode, currentTable, "/groups/{GroupId}/settings/{GroupSettingId}");


            currentTable = "JoinedTeams";
            currentMode = "GET"; //GET
            String responseModel37 = "team";
            addEndpoint(currentMode, currentTable, "/me/joinedTeams", responseModel37, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/joinedTeams", responseModel37, true, "200", noOptions);


            currentTable = "AddKeys";
            currentMode = "POST"; //POST
            String responseModel38 = "keyCredential";
            // The lowercase serviceprincipals path is stored verbatim as the template; only the
            // key is lowercased.
            addEndpoint(currentMode, currentTable, "/serviceprincipals/{ServicePrincipalId}/addKey", responseModel38, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/addKey", responseModel38, false, "200", noOptions);


            currentTable = "RemoveKeys";
            currentMode = "POST"; //POST
            addDefaultEndpoint(currentMode, currentTable, "/serviceprincipals/{ServicePrincipalId}/removeKey");
            addDefaultEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/removeKey");


            currentTable = "Licenses";
            currentMode = "GET"; //GET
            String responseModel39 = "licenseDetails";
            addEndpoint(currentMode, currentTable, "/me/licenseDetails", responseModel39, true, "200", "$select");

            addEndpoint(currentMode, currentTable, "/users/{UserId}/licenseDetails", responseModel39, true, "200", "$select");


            currentTable = "LinkedResources";
            currentMode = "GET"; //GET
            String responseModel40 = "linkedResource";
            // Pins the first template as AU_DEFAULT for LinkedResources GET, keeping it the
            // default even if other /me templates are added ahead of it.
            addUserDefault(
                addEndpoint(currentMode, currentTable, "/me/todo/lists/{TodoTaskListId}/tasks/{TodoTaskId}/linkedResources", responseModel40, true, "200", wildcardOptions));
            addEndpoint(currentMode, currentTable, "/me/todo/lists/{TodoTaskListId}/tasks/{TodoTaskId}/linkedResources/{LinkedResourceId}", responseModel40, false, "200", "$select");

            addEndpoint(currentMode, currentTable, "/users/{UserId}/todo/lists/{TodoTaskListId}/tasks/{TodoTaskId}/linkedResources", responseModel40, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/todo/lists/{TodoTaskListId}/tasks/{TodoTaskId}/linkedResources/{LinkedResourceId}", responseModel40, false, "200", "$select");

            currentMode = "POST"; //POST 
            addEndpoint(currentMode, currentTable, "/me/todo/lists/{TodoTaskListId}/tasks/{TodoTaskId}/linkedResources", responseModel40, false, "201", noOptions);

            addEndpoint(currentMode, currentTable, "/users/{UserId}/todo/lists/{TodoTaskListId}/tasks/{TodoTaskId}/linkedResources", responseModel40, false, "201", noOptions);

            currentMode = "DELETE"; //DELETE 
            addDefaultEndpoint(currentMode, currentTable, "/me/todo/lists/{TodoTaskListId}/tasks/{TodoTaskId}/linkedResources/{LinkedResourceId}");

            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/todo/lists/{TodoTaskListId}/tasks/{TodoTaskId}/linkedResources/{LinkedResourceId}");


            currentTable = "MailboxSettings";
            currentMode = "GET"; //GET 
            // SettingAction is a placeholder for the final path segment, so GET and PATCH need one
            // template per owner, keyed by SettingAction plus UserId for the /users form.
            addEndpoint(currentMode, currentTable, "/me/mailboxSettings/{SettingAction}", "", false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/mailboxSettings/{SettingAction}", "", false, "200", wildcardOptions);

            currentMode = "PATCH"; //PATCH 
            addEndpoint(currentMode, currentTable, "/me/mailboxSettings/{SettingAction}", "", false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/mailboxSettings/{SettingAction}", "", false, "200", wildcardOptions);


            currentTable = "MailFolders";
            currentMode = "GET"; //GET
            String responseModel41 = "mailFolder";
            addEndpoint(currentMode, currentTable, "/me/mailFolders", responseModel41, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/mailFolders/{MailFolderId}", responseModel41, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/mailFolders", responseModel41, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/mailFolders/{MailFolderId}", responseModel41, false, "200", noOptions);

            currentMode = "POST"; //POST 
            addEndpoint(currentMode, currentTable, "/me/mailFolders", createResponseSpec(responseModel41));
            addEndpoint(currentMode, currentTable, "/users/{UserId}/mailFolders", createResponseSpec(responseModel41));

            currentTable = "MeetingTimes";
            currentMode = "POST"; //POST
            String responseModel42 = "meetingTimeSuggestionsResult";
            addEndpoint(currentMode, currentTable, "/me/findMeetingTimes", responseModel42, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/findMeetingTimes", responseModel42, false, "200", noOptions);


            currentTable = "MemberOf";
            currentMode = "GET"; //GET 
            String responseModel43 = "directoryObject";
            // One options object reused for all four MemberOf templates.
            EndpointQueryOptions queryOpt3 = new EndpointQueryOptions("$search, $count, $filter");
            addEndpoint(currentMode, currentTable, "/me/memberOf", responseModel43, true, "200", queryOpt3);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/memberOf", responseModel43, true, "200", queryOpt3);
            addEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/memberOf", responseModel43, true, "200", queryOpt3);
            addEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/memberOf", responseModel43, true, "200", queryOpt3);


            currentTable = "Messages";
            currentMode = "GET"; //GET
            String responseModel44 = "Message";
            addEndpoint(currentMode, currentTable, "/me/messages", responseModel44, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/messages/{MessageId}", responseModel44, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/messages", responseModel44, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/messages/{MessageId}", responseModel44, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/mailFolders/{MailFolderId}/messages", responseModel44, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/mailFolders/{MailFolderId}/messages/{MessageId}", responseModel44, false, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/mailFolders/{MailFolderId}/messages", responseModel44, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/mailFolders/{MailFolderId}/messages/{MessageId}", responseModel44, false, "200", wildcardOptions);


            currentMode = "POST"; //POST 
            addEndpoint(currentMode, currentTable, "/me/messages", createResponseSpec(responseModel44));
            addEndpoint(currentMode, currentTable, "/users/{UserId}/messages", createResponseSpec(responseModel44));

            currentMode = "PATCH"; //PATCH 
            addEndpoint(currentMode, currentTable, "/me/messages/{MessageId}", responseModel44, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/messages/{MessageId}", responseModel44, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/me/mailFolders/{MailFolderId}/messages/{MessageId}", responseModel44, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/mailFolders/{MailFolderId}/messages/{MessageId}", responseModel44, false, "200", noOptions);


            currentMode = "DELETE"; //DELETE
            addDefaultEndpoint(currentMode, currentTable, "/me/messages/{MessageId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/messages/{MessageId}");
            addDefaultEndpoint(currentMode, currentTable, "/me/mailFolders/{MailFolderId}/messages/{MessageId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/mailFolders/{MailFolderId}/messages/{MessageId}");


            currentTable = "MessageAttachments";
            currentMode = "GET";  // GET
            String responseModel45 = "Attachment";
            addEndpoint(currentMode, currentTable, "/me/messages/{MessageId}/attachments", responseModel45, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/messages/{MessageId}/attachments", responseModel45, true, "200", noOptions);

            addEndpoint(currentMode, currentTable, "/me/mailFolders/{MailFolderId}/messages/{MessageId}/attachments", responseModel45, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/mailFolders/{MailFolderId}/messages/{MessageId}/attachments", responseModel45, true, "200", wildcardOptions);
            // This attachment template includes AttachmentId and is a single result, unlike the
            // listings above.
            addEndpoint(currentMode, currentTable, "/users/{UserId}/mailFolders/{MailFolderId}/childFolders/{ChildFolderId}/messages/{MessageId}/attachments/{AttachmentId}", responseModel45, false,
                        "200", wildcardOptions);



            currentTable = "MessageActions";
            currentMode = "POST";
            addDefaultEndpoint(currentMode, currentTable, "/me/messages/{MessageId}/{Action}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/messages/{MessageId}/{Action}");
            addDefaultEndpoint(currentMode, currentTable, "/me/mailFolders/{MailFolderId}/messages/{MessageId}/{Action}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/mailFolders/{MailFolderId}/messages/{MessageId}/{Action}");

            // Action and AttachmentId are both placeholders here, so the key includes AttachmentId
            // alongside the folder and message ids.
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/mailFolders/{MailFolderId}/childFolders/{ChildFolderId}/messages/{MessageId}/{Action}/{AttachmentId}");

            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/me/messages/{MessageId}/{Action}/{AttachmentId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/messages/{MessageId}/{Action}/{AttachmentId}");
            addDefaultEndpoint(currentMode, currentTable, "/me/mailFolders/{MailFolderId}/messages/{MessageId}/{Action}/{AttachmentId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/mailFolders/{MailFolderId}/messages/{MessageId}/{Action}/{AttachmentId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/mailFolders/{MailFolderId}/childFolders/{ChildFolderId}/messages/{MessageId}/{Action}/{AttachmentId}");


            currentTable = "MessageOverrides";
            currentMode = "GET"; //GET 
            String responseModel46 = "inferenceClassificationOverride";
            addEndpoint(currentMode, currentTable, "/me/inferenceClassification/overrides", responseModel46, true, "200", noOptions);

            addEndpoint(currentMode, currentTable, "/users/{UserId}/inferenceClassification/overrides", responseModel46, true, "200", noOptions);

            currentMode = "POST";
            // POST through addDefaultEndpoint, so createResponse (201, no type name) applies.
            addDefaultEndpoint(currentMode, currentTable, "/me/inferenceClassification/overrides");

            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/inferenceClassification/overrides");


            currentTable = "MessageRules";
            currentMode = "GET"; //GET
            String responseModel47 = "messageRule";
            // inbox is literal text in the path, not a placeholder, so the /me template has no
            // placeholders and is keyed AU_ plus a space.
            addEndpoint(currentMode, currentTable, "/me/mailFolders/inbox/messageRules", responseModel47, true, "200", wildcardOptions);

            addEndpoint(currentMode, currentTable, "/users/{UserId}/mailFolders/inbox/messageRules", responseModel47, true, "200", wildcardOptions);

            currentMode = "POST"; //POST 
            addEndpoint(currentMode, currentTable, "/me/mailFolders/inbox/messageRules", createResponseSpec(responseModel47));

            addEndpoint(currentMode, currentTable, "/users/{UserId}/mailFolders/inbox/messageRules", createResponseSpec(responseModel47));

            currentTable = "Notebooks";
            currentMode = "GET"; //GET
            String responseModel48 = "notebook";
            addEndpoint(currentMode, currentTable, "/me/onenote/notebooks", responseModel48, true, "200", wildcardOptions);

            addEndpoint(currentMode, currentTable, "/users/{UserId}/onenote/notebooks", responseModel48, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/onenote/notebooks", responseModel48, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/sites/{SiteId}/onenote/notebooks", responseModel48, true, "200", wildcardOptions);


            currentMode = "POST"; //POST 
            addEndpoint(currentMode, currentTable, "/me/onenote/notebooks", createResponseSpec(responseModel48));

            addEndpoint(currentMode, currentTable, "/users/{UserId}/onenote/notebooks", createResponseSpec(responseModel48));
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/onenote/notebooks", createResponseSpec(responseModel48));
            addEndpoint(currentMode, currentTable, "/sites/{SiteId}/onenote/notebooks", createResponseSpec(responseModel48));

            currentTable = "OauthPermissionGrants";
            currentMode = "GET"; //GET 
            String responseModel49 = "oAuth2PermissionGrant";
            addEndpoint(currentMode, currentTable, "/oauth2PermissionGrants", responseModel49, true, "200", "$filter");
            addEndpoint(currentMode, currentTable, "/oauth2PermissionGrants/{PermissionGrantId}", responseModel49, false, "200", "$filter");
            addEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/oauth2PermissionGrants", responseModel49, true, "200", "$filter");
            addEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/oauth2PermissionGrants", responseModel49, true, "200", "$filter");


            currentTable = "OneDrive";
            currentMode = "GET";  // GET 
            String responseModel50 = "Drive";
            // The options string is passed as given, without a $ prefix, to EndpointQueryOptions.
            addEndpoint(currentMode, currentTable, "/me/drive", responseModel50, false, "200", "select");
            addEndpoint(currentMode, currentTable, "/users/{UserId}/drive", responseModel50, false, "200", "select");
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/drive", responseModel50, false, "200", "select");
            addEndpoint(currentMode, currentTable, "/sites/{SiteId}/drive", responseModel50, false, "200", "select");

            addEndpoint(currentMode, currentTable, "/drives/{DriveId}", responseModel50, false, "200", "select");

            addEndpoint(currentMode, currentTable, "/drives/{DriveId}/items/{ItemId}", responseModel50, false, "200", "select");

            currentTable = "OneDriveChildren";
            currentMode = "GET";  // GET 
            EndpointQueryOptions queryOpt4 = new EndpointQueryOptions("$expand, $select, $skipToken, $top, $orderby");
            String responseModel51 = "driveItem";
            addEndpoint(currentMode, currentTable, "/me/drive/root/children", responseModel51, true, "200", queryOpt4);
            addEndpoint(currentMode, currentTable, "/drives/{DriveId}/items/{ItemId}/children", responseModel51, true, "200", queryOpt4);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/drive/items/{ItemId}/children",responseModel51, true, "200", queryOpt4);

            addEndpoint(currentMode, currentTable, "/me/drive/items/{ItemId}/children", responseModel51, true, "200", queryOpt4);
            addEndpoint(currentMode, currentTable, "/sites/{SiteId}/drive/items/{ItemId}/children", responseModel51, true, "200", queryOpt4);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/drive/items/{ItemId}/children", responseModel51, true, "200", queryOpt4);


            currentTable = "OnlineMeetings";
            currentMode = "GET"; //GET 
            String responseModel52 = "onlineMeeting";
            // OnlineMeetings GET only has single-item templates; each needs OnlineMeetingId.
            addEndpoint(currentMode, currentTable, "/users/{UserId}/onlineMeetings/{OnlineMeetingId}", responseModel52, false, "200", "$filter");
            addEndpoint(currentMode, currentTable, "/me/onlineMeetings/{OnlineMeetingId}", responseModel52, false, "200", "$filter");
            currentMode = "POST"; //POST
            addEndpoint(currentMode, currentTable, "/me/onlineMeetings", createResponseSpec(responseModel52));
            addEndpoint(currentMode, currentTable, "/users/{UserId}/onlineMeetings", createResponseSpec(responseModel52));

            currentMode = "PATCH"; //PATCH 
            addDefaultEndpoint(currentMode, currentTable, "/me/onlineMeetings/{OnlineMeetingId}");

            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/onlineMeetings/{OnlineMeetingId}");

            currentMode = "DELETE";
            addDefaultEndpoint(currentMode, currentTable, "/me/onlineMeetings/{OnlineMeetingId}");
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/onlineMeetings/{OnlineMeetingId}");

            currentTable = "OnPremisesDirectorySynchronization";
            currentMode = "GET"; //GET
            addEndpoint(currentMode, currentTable, "/directory/onPremisesSynchronization", "onPremisesDirectorySynchronization", true,
                        "200", "$select");


            currentMode = "PATCH"; //PATCH 
            // PATCH is keyed by id while the GET template above has no placeholders, so the two
            // modes need different input.
            addDefaultEndpoint(currentMode, currentTable, "/directory/onPremisesSynchronization/{id}");


            currentTable = "OpenShifts";
            currentMode = "GET"; //GET 
            String responseModel53 = "openShift";
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/openShifts", responseModel53, true, "200", "$filter");


            currentMode = "POST"; //POST 
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/openShifts", createResponseSpec(responseModel53));

            currentMode = "PUT"; //PUT 
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/openShifts/{OpenShiftId}");

            currentMode = "DELETE"; //DELETE 
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/openShifts/{OpenShiftId}");


            currentTable = "Organization";
            currentMode = "GET"; //GET
            addEndpoint(currentMode, currentTable, "/organization", "organization", true, "200", "$select");

            currentMode = "PATCH"; //PATCH
            addDefaultEndpoint(currentMode, currentTable, "/organization/{id}");


            currentTable = "OwnedDevices";  
            currentMode = "GET";  
            EndpointQueryOptions queryOpt5 =  new EndpointQueryOptions("$count, $expand, $filter, $orderby, $search, $select, $top");  
            String responseModel54 = "directoryObject";  
            addEndpoint(currentMode, currentTable, "/me/ownedDevices", responseModel54, true, "200", queryOpt5);  
            addEndpoint(currentMode, currentTable, "/users/{UserId}/ownedDevices", responseModel54, true, "200", queryOpt5);  

            currentTable = "OwnedObjects";  
            currentMode = "GET"; //GET  
            // Reuses the OwnedDevices model variable, so both tables report directoryObject.
            addEndpoint(currentMode, currentTable, "/me/ownedObjects", responseModel54, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/ownedObjects", responseModel54, true, "200", wildcardOptions);  



            currentTable = "Passwords";
            currentMode = "POST"; //POST
            // textResponse accepts 200 or 204 and carries no type name.
            addEndpoint(currentMode, currentTable, "/me/changePassword", textResponse, noOptions);
            addEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/addPassword", textResponse, noOptions);
            addEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/addPassword", textResponse, noOptions);


            currentMode = "DELETE"; //DELETE 
            // The DELETE templates are the same addPassword paths as the POSTs, registered with
            // deleteResponse.
            addDefaultEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/addPassword");
            addDefaultEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/addPassword");

            currentTable = "People";
            currentMode = "GET";  // GET
            String responseModel55 = "person";
            addEndpoint(currentMode, currentTable, "/me/people", responseModel55, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/people", responseModel55, true, "200", noOptions);

            currentTable = "PermanentlyDeleteItem";
            currentMode = "DELETE"; //DELETE 
            // Same template as the DeletedItems DELETE, registered separately under
            // PermanentlyDeleteItem.
            addDefaultEndpoint(currentMode, currentTable, "/directory/deletedItems/{ItemId}");



            currentTable = "Places";
            currentMode = "GET"; //GET
            EndpointQueryOptions queryOpt6 = new EndpointQueryOptions("$select, $top, $skip");
            String responseModel56 = "place";
            // PlaceObjectType and PlaceId give /places/... two keys: supplying PlaceObjectType
            // selects the array listing, PlaceId the single place.
            addEndpoint(currentMode, currentTable, "/places/{PlaceObjectType}", responseModel56, true, "200", queryOpt6);
            addEndpoint(currentMode, currentTable, "/places/{PlaceId}", responseModel56, false, "200", queryOpt6);
            addEndpoint(currentMode, currentTable, "/places/{RoomListEmail}/microsoft.graph.roomlist/{PlaceObjectType}", responseModel56, true, "200", queryOpt6);


            currentMode = "POST"; // POST 
            addEndpoint(currentMode, currentTable, "/places/{PlaceId}", responseModel56, false, "200",noOptions);

            currentMode = "PATCH"; // PATCH 
            // PATCH keeps the GET options object rather than noOptions.
            addEndpoint(currentMode, currentTable, "/places/{PlaceId}", responseModel56, false, "200", queryOpt6);

            currentTable = "Plans";
            currentMode = "GET";  // GET 
            String responseModel57 = "plannerPlan";
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/planner/plans", responseModel57, true, "200",noOptions);

            currentMode = "POST"; // POST 
            addEndpoint(currentMode, currentTable, "/planner/plans", createResponseSpec(responseModel57));

            currentMode = "PATCH";        // PATCH
            addDefaultEndpoint(currentMode, currentTable, "/planner/plans/{PlanId}");


            currentTable = "PlanDetails";
            currentMode = "GET"; // GET
            addEndpoint(currentMode, currentTable, "/planner/plans/{PlanId}/details", "plannerPlanDetails", true, "200", noOptions);

            currentMode = "PATCH";   // PATCH
            addDefaultEndpoint(currentMode, currentTable, "/planner/plans/{PlanId}/details");

            currentTable = "Posts";
            currentMode = "GET";   // GET
            EndpointQueryOptions queryOpt7 = new EndpointQueryOptions("$select, $expand");
            String responseModel58 = "post";
 
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/threads/{ThreadId}/posts", responseModel58, true, "200", queryOpt7);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/threads/{ThreadId}/posts/{PostId}", responseModel58, false, "200", queryOpt7);

            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/conversations/{ConversationId}/threads/{ThreadId}/posts", responseModel58, true, "200", queryOpt7);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/conversations/{ConversationId}/threads/{ThreadId}/posts/{PostId}", responseModel58, false, "200", queryOpt7);


            currentMode = "POST"; // POST 
            // Action is a placeholder and 202 is the only accepted code for these post operations.
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/threads/{ThreadId}/{Action}", "", false, "202", noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/threads/{ThreadId}/posts/{PostId}/{Action}", "", false, "202", noOptions);

            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/conversations/{ConversationId}/threads/{ThreadId}/{Action}", "", false, "202", noOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/conversations/{ConversationId}/threads/{ThreadId}/posts/{PostId}/{Action}", "", false, "202", noOptions);


            currentTable = "RegisteredDevices";
            currentMode = "GET"; //GET
            String responseModel59 = "directoryObject";
            addEndpoint(currentMode, currentTable, "/me/registeredDevices", responseModel59, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/registeredDevices", responseModel59, true, "200", wildcardOptions);


            currentTable = "ReminderView";
            currentMode = "GET"; //GET
            // Placeholders sit inside the parentheses of the path; the key is built from UserId,
            // start_datetime and end_datetime like any other names.
            addEndpoint(currentMode, currentTable, "/users/{UserId}/reminderView(startDateTime={start_datetime},endDateTime={end_datetime})", "reminder", true, "200", noOptions);


            currentTable = "RenewLicense";
            currentMode = "POST"; //POST
            addEndpoint(currentMode, currentTable, "/users/{UserId}/reprocessLicenseAssignment", "user", false, "200", noOptions);
            // POST through addDefaultEndpoint, so the group renew expects 201 via createResponse
            // while the user entry above expects 200.
            addDefaultEndpoint(currentMode, currentTable, "/groups/{GroupId}/renew");

            currentTable = "RestoreDeletedItem";
            currentMode = "POST"; //POST
            addEndpoint(currentMode, currentTable, "/directory/deletedItems/{ItemId}/restore", "directoryObject", false, "200", noOptions);


            currentTable = "Schedule";
            currentMode = "POST"; //POST
            String responseModel60 = "scheduleInformation";
            addEndpoint(currentMode, currentTable, "/me/calendar/getSchedule", responseModel60, true, "200",noOptions);
           addEndpoint(currentMode, currentTable, "/users/{UserId}/calendar/getSchedule", responseModel60, true, "200",noOptions);

            currentTable = "Schedules";
            currentMode = "GET"; //  GET
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule", "schedule",  true, "200",noOptions);

            currentMode = "PUT";  // PUT
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule");


            currentTable = "SchedulingGroups";
            currentMode = "GET"; //GET
            String responseModel61 = "schedulingGroup";
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/schedulingGroups", responseModel61, true, "200",noOptions);

            currentMode = "POST"; //POST
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/schedulingGroups", createResponseSpec(responseModel61));

            currentMode = "PUT";  // PUT
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/schedulingGroups/{SchedulingGroupId}");


            currentMode = "DELETE";  // DELETE
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/schedulingGroups/{SchedulingGroupId}");


            currentTable = "SendMail";
            currentMode = "POST"; //POST
            // SendMail accepts only 202 and has no type name.
            addEndpoint(currentMode, currentTable, "/me/sendMail", "", false, "202", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/sendMail", "", false, "202", noOptions);

            currentTable = "ServicePrincipals";
            currentMode = "GET"; // GET
            String responseModel62 = "servicePrincipal";
            addEndpoint(currentMode, currentTable, "/servicePrincipals", responseModel62, true, "200", "$count, $expand, $filter, $orderby, $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}", responseModel62, false, "200", "$select, $expand");

            currentMode = "POST"; // POST
            // Owner references under ServicePrincipals use createResponseSpec (201), while the
            // same templates under ServicePrincipalOwners below expect 204.
            addEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/owners/$ref", createResponseSpec(responseModel62));
            addEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/owners/$ref", createResponseSpec(responseModel62));

            currentMode = "DELETE"; // DELETE
            addDefaultEndpoint(currentMode, currentTable, "/serviceprincipals/{ServicePrincipalId}/owners/{ServicePrincipalOwnerId}/$ref");
            addDefaultEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/owners/{ServicePrincipalOwnerId}/$ref");


            currentTable = "ServicePrincipalOwners";
            currentMode = "GET"; // GET
            String responseModel63 = "directoryObject";
            EndpointQueryOptions queryOpt8 = new EndpointQueryOptions("$filter, $count, $orderby, $select, $search, $top, $expand");
            addEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/owners", responseModel63, true, "200", queryOpt8);
            addEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/owners", responseModel63, true, "200", queryOpt8);

            currentMode = "POST"; // POST
            // This collection POST has no placeholders, so it takes CC_ plus a space and the CC
            // default for ServicePrincipalOwners POST.
            addEndpoint(currentMode, currentTable, "/servicePrincipals", "", false, "204", noOptions);
            addEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/owners/$ref", "", false, "204", noOptions);
            addEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/owners/$ref", "", false, "204", noOptions);

            currentMode = "DELETE";   // DELETE
            addDefaultEndpoint(currentMode, currentTable, "/serviceprincipals/{ServicePrincipalId}/owners/{ServicePrincipalOwnerId}/$ref");
           addDefaultEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/owners/{ServicePrincipalOwnerId}/$ref");


            currentTable = "SharedInsights";
            currentMode = "GET";  // GET
            String responseModel64 = "sharedInsight";
            addEndpoint(currentMode, currentTable, "/me/insights/shared", responseModel64, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/insights/shared", responseModel64, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/insights/shared/{InsightId}/resource", responseModel64, true, "200", wildcardOptions);

            currentTable = "Shifts";
            currentMode = "GET";  // GET
            String responseModel65 = "shift";
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/shifts", responseModel65, true, "200", "$filter");

            currentMode = "POST";  // POST
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/shifts", createResponseSpec(responseModel65));

            currentMode = "PUT";    // PUT
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/shifts/{ShiftId}");

            currentMode = "DELETE";   // DELETE
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/shifts/{ShiftId}");

            currentTable = "Sponsors";
            currentMode = "GET";  // GET
            addEndpoint(currentMode, currentTable, "/users/{UserId}/sponsors", "", true, "200", "$select, $expand");

            currentMode = "POST";   // POST
            // POST registered with updateResponse, so it expects 204.
            addEndpoint(currentMode, currentTable, "/users/{UserId}/sponsors/$ref", updateResponse);

            currentMode = "DELETE";   // DELETE
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/sponsors/$ref");

            currentTable = "SubjectRightsRequests";
            currentMode = "GET"; //GET
            String responseModel66 = "subjectRightsRequest";
            addEndpoint(currentMode, currentTable, "/security/subjectRightsRequests", responseModel66, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/security/subjectRightsRequests/{SubjectRightsRequestId}", responseModel66, false, "200", wildcardOptions);
            // A GET with an Action placeholder and no options, keyed apart from the single-item
            // template by the extra Action name.
            addEndpoint(currentMode, currentTable, "/security/subjectRightsRequests/{SubjectRightsRequestId}/{Action}", "", false, "200", noOptions);

            currentMode = "POST"; //POST
            addEndpoint(currentMode, currentTable, "/security/subjectRightsRequests/{SubjectRightsRequestId}/{Action}", "authoredNote", false, "201", noOptions);

            currentMode = "PATCH"; //PATCH
            addDefaultEndpoint(currentMode, currentTable, "/security/subjectRightsRequests/{SubjectRightsRequestId}");


            currentTable = "Tasks";
            currentMode = "GET"; //GET
            String responseModel67 = "plannerTask";
            addEndpoint(currentMode, currentTable, "/me/planner/tasks", responseModel67, true, "200", noOptions);

            addEndpoint(currentMode, currentTable, "/planner/tasks/{TaskId}", responseModel67, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/planner/plans/{PlanId}/tasks", responseModel67, true, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/planner/tasks", responseModel67, true, "200", noOptions);

            currentMode = "POST"; // POST
            // Passes noOptions explicitly, which matches what the four-argument overload would
            // use.
            addEndpoint(currentMode, currentTable, "/planner/tasks", createResponseSpec("plannerTask"), noOptions);

            currentMode = "PATCH"; // PATCH
            addDefaultEndpoint(currentMode, currentTable, "/planner/tasks/{TaskId}");

            currentMode = "DELETE"; // DELETE
            addDefaultEndpoint(currentMode, currentTable, "/planner/tasks/{TaskId}");

            currentTable = "TaskDetails";
            currentMode = "GET"; // GET
            addEndpoint(currentMode, currentTable, "/planner/tasks/{TaskId}/details", "plannerTaskDetails", true, "200", noOptions);

            currentMode = "PATCH"; // PATCH
            addDefaultEndpoint(currentMode, currentTable, "/planner/tasks/{TaskId}/details");


            currentTable = "Teams";
            currentMode = "GET"; // GET
            String responseModel68 = "team";
            // Teams are addressed by GroupId, and the single-item GET is registered as an array
            // result.
            addEndpoint(currentMode, currentTable, "/teams/{GroupId}", responseModel68, true, "200", "$select, $expand");


            currentMode = "POST"; // POST
            addEndpoint(currentMode, currentTable, "/teams", createResponseSpec(responseModel68));

            currentMode = "PATCH"; // PATCH
            addDefaultEndpoint(currentMode, currentTable, "/teams/{GroupId}");


            currentTable = "TeamsInstalledApps";
            currentMode = "GET"; // GET
            String responseModel69 = "teamsAppInstallation";
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/installedApps", responseModel69, true, "200", "$select, $expand, $filter");

            currentMode = "POST"; // POST
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/installedApps", createResponseSpec(responseModel69));

            currentMode = "DELETE"; // DELETE
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/installedApps/{AppInstallationId}");


            currentTable = "TeamTabs";
            currentMode = "GET"; // GET
            String responseModel70 = "teamsTab";
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/channels/{ChannelId}/tabs", responseModel70, true, "200", "$select, $expand, $filter");

            currentMode = "POST"; // POST
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/channels/{ChannelId}/tabs", createResponseSpec(responseModel70));

            currentMode = "PATCH"; // PATCH
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/channels/{ChannelId}/tabs/{TabId}");

            currentMode = "DELETE"; // DELETE
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/channels/{ChannelId}/tabs/{TabId}");


            currentTable = "Threads";
            currentMode = "GET"; //GET
            String responseModel71 = "conversationThread";
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/threads", responseModel71, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/threads/{ThreadId}", responseModel71, false, "200", wildcardOptions);

            currentMode = "POST"; // POST
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/threads", createResponseSpec(responseModel71));

            currentMode = "PATCH"; // PATCH
            // PATCH and DELETE use the collection path, keyed by GroupId alone.
            addDefaultEndpoint(currentMode, currentTable, "/groups/{GroupId}/threads");

            currentMode = "DELETE"; // DELETE
            addDefaultEndpoint(currentMode, currentTable, "/groups/{GroupId}/threads");


            currentTable = "TimeOffReasons";
            currentMode = "GET"; // GET
            String responseModel72 = "timeOffReason";
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/timeOffReasons", responseModel72, true, "200", noOptions);

            currentMode = "POST"; // POST
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/timeOffReasons", createResponseSpec(responseModel72));

            currentMode = "PUT"; // PUT
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/timeOffReasons/{TimeOffReasonId}");

            currentMode = "DELETE"; // DELETE
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/timeOffReasons/{TimeOffReasonId}");


            currentTable = "TimesOff";
            currentMode = "GET";  // GET
            String responseModel73 = "timeOff";
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/timesOff", responseModel73, true, "200", "$filter");

            currentMode = "POST"; // POST
            addEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/timesOff", createResponseSpec(responseModel73));

            currentMode = "PUT";  // PUT
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/timesOff/{TimeOffId}");

            currentMode = "DELETE";  // DELETE
            addDefaultEndpoint(currentMode, currentTable, "/teams/{TeamId}/schedule/timesOff/{TimeOffId}");


            currentTable = "TodoTasks";
            currentMode = "GET"; // GET
            String responseModel74 = "todoTask";
            addEndpoint(currentMode, currentTable, "/me/todo/lists/{todoTaskListId}/tasks", responseModel74, true, "200", "$top, $skip, $count");
            addEndpoint(currentMode, currentTable, "/me/todo/lists/{todoTaskListId}/tasks/{todoTaskId}", responseModel74, false, "200", "$top, $skip, $count");

            addEndpoint(currentMode, currentTable, "/users/{UserId}/todo/lists/{todoTaskListId}/tasks", responseModel74, true, "200", "$top, $skip, $count");
            addEndpoint(currentMode, currentTable, "/users/{UserId}/todo/lists/{todoTaskListId}/tasks/{todoTaskId}", responseModel74, false, "200", "$top, $skip, $count");

            currentMode = "POST"; // POST
            addEndpoint(currentMode, currentTable, "/me/todo/lists/{todoTaskListId}/tasks", createResponseSpec(responseModel74));

            addEndpoint(currentMode, currentTable, "/users/{UserId}/todo/lists/{todoTaskListId}/tasks", createResponseSpec(responseModel74));

            currentMode = "PATCH"; // PATCH
            addEndpoint(currentMode, currentTable, "/me/todo/lists/{todoTaskListId}/tasks/{todoTaskId}", responseModel74, false, "200", noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/todo/lists/{todoTaskListId}/tasks/{todoTaskId}", responseModel74, false, "200", noOptions);


            currentMode = "DELETE"; // DELETE
            addDefaultEndpoint(currentMode, currentTable, "/me/todo/lists/{todoTaskListId}/tasks/{todoTaskId}");

            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/todo/lists/{todoTaskListId}/tasks/{todoTaskId}");


            currentTable = "TodoTaskLists";
            currentMode = "GET"; // GET
            String responseModel75 = "todoTaskList";
            addEndpoint(currentMode, currentTable, "/me/todo/lists", responseModel75, true, "200", "$skip, $top, $count, $filter");

            addEndpoint(currentMode, currentTable, "/me/todo/lists/{TodoTaskListId}", responseModel75, false, "200", "$skip, $top, $count, $filter");
            addEndpoint(currentMode, currentTable, "/users/{UserId}/todo/lists", responseModel75, true, "200", "$skip, $top, $count, $filter");

            addEndpoint(currentMode, currentTable, "/users/{UserId}/todo/lists/{TodoTaskListId}", responseModel75, false, "200", "$skip, $top, $count, $filter");

            currentMode = "POST"; // POST
            addEndpoint(currentMode, currentTable, "/me/todo/lists", createResponseSpec(responseModel75));

            addEndpoint(currentMode, currentTable, "/users/{UserId}/todo/lists", createResponseSpec(responseModel75));

            currentMode = "PATCH"; // PATCH
            addEndpoint(currentMode, currentTable, "/me/todo/lists", responseModel75, false, "200" , noOptions);
            addEndpoint(currentMode, currentTable, "/me/todo/lists/{TodoTaskListId}", responseModel75, false, "200" , noOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/todo/lists", responseModel75, false, "200" , noOptions);

            addEndpoint(currentMode, currentTable, "/users/{UserId}/todo/lists/{TodoTaskListId}", responseModel75, false, "200" , noOptions);


            currentMode = "DELETE"; // DELETE
            addDefaultEndpoint(currentMode, currentTable, "/me/todo/lists/{TodoTaskListId}");

            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}/todo/lists/{TodoTaskListId}");


            currentTable = "TransitiveMemberOf";
            currentMode = "GET"; // GET
            String responseModel76 = "directoryObject";
            EndpointQueryOptions queryOpt9 = new EndpointQueryOptions("$filter, $count, $select, $search, $top");
            addEndpoint(currentMode, currentTable, "/me/transitiveMemberOf", responseModel76, true, "200", queryOpt9);


            addEndpoint(currentMode, currentTable, "/users/{UserId}/transitiveMemberOf", responseModel76, true, "200", queryOpt9);
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/transitiveMembers", responseModel76, true, "200", queryOpt9);
            addEndpoint(currentMode, currentTable, "/servicePrincipals/{ServicePrincipalId}/transitiveMemberOf", responseModel76, true, "200", queryOpt9);
            addEndpoint(currentMode, currentTable, "/servicePrincipals(appId='{ApplicationId}')/transitiveMemberOf", responseModel76, true, "200", queryOpt9);


            currentTable = "TrendingInsights";
            currentMode = "GET"; // GET
            EndpointQueryOptions queryOpt10 = new EndpointQueryOptions("$filter, $count, $select, $search, $top");
            String responseModel77 = "directoryObject";
            addEndpoint(currentMode, currentTable, "/me/insights/trending", responseModel77, true, "200", queryOpt10);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/insights/trending", responseModel77, true, "200", queryOpt10);
            addEndpoint(currentMode, currentTable, "/me/insights/trending/{InsightId}/resource", responseModel77, true, "200", queryOpt10);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/insights/trending/{InsightId}/resource", responseModel77, true, "200", queryOpt10);


            currentTable = "UsedInsights";
            currentMode = "GET"; // GET
            String responseModel78 = "usedInsight";
            addEndpoint(currentMode, currentTable, "/me/insights/used", responseModel78, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/insights/used", responseModel78, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/me/insights/used/{InsightId}/resource", responseModel78, true, "200", wildcardOptions);
            addEndpoint(currentMode, currentTable, "/users/{UserId}/insights/used/{InsightId}/resource", responseModel78, true, "200", wildcardOptions);



            currentTable = "Users";
            currentMode = "GET"; // GET
            // This collection takes CC_ plus a space and CC_DEFAULT, while the single-item
            // template below with UserId becomes CC_userid.
            addEndpoint(currentMode, currentTable, "/users", "user", true, "200", "$count, $expand, $filter, $orderby, $search, $select, $top");


            addEndpoint(currentMode, currentTable, "/users/{UserId}", "user", false, "200", "$count, $expand, $filter, $orderby, $search, $select, $top");

            currentMode = "POST";  // POST
            addEndpoint(currentMode, currentTable, "/users", createResponseSpec("user"));


            currentMode = "PATCH";  // PATCH
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}");

            currentMode = "DELETE";  // DELETE
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}");

            //TEST ENDPOINTS
            currentTable = "CDATA_Test_DELETE_NO_DEFAULT";
            // The test tables below repeat a set of GET templates and each registers one template
            // in one other mode, which therefore becomes that mode's default.
            currentMode = "GET";    // GET
            addEndpoint(currentMode, currentTable, "/me/calendars/test", "user", true, "200", "$count, $expand, $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/me/calendars/test/{FileId}", "user", true, "200", "$count, $expand, $filter, $orderby, $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/test/{FileId}", "group", true, "200", "$count, $expand, $filter, $orderby, $search, $select" + ", $top");
            addEndpoint(currentMode, currentTable, "/me/groups/{GroupId}/test/{FileId}", "group", true, "200", "$count, $expand, $filter, $orderby, $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/groups/calendars/test", "user", true, "200", "$select" + ", $top");
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/calendars/test", "user", true, "200", "$count, $expand, $filter, $orderby, $search," + " $select, $top");
            addEndpoint(currentMode, currentTable, "/groups/calendars/{CalendarId}/test/{FileId}", "user", true, "200", "$count, $expand, $filter, $orderby, " +
                        "$search, $select, " +
                        "$top");


            currentMode = "DELETE";    // DELETE
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}");


            currentTable = "CDATA_Test_PATCH_DEFAULT";
            currentMode = "GET"; // GET
            addEndpoint(currentMode, currentTable, "/me/calendars/test", "user", true, "200", "$count, $expand, $filter, $orderby, $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/me/calendars/test/{FileId}", "user", true, "200", "$count, $expand, $filter, $orderby, $search" +
                        ", $select, $top");
            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/test/{FileId}", "group", true, "200", "$count, $expand, $filter," +
                        " $orderby, $search," +
                        " $select, $top");
            addEndpoint(currentMode, currentTable, "/groups/calendars/test", "user", true, "200", "$count, $expand, $filter, $orderby, $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/calendars/test", "user", true, "200", "$count, $expand, $filter, $orderby, $search" +
                        ", $select, $top");
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/calendars/{CalendarId}/test", "user", true, "200", "$count, $expand, $filter, $orderby"+
                        ", $search, $select, " +
                        "$top");
            addEndpoint(currentMode, currentTable, "/groups/calendars/{CalendarId}/test/{FileId}", "user", true, "200", "$count, $expand, $filter," +
                        " $orderby, $search, $select, $top");

            // addUserDefault replaces AU_DEFAULT, which would otherwise be /me/calendars/test, the
            // first /me template of this test table.
            addUserDefault(addEndpoint(currentMode, currentTable, "/me/calendars/test2", "user", false, "200", "$select"));


            currentMode = "PATCH";  // PATCH
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}");


            currentTable = "CDATA_Test_PUT";
            currentMode = "GET"; // GET
            addEndpoint(currentMode, currentTable, "/me/calendars/test", "user", true, "200", "$count, $expand, $filter, $orderby, $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/me/calendars/test/{FileId}", "user", true, "200", "$count, $expand, $filter, $orderby," +
                        " $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/test/{FileId}", "group", true, "200", "$count, $expand, $filter, $orderby," +
                        " $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/groups/calendars/test", "user", true, "200", "$count, $expand, $filter, $orderby, $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/calendars/test", "user", true, "200", "$count, $expand, $filter, $orderby, $search" +
                        ", $select, $top");
            addEndpoint(currentMode, currentTable, "/groups/calendars/{CalendarId}/test/{FileId}", "user", true, "200", "$count, $expand, $filter, $orderby" +
                        ", $search, $select, " +
                        "$top");



            currentMode = "PUT";    // PUT
            addDefaultEndpoint(currentMode, currentTable, "/users/{UserId}");


            currentTable = "CDATA_Test_POST";
            currentMode = "GET";    // GET
            addEndpoint(currentMode, currentTable, "/me/calendars/test", "user", true, "200", "$count, $expand, $filter, $orderby, $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/me/calendars/test/{FileId}", "user", true, "200", "$count, $expand, $filter, $orderby, $search, " +
                        "$select, $top");
            addEndpoint(currentMode, currentTable, "/me/calendars/{CalendarId}/test/{FileId}", "group", true, "200", "$count, $expand, $filter, $orderby, $search," +
                        " $select, $top");
            addEndpoint(currentMode, currentTable, "/groups/calendars/test", "user", true, "200", "$count, $expand, $filter, $orderby, $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/groups/{GroupId}/calendars/test", "user", true, "200", "$count, $expand, $filter," +
                        " $orderby, $search, $select, $top");
            addEndpoint(currentMode, currentTable, "/groups/calendars/{CalendarId}/test/{FileId}", "user", true, "200", "$count, $expand, $filter," +
                        " $orderby, $search, $select, $top");


            currentMode = "POST";    // POST
            addEndpoint(currentMode, currentTable, "/users", createResponseSpec("user"));



        } catch (Exception e) {

            // The message names the table and mode being registered when the exception occurred; a
            // null exception message appears as the text null.
            initError = "Failed during tableName = " + currentTable + " and mode = " + currentMode + " with error: \n" + e.getMessage();
        }
    }


    /**
     * Spec for a create operation that returns one object of the given type: a single result,
     * success only on 201.
     */
    private static ResponseSpec createResponseSpec(String modelName) {
        return new ResponseSpec(modelName, false, "201");
    }

    /**
     * Lookup shared by isCollectionResult, getResponseType, getQueryOptions and getPathParameters;
     * returns null when the table or mode is unknown or no key matches.
     */
    private static Endpoint findEndpoint(boolean useClientCred, String mode, String table, String... parameters) throws ApiException {
        // Table and mode are only lowercased here, without NameNormalizer, so callers must pass a
        // name that lowercases to the registered table key.
        table = normalizeName(table);
        mode = normalizeName(mode);

        Endpoint endpoint = null;
        if (null == tables.get(table)) {
            return null;
        }

        Hashtable tableModes = (Hashtable) tables.get(table);
        if (null == tableModes) {

            return null;
        }

        Hashtable urls = (Hashtable) tableModes.get(mode);
        if (null == urls) {

            return null;
        }

        // buildParamKey expects name and value pairs after an optional leading DEFAULT and keys
        // only the names whose value is non-empty.
        String searchKey = buildParamKey(parameters);

        // Only a lone DEFAULT selects the default entry; DEFAULT followed by pairs takes the else
        // path, where buildParamKey skips the DEFAULT and keys by the pair names.
        if (parameters.length == 1
            && StringUtils.equalsIgnoreCase(
                EndpointRegistry.DEFAULT_KEY, parameters[0])) {

            // Preferred prefix first (CC_ when useClientCred, else AU_), then the other; a user
            // lookup on a table with only application templates therefore still finds CC_DEFAULT.
            endpoint =
                (Endpoint) urls.get(
                    ((useClientCred) ? clientCredentialPrefix : authUserPrefix) + DEFAULT_KEY);
            if (null == endpoint) {
                endpoint =
                    (Endpoint) urls.get(
                        ((useClientCred) ? authUserPrefix : clientCredentialPrefix) + DEFAULT_KEY);
            }
        } else {
            // Same two-step prefix search with the computed key; e.g. useClientCred false with
            // UserId supplied on Calendars GET misses AU_userid and returns the CC_userid template
            // /users/{UserId}/calendars.
            if (null != urls.get(((useClientCred) ? clientCredentialPrefix : authUserPrefix) + searchKey)) {
                endpoint = (Endpoint) urls.get(((useClientCred) ? clientCredentialPrefix : authUserPrefix) + searchKey);
            } else {
                endpoint =
                    (Endpoint) urls.get(((useClientCred) ? authUserPrefix : clientCredentialPrefix) + searchKey);
            }
        }


        return endpoint;
    }

    /**
     * Reports whether the matching endpoint returns a collection; unlike the other lookups it
     * throws when nothing matches instead of returning a fallback value.
     */
    public static boolean isCollectionResult(boolean useClientCred, String mode, String table, String... parameters) throws ApiException {
        checkInitialized();

        Endpoint endpoint = null;

        boolean value = false;

        try {
            endpoint = findEndpoint(useClientCred, mode, table, parameters);
            // A missing endpoint and a missing response spec are treated alike and turned into an
            // error naming the mode and table.
            if (endpoint == null || endpoint.responseSpec == null) {
                throw ErrorFactory.createFromMessage("Unable to find a url for the http mode '" + mode + "' and the table name of '" + table + "'.");
            }
            value = endpoint.responseSpec.isArray;
        } catch (Exception except) {
            endpoint = findEndpoint(useClientCred, mode, table, parameters);
            throw except;
        }
        return value;
    }

    /**
     * Returns the GET response type name for a table, preferring the GET default and then the
     * template with no placeholders; an unknown table yields an empty string rather than an error.
     */
    public static String getResponseType(boolean useClientCred, boolean outputSimpleName,
                                         String table) throws ApiException {
        checkInitialized();

        Endpoint endpoint = findEndpoint(useClientCred, "GET", table, DEFAULT_KEY);

        if (null == endpoint) {
            // With no parameters buildParamKey returns a single space, so this looks for CC_ or
            // AU_ followed by a space, the template without placeholders.
            endpoint = findEndpoint(useClientCred, "GET", table);
        }

        if (null == endpoint) {
            return "";
        }

        // Splits the type name on dots and keeps the final segment; a name without dots comes back
        // whole.
        if (outputSimpleName) {
            String[] sections = StringUtils.split(
                endpoint.responseSpec.typeName, ".");
            return sections[sections.length - 1];
        } else {
            return endpoint.responseSpec.typeName;
        }
    }

    /**
     * Returns the options string of the matching endpoint, or null when none matches, so callers
     * must handle null separately from an empty option list.
     */
    public static String getQueryOptions(boolean useClientCred, String mode, String table, String... parameters) throws ApiException {
        checkInitialized();

        Endpoint endpoint = findEndpoint(useClientCred, mode, table, parameters);

        if (null == endpoint) {
            return null;
        }

        return endpoint.queryOptions.getOptions();
    }

    /**
     * Lists the placeholder names of the mode's default endpoint, in the order Endpoint holds
     * them, or null when the table or mode has no default.
     */
    public static String[] getPathParameters(boolean useClientCred, String mode, String table) throws ApiException {
        checkInitialized();

        Endpoint endpoint = findEndpoint(useClientCred, mode, table, DEFAULT_KEY);

        if (null == endpoint) {
            return null;
        }

        return StringUtils.toArray(endpoint.parameters);
    }

    /**
     * Creates the table and mode levels on demand and returns the urls Hashtable, never null.
     * Read-only callers such as listParameters, findIdParameter, resolveMissingParams and
     * hasPostEndpoint also go through it, so asking about an unknown name leaves an empty entry
     * behind; afterwards tables.get for that name is non-null in findEndpoint, getApiVersion and
     * resolveTableName.
     */
    private static Hashtable getOrCreateTable(String mode, String tableName) {
        String tableKey = normalizeName(tableName);
        String modeKey = normalizeName(mode);

        if (null == tables.get(tableKey)) {
            tables.put(tableKey, new Hashtable());
        }

        Hashtable tableModes = (Hashtable) tables.get(tableKey);
        if (!tableModes.containsKey(modeKey)) {
            tableModes.put(modeKey, new Hashtable());
        }
        return (Hashtable) tableModes.get(modeKey);
    }


    /**
     * Stores the endpoint as AU_DEFAULT for its own table and mode, replacing whatever addEndpoint
     * chose; it adds no other key, so it should receive an endpoint already registered through
     * addEndpoint.
     */
    static void addUserDefault(Endpoint endpoint) throws ApiException{
        String tableKey = normalizeName(endpoint.tableName);
        String modeKey = normalizeName(endpoint.mode);
        Hashtable table = getOrCreateTable(modeKey, tableKey);

        table.put(authUserPrefix + DEFAULT_KEY, endpoint);
    }

    /**
     * Counterpart of addUserDefault for the CC_DEFAULT entry.
     */
    static void addAppDefault(Endpoint endpoint) throws ApiException {
        String tableKey = normalizeName(endpoint.tableName);
        String modeKey = normalizeName(endpoint.mode);
        Hashtable table = getOrCreateTable(modeKey, tableKey);

        table.put(clientCredentialPrefix + DEFAULT_KEY, endpoint);
    }

    /**
     * Overload that turns an options string into an EndpointQueryOptions before delegating; each
     * call builds its own options instance.
     */
    static Endpoint addEndpoint(String mode, String table, String uriTemplate, String responseType, boolean isArray, String successCodes,
                         String options) throws ApiException {
        return addEndpoint(mode, table, uriTemplate, responseType, isArray, successCodes,
                           new EndpointQueryOptions(options));
    }

    /**
     * Builds a fresh ResponseSpec from the type name, collection flag and comma-separated success
     * codes, then registers it with the given options.
     */
    static Endpoint addEndpoint(String mode, String table, String uriTemplate, String responseType, boolean isArray, String successCodes,
                             EndpointQueryOptions options) throws ApiException {

        ResponseSpec spec = new ResponseSpec(responseType, isArray, successCodes);
        return addEndpoint(mode, table, uriTemplate, spec, options);
    }


    /**
     * Registers with noOptions; used by most create registrations and by the few that pass a
     * shared spec directly.
     */
    static Endpoint addEndpoint(String mode, String table, String uriTemplate, ResponseSpec spec) throws ApiException {
        return addEndpoint(mode, table, uriTemplate, spec, noOptions);
    }

     /**
      * Core registration every other add method reaches. It creates the Endpoint, records its
      * placeholder names globally and per table, stores it under the prefix plus its sorted
      * placeholder key, and makes it the prefix default if none exists yet. Registration order
      * therefore decides defaults unless addUserDefault or addAppDefault is called later.
      */
     static Endpoint addEndpoint(String mode, String table, String uriTemplate, ResponseSpec spec,
                                EndpointQueryOptions options) {

        String tableKey = normalizeName(table);
        String modeKey = normalizeName(mode);
        // Passes the raw names; getOrCreateTable normalizes them itself, giving the same keys as
        // tableKey and modeKey.
        Hashtable urls = getOrCreateTable(mode, table);

        // The Endpoint keeps the table name as given but the mode lowercased; the final flag marks
        // templates starting with /me.
        Endpoint endpoint = new Endpoint(modeKey, table, uriTemplate, options, spec,StringUtils.startsWith(uriTemplate, "/me"));

        // Placeholder names go into parameterNames in their written spelling and into
        // tableParameters lowercased; repeats across templates are absorbed by the sets.
        for (String parameterName : endpoint.parameters) {
            parameterNames.add(parameterName);
            addTableParameter(tableKey, parameterName);
        }

        // Urls under /me belong to the signed-in user, all others to the application
        String prefix = StringUtils.startsWith(uriTemplate, "/me") ? authUserPrefix : clientCredentialPrefix;
        // A second template with the same prefix and placeholder set replaces the first under this
        // key; the two Applications PATCH templates, both carrying only ApplicationId, end up
        // sharing CC_applicationid this way.
        urls.put(prefix + joinParameterNames(StringUtils.toArray(endpoint.parameters)), endpoint);

        // Only the first template per prefix becomes the default here, so within each table and
        // mode the earliest /me template is AU_DEFAULT and the earliest other template CC_DEFAULT.
        if (null == urls.get(prefix + DEFAULT_KEY)) {
            urls.put(prefix + DEFAULT_KEY, endpoint);
        }

        return endpoint;
    }

    /**
     * Lowercases both names so findTableForParameters can compare against lowercased input.
     */
    private static void addTableParameter(String tableName, String parameterName) {
        tableName = normalizeName(tableName);

        if (null == tableParameters.get(tableName)) {
            tableParameters.put(tableName, new HashSet());
        }
        HashSet parameterList =
            (HashSet) tableParameters.get(tableName);
        parameterList.add(normalizeName(parameterName));
    }

    /**
     * Stores the value (every call in this class passes beta) under URL_OVERRIDE in the same
     * Hashtable as the endpoints, so it counts toward the size tested by hasPostEndpoint and its
     * siblings.
     */
    static void addUrlOverride(String table, String mode, String uriTemplate) {
        Hashtable tableHash = getOrCreateTable(mode, table);
        tableHash.put(EndpointRegistry.URL_OVERRIDE_KEY, uriTemplate);
    }

    /**
     * Returns v1.0 unless the table and mode carry an override; empty or null names, unknown
     * tables and unknown modes all give v1.0 as well.
     */
    public static String getApiVersion(String mode, String table) {
        if (StringUtils.isNullOrEmpty(table) || StringUtils.isNullOrEmpty(mode)) {
            return "v1.0";
        }

        // NameNormalizer then lowercasing, as buildUrl does, whereas findEndpoint only lowercases.
        String tableKey = normalizeName(
            NameNormalizer.normalize(table));
        String modeKey = normalizeName(mode);

        if (null == tables.get(tableKey)) {
            return "v1.0";
        }

        Hashtable tableModes = (Hashtable) tables.get(tableKey);
        if (!tableModes.containsKey(modeKey)) {
            return "v1.0";
        }

        Hashtable urls = (Hashtable) tableModes.get(modeKey);
        String customBaseUrl = (String) urls.get(
            EndpointRegistry.URL_OVERRIDE_KEY);

        // The stored override replaces the version: a mode registered through addUrlOverride
        // returns beta, while a mode such as GET on Users falls through to v1.0.
        if (null != customBaseUrl) {
            return customBaseUrl;
        }

        return "v1.0";
    }

    /**
     * Returns the live set itself, so changes a caller makes are visible to every later caller.
     */
    public static HashSet<String> getParameterNames() {
        return parameterNames;
    }


    /**
     * Registers a basic CRUD url for the mode and table combination
     *
     * @param mode  The http mode to register the url against
     * @param table The table name to register the url against
     * @param urlTemplate The url template to register
     */
    static Endpoint addDefaultEndpoint(String mode, String table, String urlTemplate) throws ApiException {
        // Only PATCH, PUT, POST and DELETE have a shared spec; GET or any other mode throws, which
        // inside the static block is caught and stored in initError. The mode is uppercased only
        // for the switch and passed on unchanged.
        switch (StringUtils.toUpper(mode)) {
            case "PATCH":
            case "PUT":
                return addEndpoint(mode, table, urlTemplate, updateResponse, noOptions);
            case "POST":
                return addEndpoint(mode, table, urlTemplate, createResponse, noOptions);
            case "DELETE":
                return addEndpoint(mode, table, urlTemplate, deleteResponse, noOptions);
            default:
                throw ErrorFactory.create(new ErrorDetails.ErrorDetailsBuilder().message("The method '" + mode + "' does " +
                                                                              "not have a usable default graph response.").build());
        }
    }

    /**
     * Orders arbitrary objects by their toString text using StringUtils.compareText;
     * listParameters uses it to sort placeholder names.
     */
    static class StringOrderComparator implements Comparator {

        @Override
        public int compare(Object object, Object other) {
            return StringUtils.compareText(
                object.toString(), other.toString());
        }
    }

    /**
     * Builds the lookup key for a set of placeholder names: sorted, comma-joined and lowercased,
     * so {UserId} and {CalendarId} give one key whichever order they arrive in.
     */
    static String joinParameterNames(String[] parameterNames) {
        // A single space, not an empty string, stands for no placeholders; buildParamKey produces
        // the same space, so a template without placeholders is stored as CC_ or AU_ followed by a
        // space.
        if (null == parameterNames || parameterNames.length == 0) {
            return " ";
        }
        ArrayList nameList = new ArrayList();
        for (int j = 0; j < parameterNames.length; j++) {
            nameList.add(parameterNames[j]);
        }

        return normalizeName(
            StringUtils.join(",", StringUtils.sortArray(StringUtils.toArray(nameList))));
    }

    /**
     * Turns a caller's argument list into the key addEndpoint used. The list is an optional
     * leading DEFAULT followed by name and value pairs; pairs with a null or empty value are
     * dropped before keying, so UserId, u1, CalendarId, "" yields userid.
     */
    private static String buildParamKey(String[] params) {
        int startIdx = 0;
        if (params.length > 0
            && StringUtils.equalsIgnoreCase(EndpointRegistry.DEFAULT_KEY, params[0])) {
            startIdx = 1;
        }

        // Each pair without a value is skipped; the loops read index i + 1, so an odd number of
        // items after the optional DEFAULT runs past the array end and throws
        // ArrayIndexOutOfBoundsException.
        int uneven = 0;
        for (int i = startIdx; i < params.length; i+= 2) {
            if (StringUtils.isNullOrEmpty(params[i + 1])) {
                uneven += 2;
            }
        }

        ArrayList paramList = new ArrayList();
        String[] newParams = new String[params.length - startIdx - uneven];

        int counter = 0;
        for (int i = startIdx; i < params.length; i+= 2) {
            if (!StringUtils.isNullOrEmpty(params[i + 1])) {
                paramList.add(params[i]);
                newParams[counter] = params[i];
                newParams[counter + 1] = params[i + 1];
                counter += 2;
            }
        }

        // Same sort, join and lowercase steps as joinParameterNames, so keys match regardless of
        // the order names were supplied.
        String ret = normalizeName(
            StringUtils.join(",", StringUtils.sortArray(StringUtils.toArray(paramList))));
        // Gives the single-space key of joinParameterNames when every pair was dropped or none
        // were given.
        if (StringUtils.isNullOrEmpty(ret)) {
            return " ";
        }

        return ret;
    }

    /**
     * Maps an id parameter name to the table it identifies: first through idTableNames, then by
     * dropping a trailing id (any case) and trying the s and es plurals against registered tables.
     * CalendarId gives Calendars and EventId gives Events; a name with no matching table returns
     * null. The plural comes back in the caller's spelling, not lowercased.
     */
    public static String resolveTableName(String tableName) {
        if (idTableNames.get(normalizeName(tableName)) != null) {
            return (String) idTableNames.get(normalizeName(tableName));
        }

        if (StringUtils.endsWith(tableName, "id", true)) {
            String shortFormTable = tableName.substring(0, tableName.length() - 2);

            // Because getOrCreateTable adds entries for names that were only looked up, a plural
            // that was merely queried earlier also counts as found here.
            if (tables.get(normalizeName(shortFormTable + "s")) != null) {
                return shortFormTable + "s";
            }

            if (tables.get(normalizeName(shortFormTable + "es")) != null) {
                return shortFormTable + "es";
            }
        }
        return null;
    }

    /**
     * Chooses the placeholder that identifies one row of a table, trying in turn: the name minus
     * two letters plus Id (BookingBusinesses to BookingBusinessId), the name minus one letter plus
     * Id (Calendars to CalendarId), a single-placeholder non-collection GET template, and finally
     * the GET placeholder most similar to the table name. The table name needs at least two
     * characters or substring throws.
     */
    public static String findIdParameter(String tableName) {
        String idParam = tableName.substring(0, tableName.length() - 2) + "Id";
        // listParameters returns written spellings and the comparison ignores case, so CalendarId
        // in the templates matches the lowercased candidate.
        if (StringUtils.listContains(listParameters("GET", tableName), normalizeName(idParam), true)) {
            return idParam;
        }

        // Users reaches this step: UseId fails the check above, and UserId succeeds here.
        idParam = tableName.substring(0, tableName.length() - 1) + "Id";
        if (StringUtils.listContains(listParameters("GET", tableName), normalizeName(idParam), true)) {
            return idParam;
        }

        // Hashtable key order is unspecified, so when several single-placeholder non-collection
        // GET templates exist, which one supplies the answer is not fixed; DEFAULT keys point at
        // endpoints also stored under their own keys and are examined like any other.
        Hashtable getTable = getOrCreateTable("GET", tableName);

        Enumeration endpoints = getTable.keys();
        while (endpoints.hasMoreElements()) {
            String endpointName = (String) endpoints.nextElement();
            if (StringUtils.equalsIgnoreCase(EndpointRegistry.URL_OVERRIDE_KEY, endpointName)) {
                continue;
            }
            Endpoint endpoint = (Endpoint) getTable.get(endpointName);

            // A single placeholder on a non-collection result is taken as the row id.
            if (endpoint.parameterCount == 1 && !endpoint.responseSpec.isArray) {
                return endpoint.parameters.get(0);
            }
        }

        // Last resort: the first GET placeholder whose similarity beats the current best. The
        // initial best is null, which scores 0, so a placeholder only wins with a positive score.
        // For Buckets the only GET placeholder is PlanId: no shared prefix and one character
        // shorter, so it scores -1 / 7 × 100 ≈ -14.3 and null is returned.
        String best = null;
        for (String parameterName : listParameters("GET", tableName)) {
            if (similarityScore(tableName, parameterName) > similarityScore(tableName, best)) {
                best = parameterName;
            }
        }
        return best;
    }

    /**
     * Scores how closely t matches s by their common prefix, as a percentage of the length of s,
     * minus a penalty for differing lengths; either argument null scores 0, both null 100.
     * Example: calendars against calendarid share calendar (8), the lengths differ by 1 so the
     * penalty is max(1, 0) = 1, giving 7 / 9 × 100 ≈ 77.8.
     */
    private static double similarityScore(String s, String t) {
        if ((s == null && t != null) || (s != null && t == null)) {
            return 0;
        }

        if (s == null && t == null) {
            return 100;
        }

        s = normalizeName(s);
        t = normalizeName(t);

        int sharedScore = 0;

        // Stops at the first differing character, so only the common prefix counts, not any later
        // matching characters.
        for (int i = 0; i < Math.min(s.length(), t.length()); i++) {
            if (s.charAt(i) == t.charAt(i)) {
                sharedScore++;
            } else {
                break;
            }
        }

        // Half the length difference, at least 1, is subtracted whenever the lengths differ, so
        // the score can go negative.
        if (t.length() > s.length()) {
            sharedScore -= Math.max(1, (t.length() - s.length()) / 2);
        } else if (s.length() > t.length()) {
            sharedScore -= Math.max(1, (s.length() - t.length()) / 2);
        }

        // Divides by the length of s only, so the score is relative to the first argument and the
        // two arguments are not interchangeable.
        return (double)sharedScore / (double)s.length() * 100d;
    }


    /**
     * Finds a different table whose GET templates can be built from exactly the given id names.
     * Every name must end in Id (any case) or null is returned. A single name listed in
     * idTableNames maps directly; otherwise each table in tableParameters is tried by building a
     * trial url. The Hashtable's scan order is unspecified, so with several qualifying tables the
     * result is not fixed.
     */
    public static String findTableForParameters(String initialTable, boolean forApp, String[] parameters) {
        for (int i = 0; i < parameters.length; i++) {
            if (!StringUtils.endsWith(parameters[i], "Id", true)) {
                return null;
            }
        }

        // The direct mapping returns the capitalised name from idTableNames, whereas the scan
        // below returns the lowercased key from tableParameters.
        if (parameters.length == 1 && idTableNames.get(normalizeName(parameters[0])) != null) {
            return (String) idTableNames.get(normalizeName(parameters[0]));
        }

        // Marker value put into every parameter so the built url can be checked for it
        String idCheck = "_LOOKUP_ID_";

        Enumeration tableNames = tableParameters.keys();

        while (tableNames.hasMoreElements()) {
            String tableName = (String) tableNames.nextElement();
            HashSet tableParameterSet =
                (HashSet) tableParameters.get(tableName);

            boolean isMatch = true;
            // Alternating name and marker value, e.g. UserId, _LOOKUP_ID_UserId, so buildUrl
            // receives a complete pair list and every substituted id can be counted in its output.
            String[] checkParams = new String[parameters.length * 2];
            for (int j = 0; j < parameters.length; j++) {
                if (!tableParameterSet.contains(
                            normalizeName(parameters[j]))) {
                    isMatch = false;
                    break;
                }

                checkParams[j * 2] = parameters[j];
                checkParams[j * 2 + 1] = idCheck + parameters[j];
            }

            if (isMatch) {
                String response = null;
                try {
                    // buildUrl throws when no template matches; such tables are skipped rather
                    // than ending the search.
                    response = buildUrl(forApp, "GET", tableName, checkParams);
                } catch (Exception ignored) {
                    continue;
                }

                // A table qualifies only if every marker appears in the url (so every supplied id
                // was used), the url holds at most one //, the table's own id parameter from
                // findIdParameter is among the supplied names, and it is not the starting table.
                // For UserId and CalendarId, Events fails the third test because its id parameter
                // resolves to eventId, whereas Calendars passes with calendarId.
                if (StringUtils.countOccurrences(
                        response, idCheck) == parameters.length && StringUtils.countOccurrences(
                        response, "//") <= 1 &&
                    StringUtils.contains(parameters, findIdParameter(tableName), true) && !StringUtils.equalsIgnoreCase(
                        initialTable, tableName)) {

                    return tableName;
                }
            }
        }

        return null;
    }

    /**
     * True when POST has any entry for the table, after NameNormalizer; getOrCreateTable never
     * returns null, so only the size matters, and a URL_OVERRIDE entry counts as well. The call
     * leaves an empty POST entry for unknown tables.
     */
    public static boolean hasPostEndpoint(String table) throws ApiException {
        checkInitialized();

        String normalizedTableName = NameNormalizer.normalize(table);
        return null != getOrCreateTable("POST", normalizedTableName) && getOrCreateTable("POST", normalizedTableName).size() > 0;
    }

    public static boolean hasPutOrPatchEndpoint(String table) throws ApiException {
        checkInitialized();

        String normalizedTableName = NameNormalizer.normalize(table);
        // && binds tighter than ||, so this reads as PUT non-empty or PATCH non-empty; each
        // getOrCreateTable call may create an empty entry.
        return null != getOrCreateTable("PUT", normalizedTableName) && getOrCreateTable("PUT", normalizedTableName).size() > 0
            || null != getOrCreateTable("PATCH", normalizedTableName) && getOrCreateTable("PATCH", normalizedTableName).size() > 0;
    }

    /**
     * Same size test for DELETE, with the same side effect of creating an empty entry for unknown
     * tables.
     */
    public static boolean hasDeleteEndpoint(String table)
            throws ApiException {
        checkInitialized();

        String normalizedTableName = NameNormalizer.normalize(table);
        return null != getOrCreateTable("DELETE", normalizedTableName) && getOrCreateTable("DELETE", normalizedTableName).size() > 0;
    }


    /**
     * Returns a url for the specified mode
     *
     * @param mode  Http Mode including get post put patch delete etc.
     * @param table The table name
     * @return The url built from the matching endpoint
     */
    public static String getUrl(boolean useAppUrl, String mode, String table, String... parameters) throws RequestException {
        checkInitialized();

        String normalizedTableName = NameNormalizer.normalize(table);
        // With no arguments the call becomes a DEFAULT request, so buildUrl picks the mode's
        // default endpoint; buildUrl normalizes the name again.
        if (parameters.length == 0) {
            parameters = new String[] { EndpointRegistry.DEFAULT_KEY };
        }

        return buildUrl(useAppUrl, mode, normalizedTableName, parameters);
    }

    /**
     * Picks an endpoint for the table and mode from the supplied names and passes it the supplied
     * values. Arguments are an optional leading DEFAULT followed by name and value pairs, and an
     * empty value drops its pair. Without DEFAULT the remaining names form the key, searched under
     * the preferred prefix then the other; with DEFAULT the mode's default is used whatever pairs
     * follow, and those pairs are still passed on.
     */
    public static String buildUrl(boolean useAppUrl,  String mode, String table, String... parameters) throws RequestException {
        checkInitialized();

        String normalizedTableName = NameNormalizer.normalize(table);

        Hashtable urls;
        try {
            urls =
                (Hashtable) ((Hashtable) tables.get(normalizeName(normalizedTableName))).get(
                    normalizeName(mode));
        } catch (Exception zie) {
            // Any failure of the nested lookup, such as the NullPointerException from an unknown
            // table, is folded into the not-found error below.
            urls = null;
        }
        if (urls == null) {
            throw ErrorFactory.create(new ErrorDetails.ErrorDetailsBuilder().message(
                "Unable to find any urls for the http mode '" + mode +
                "' and the table name of '" + normalizedTableName +
                "'.").build());
        }

        int startIdx = 0;
        if (parameters.length > 0 && StringUtils.equalsIgnoreCase(EndpointRegistry.DEFAULT_KEY, parameters[0])) {
            startIdx = 1;
        }

        // Reads parameters[i + 1], so after the optional DEFAULT the arguments must come in
        // complete pairs or an ArrayIndexOutOfBoundsException escapes.
        int uneven = 0;
        for (int i = startIdx; i < parameters.length; i+= 2) {
            if (StringUtils.isNullOrEmpty(parameters[i + 1])) {
                uneven += 2;
            }
        }

        ArrayList paramList = new ArrayList();
        // Sized for the kept pairs only: DEFAULT, UserId, u1, CalendarId, "" gives 5 - 1 - 2 = 2
        // slots holding UserId and u1.
        String[] newParams = new String[parameters.length - startIdx - uneven];
        int counter = 0;
        for (int i = startIdx; i < parameters.length; i+= 2) {
            if (!StringUtils.isNullOrEmpty(parameters[i + 1])) {
                paramList.add(parameters[i]);

                newParams[counter] = parameters[i];
                newParams[counter + 1] = parameters[i + 1];
                counter += 2;
            }
        }

        Endpoint endpoint;
        // Example: app mode on Calendars GET with UserId u1 builds the key userid, finds CC_userid
        // and passes UserId and u1 to the /users/{UserId}/calendars endpoint's buildUrl.
        if (startIdx == 0) {
            // When no names remain this gives the single-space key, which matches a template
            // without placeholders.
            String searchKey = joinParameterNames(StringUtils.toArray(paramList));
            if (null != urls.get(((useAppUrl) ? clientCredentialPrefix : authUserPrefix) + searchKey)) {
                endpoint = (Endpoint) urls.get(((useAppUrl) ? clientCredentialPrefix : authUserPrefix) + searchKey);
            } else {
                endpoint =
                    (Endpoint) urls.get(((useAppUrl) ? authUserPrefix : clientCredentialPrefix) + searchKey);
            }
        } else {
            String key = EndpointRegistry.DEFAULT_KEY;
            endpoint =
                (Endpoint) urls.get(((useAppUrl) ? clientCredentialPrefix : authUserPrefix) + key);
            if (null == endpoint) {
                endpoint =
                    (Endpoint) urls.get(((useAppUrl) ? authUserPrefix : clientCredentialPrefix) + key);
            }
        }

        // With throwException true resolveMissingParams always throws, so the dereference below is
        // only reached with an endpoint; the error tells the caller which names are missing.
        if (null == endpoint) {
            resolveMissingParams(useAppUrl, mode, normalizedTableName, paramList,
                                 true);
        }

        return endpoint.buildUrl(newParams);
    }


    /**
     * Explains why no endpoint matched. With an empty or null list it reports the default
     * endpoint's placeholders; otherwise it picks, among keys under the preferred prefix
     * containing all supplied names, the shortest, and reports that endpoint's placeholders not
     * supplied. With throwException set every path ends in an exception; without it the missing
     * names are returned.
     */
    protected static String[] resolveMissingParams(boolean useAppUrl, String mode, String tableName, ArrayList<String> parameterList, boolean throwException) throws ApiException {
        Hashtable urls = getOrCreateTable(mode, tableName);

        if (urls == null) {
            throw ErrorFactory.createFromMessage(
                StringUtils.format("Unable to find any URLs matching mode={0} and table={1}",
                                       new String[] {mode, tableName}));
        }

        // Only this preferred prefix is searched in the key scan below, unlike the default lookup
        // just after, which falls back to the other prefix.
        String prefix = useAppUrl ? clientCredentialPrefix : authUserPrefix;
        if (null == parameterList || parameterList.size() == 0) {
            Endpoint defaultEndpoint =
                (Endpoint) urls.get(((useAppUrl) ? clientCredentialPrefix : authUserPrefix) + EndpointRegistry.DEFAULT_KEY);
            if (null == defaultEndpoint) {
                defaultEndpoint =
                    (Endpoint) urls.get(((useAppUrl) ? authUserPrefix : clientCredentialPrefix) + EndpointRegistry.DEFAULT_KEY);

            }

            if (defaultEndpoint == null) {
                throw ErrorFactory.createFromMessage(
                    StringUtils.format("Unable to find any URLs matching mode={0} and table={1}",
                               new String[] {mode, tableName}));
            }

            // The message lists every placeholder of the default endpoint; for Calendars GET in
            // app mode it reads The minimum necessary information is: UserId.
            if (throwException) {
                String message =
                    "The minimum necessary information is: " + StringUtils.joinList(", ", defaultEndpoint.parameters);
                throw ErrorFactory.createFromMessage(
                    "Unable to find a url matching the provided input. " +
                    message);
            } else {
                // Returns the default endpoint's placeholder names that are absent from the
                // supplied list.
                ArrayList missingParams = new ArrayList();
                for (String parameterName : defaultEndpoint.parameters) {
                    if (!StringUtils.listContains(
                            parameterList, parameterName)) {
                        missingParams.add(parameterName);
                    }
                }

                return StringUtils.toArray(missingParams);
            }
        }

        // The key list includes URL_OVERRIDE and the DEFAULT keys; the prefix test below drops
        // URL_OVERRIDE because it starts with neither prefix.
        ArrayList searchKeys = new ArrayList();
        Enumeration keys = urls.keys();
        while (keys.hasMoreElements()) {
            searchKeys.add(keys.nextElement().toString());
        }

        if (searchKeys.size() == 0) {
            throw ErrorFactory.createFromMessage(
                StringUtils.format("Unable to find any URLs matching mode={0} and table={1}",
                                       new String[] {mode, tableName}));
        }

        String foundKey = null;
        for (int i = 0; i < searchKeys.size(); i++) {
            String searchKey = (String) searchKeys.get(i);
            // The first qualifying key is kept; a later one replaces it only when shorter and free
            // of DEFAULT, so if both CC_eventid,userid and CC_calendarid,eventid,userid qualify,
            // the shorter one, needing fewer extra names, wins. Equal lengths keep whichever the
            // Hashtable enumerated first.
            if (StringUtils.startsWith(searchKey, prefix) && StringUtils.containsAll(
                    searchKey, StringUtils.toArray(parameterList))) {

                if (foundKey == null) {
                    foundKey = searchKey;
                } else {
                    if (searchKey.length() < foundKey.length() &&
                        !StringUtils.contains(searchKey, "DEFAULT", false)) {
                        foundKey = searchKey;
                    }
                }
            }
        }

        // No key under the preferred prefix holds all supplied names, so the call falls back to
        // reporting the default endpoint's requirements.
        if (foundKey == null) {
            return resolveMissingParams(useAppUrl, mode, tableName, null, throwException);
        }

        Endpoint e = (Endpoint) urls.get(foundKey);

        StringBuilder errorMessage = new StringBuilder();
        String responseMessage =
            StringUtils.formatSingle("Unable to find a url matching the provided input for the table '{0}'. ",
                                   tableName);
        ArrayList missingParams = new ArrayList();
        // Collects the chosen endpoint's placeholders absent from the supplied list, comparing
        // without case; a template needing UserId and EventId with only EventId supplied yields a
        // message ending Missing params: UserId.
        for (String mustHave : e.parameters) {
            boolean entered = false;
            for (String enteredParam : parameterList) {
                if (StringUtils.equalsIgnoreCase(mustHave, enteredParam)) {
                    entered = true;
                    break;
                }
            }

            if (!entered) {
                if (throwException) {
                    if (errorMessage.length() == 0) {
                        errorMessage.append(responseMessage);
                        errorMessage.append("Missing params: ");
                        errorMessage.append(mustHave);
                    } else {
                        errorMessage.append(", ");
                        errorMessage.append(mustHave);
                    }
                } else {
                    missingParams.add(mustHave);
                }
            }
        }

        // Throws even when nothing was missing, in which case the message is empty.
        if (throwException) {
            throw ErrorFactory.createFromMessage(errorMessage.toString());
        }

        return StringUtils.toArray(missingParams);
    }

    /**
     * Every distinct placeholder across the mode's endpoints in its written spelling, sorted by
     * StringOrderComparator. An Endpoint reachable through both its own key and a DEFAULT key is
     * read twice, and distinctness is by exact string, so spellings differing only in case appear
     * separately. Unknown tables or modes get an empty entry created and an empty list returned.
     */
    public static ArrayList<String> listParameters(String mode, String tableName) {
        Hashtable urls = getOrCreateTable(mode, normalizeName(tableName));
        Enumeration keys = urls.keys();

        ArrayList allParameters = new ArrayList();
        while (keys.hasMoreElements()) {
            String key = (String) keys.nextElement();
            // Skips the version string stored by addUrlOverride, which is not an Endpoint and
            // would fail the cast below.
            if (StringUtils.equalsIgnoreCase(
                    EndpointRegistry.URL_OVERRIDE_KEY, key)) {
                continue;
            }

            Endpoint e = (Endpoint) urls.get(key);

            for (String param : e.parameters) {
                if (!allParameters.contains(param)) {
                    allParameters.add(param);
                }
            }
        }

        StringUtils.sortList(
            allParameters, new StringOrderComparator());
        return allParameters;
    }

    /**
     * Guard called first by the lookups that use it; once initError is set they fail with the
     * recorded registration error instead of working on a partly filled registry.
     */
    private static void checkInitialized() throws ApiException {
        if (initError != null) {
            throw ErrorFactory.create(new ErrorDetails.ErrorDetailsBuilder().message(
                "Config imports failed with error: " + initError).build());
        }
    }

    /**
     * Table, mode and placeholder-name keys are all compared after lowercasing through this
     * method; the CC_, AU_ and DEFAULT parts of keys are not passed through it.
     */
    public static String normalizeName(String name) {
        return StringUtils.toLowerCase(name);
    }
}
