package kd.ebg.aqap.banks.cmbc.dc.services;

import java.math.BigDecimal;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns the explanation of a payment to an individual into the bank's usage code.
 */
public class ExplanationUtil {

    /**
     * Keywords in the order they are tried, with the usage code each one gives.
     */
    private static final Map<String, String> USAGE_CODES = new LinkedHashMap<>(8);

    /**
     * The code of a payment whose explanation names none of the keywords.
     */
    private static final String OTHER_USAGE = "4199";

    static {
        USAGE_CODES.put("工资", "4111");
        USAGE_CODES.put("奖金", "4112");
        USAGE_CODES.put("劳务", "4113");
        USAGE_CODES.put("报销", "4114");
        USAGE_CODES.put("差旅", "4115");
    }

    /**
     * The code of the first keyword the explanation contains, else the other-usage code. An
     * explanation of "三月工资" gives "4111". The amount does not change the code.
     */
    public static String convertExplToBank(String explanation, BigDecimal amount) {
        if (explanation != null) {
            for (Map.Entry<String, String> entry : USAGE_CODES.entrySet()) {
                if (explanation.contains(entry.getKey())) {
                    return entry.getValue();
                }
            }
        }
        return OTHER_USAGE;
    }
}
