/* Stand-in for the host framework (not part of the plug-in): joins a payment id and a message into one
 * text and takes them back, id first so that cutting the text keeps the id. */
package kd.ebg.aqap.common.core.utils;

public class BizNoUtil {

    private static final String JOIN = "_KD_";

    public static String cont(String id, String msg) {
        return id + JOIN + (msg == null ? "" : msg);
    }

    public static String getId(String text) {
        return text.substring(0, text.indexOf(JOIN));
    }

    public static String getMsg(String text) {
        return text.substring(text.indexOf(JOIN) + JOIN.length());
    }
}
