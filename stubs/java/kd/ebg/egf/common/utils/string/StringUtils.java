/* Stand-in for the host framework (not part of the plug-in): string helpers. */
package kd.ebg.egf.common.utils.string;

import java.util.ArrayList;
import java.util.List;

public class StringUtils {

    public static boolean isEmpty(String text) {
        return text == null || text.isEmpty();
    }

    public static boolean isNotEmpty(String text) {
        return !isEmpty(text);
    }

    public static String replace(String text, String from, String to) {
        return text == null ? null : text.replace(from, to);
    }

    /** Splits on the literal separator and keeps every field, the empty ones too. */
    public static String[] split(String text, String separator) {
        List<String> fields = new ArrayList<>(16);
        int from = 0;
        int at;
        while ((at = text.indexOf(separator, from)) >= 0) {
            fields.add(text.substring(from, at));
            from = at + separator.length();
        }
        fields.add(text.substring(from));
        return fields.toArray(new String[0]);
    }
}
