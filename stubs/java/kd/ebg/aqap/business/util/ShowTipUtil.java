/* Stand-in for the host framework (not part of the plug-in): error texts shown to the user. */
package kd.ebg.aqap.business.util;

public class ShowTipUtil {

    public static String getResponseErrorTips(String code, String message) {
        return String.format("bank answered %s: %s", code, message);
    }
}
