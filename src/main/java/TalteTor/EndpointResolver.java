package TalteTor;

/** The Graph and sign-in roots of each cloud (GLOBAL, USGOVT, USGOVTDOD, CHINA, GERMANY); an http(s) URL given as the environment is taken as both roots, which points the driver at a local Graph stand-in. */
public class EndpointResolver {

    public static String resolve(String env) {
        String e = StringUtils.toUpper(StringUtils.trim(StringUtils.defaultIfEmpty(env, "GLOBAL")));
        if (isUrl(env)) {
            return withSlash(env.trim());
        }
        switch (e) {
            case "USGOVT":
            case "USGOVTGCCHIGH":
                return "https://graph.microsoft.us/";
            case "USGOVTDOD":
                return "https://dod-graph.microsoft.us/";
            case "CHINA":
                return "https://microsoftgraph.chinacloudapi.cn/";
            case "GERMANY":
                return "https://graph.microsoft.de/";
            default:
                return "https://graph.microsoft.com/";
        }
    }

    private static String getLoginUrl(String env) {
        String e = StringUtils.toUpper(StringUtils.trim(StringUtils.defaultIfEmpty(env, "GLOBAL")));
        if (isUrl(env)) {
            return withSlash(env.trim());
        }
        switch (e) {
            case "USGOVT":
            case "USGOVTGCCHIGH":
            case "USGOVTDOD":
                return "https://login.microsoftonline.us/";
            case "CHINA":
                return "https://login.chinacloudapi.cn/";
            case "GERMANY":
                return "https://login.microsoftonline.de/";
            default:
                return "https://login.microsoftonline.com/";
        }
    }

    public static String getAuthorizationUrl(String env, String tenant, int version) {
        return getLoginUrl(env) + tenant + (version > 0 ? "/oauth2/v2.0/authorize" : "/oauth2/authorize");
    }

    public static String getTokenUrl(String env, String tenant, int version) {
        return getLoginUrl(env) + tenant + (version > 0 ? "/oauth2/v2.0/token" : "/oauth2/token");
    }

    private static boolean isUrl(String env) {
        return StringUtils.startsWith(StringUtils.trim(env), "http://", true) || StringUtils.startsWith(StringUtils.trim(env), "https://", true);
    }

    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }
}
