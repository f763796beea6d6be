package TalteTor;

import java.util.ArrayList;
import java.util.List;

/** One Graph URL template of the EndpointRegistry: its mode, table, {Name} parameters, $ options and response. */
public class Endpoint {
    String mode;
    String tableName;
    String uriTemplate;
    List<String> parameters = new ArrayList<String>();
    int parameterCount;
    ResponseSpec responseSpec;
    EndpointQueryOptions queryOptions;
    boolean underMe;

    public Endpoint(String mode, String tableName, String uriTemplate, EndpointQueryOptions queryOptions, ResponseSpec responseSpec, boolean underMe) {
        this.mode = mode;
        this.tableName = tableName;
        this.uriTemplate = uriTemplate;
        this.queryOptions = queryOptions;
        this.responseSpec = responseSpec;
        this.underMe = underMe;

        int start = uriTemplate.indexOf(EndpointRegistry.openBrace);
        while (start >= 0) {
            int end = uriTemplate.indexOf(EndpointRegistry.closeBrace, start);
            parameters.add(uriTemplate.substring(start + 1, end));
            start = uriTemplate.indexOf(EndpointRegistry.openBrace, end);
        }
        this.parameterCount = parameters.size();
    }

    public String buildUrl(String[] nameValuePairs) {
        StringBuilder url = new StringBuilder();
        int pos = 0;
        int start = uriTemplate.indexOf(EndpointRegistry.openBrace);
        while (start >= 0) {
            int end = uriTemplate.indexOf(EndpointRegistry.closeBrace, start);
            String name = uriTemplate.substring(start + 1, end);
            String value = "";
            for (int i = 0; i + 1 < nameValuePairs.length; i += 2) {
                if (StringUtils.equalsIgnoreCase(name, nameValuePairs[i]) && nameValuePairs[i + 1] != null) {
                    value = StringUtils.urlEncode(nameValuePairs[i + 1]);
                    break;
                }
            }
            url.append(uriTemplate, pos, start).append(value);
            pos = end + 1;
            start = uriTemplate.indexOf(EndpointRegistry.openBrace, pos);
        }
        return url.append(uriTemplate.substring(pos)).toString();
    }
}
