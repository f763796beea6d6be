package TalteTor;

public class CalendarTableRegistrar extends TableProviderBase
  implements RequestFilter
{
  
  @Override
  public String getTypeName()
  {
    return "";
  }
  

  @Override
  public void registerTables(ServiceRequest request)
    throws RequestException
  {
    if (!ConnectionUtil.isSupported(request)) {
      return;
    }
    this.connection = ((ConnectionInfo)request.getAttribute("connection"));
    String baseUrl = ODataHelper.buildBaseUrl(this.connection).replaceFirst("v1\\.0/$", "");
    
    addTable(request, "CalendarView", baseUrl + "v1.0/users/{user}/calendars/{calendarid}/calendarView", "EntitySet", "event", null, null);
    

    addTable(request, "EventAttachments", baseUrl + "v1.0/me/events/attachments", "navigation_set", "attachment", null, "events/{eventId}/attachments");
    

    addTable(request, "EventOccurrences", baseUrl + "v1.0/{user}/events/{id}/instances", "EntitySet", "event", null, null);
    



    addTable(request, "MessageAttachments", baseUrl + "v1.0/me/messages/attachments", "navigation_set", "attachment", null, "messages/{messageId}/attachments");
    


    addTable(request, "Plans", baseUrl + "v1.0/groups('{id}')/planner/plans", "EntitySet", "plannerPlan", "false", null);
  }
  
  public void addTable(ServiceRequest request, String tableName, String tableHref, String tableKind, String entity, String supportsOffset, String expansionUrl) throws RequestException
  {
    String catalog = this.connection.getCatalog();
    String schema = this.connection.getSchema();
    addTable(request, tableName, tableHref, tableKind, entity, supportsOffset, expansionUrl, catalog, schema);
  }
  
  public static void addTable(ServiceRequest request, String tableName, String tableHref, String tableKind, String entity, String supportsOffset, String expansionUrl, String catalog, String schema) throws RequestException
  {
    request.setField("TableName", tableName);
    request.setField("TableType", "VIEW");
    request.setField("other:TableRealName", tableName);
    if (StringUtils.isNullOrEmpty(tableHref)) {
      tableHref = EndpointRegistry.getUrl(false, "GET", tableName);
    }
    request.setField("other:TableHref", tableHref);
    request.setField("other:TableKind", tableKind);
    if (!StringUtils.isNullOrEmpty(supportsOffset)) {
      request.setField("other:SupportsOffset", supportsOffset);
    }
    
    if (!StringUtils.isNullOrEmpty(expansionUrl)) {
      request.setField("other:ExpansionURL", expansionUrl);
    }
    
    request.setField("other:entity", entity);
    
    request.setField("BaseCatalogName", catalog);
    request.setField("BaseSchemaName", schema);
    
    request.setField("IsStandardTable", "true");
    
    request.commit();
  }
}
