package TalteTor;

/** The OData $ options a Graph endpoint allows, as a comma list; "*" stands for every $ option. */
public class EndpointQueryOptions {
    static final String ALL_OPTIONS = "$count, $expand, $filter, $format, $orderby, $search, $select, $skip, $top";

    private String options;

    public EndpointQueryOptions(String options) {
        this.options = "*".equals(StringUtils.trim(options)) ? ALL_OPTIONS : options;
    }

    public String getOptions() {
        return options;
    }
}
