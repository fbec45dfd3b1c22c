/* Stand-in for the host framework (not part of the plug-in): the host's message lookup; it returns the given text. */
package kd.bos.dataentity.resource;

public class ResManager {

    public static String loadKDString(String text, String key, String module, Object... args) {
        return text;
    }
}
