/* Stand-in for the host framework (not part of the plug-in): access to the one current request context. */
package kd.ebg.egf.common.context;

import kd.ebg.egf.common.exception.EBServiceException;

public class RequestContextUtils {

    private static RequestContext context = new RequestContext();

    public static RequestContext getRequestContext() {
        return context;
    }

    public static void setRequestContext(RequestContext requestContext) {
        context = requestContext;
    }

    public static String getCharset() {
        return context.getCharset();
    }

    public static String getBankParameterValue(String name) throws EBServiceException {
        String value = context.getBankParameters().get(name);
        if (value == null) {
            throw new EBServiceException("bank parameter not set: " + name);
        }
        return value;
    }

    public static String getRunningParam(String key) {
        return context.getRunningParams().get(key);
    }

    public static void setRunningParam(String key, String value) {
        context.getRunningParams().put(key, value);
    }
}
