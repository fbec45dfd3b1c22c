/*
 * Stand-in for the host framework (not part of the plug-in): the host's shared bank-message
 * constants, holding only the keys the plug-in reads.
 */
package kd.ebg.egf.common.constant;

import java.util.HashMap;
import java.util.Map;

public class PropertiesConstants {

    private static final Map<String, String> VALUES = new HashMap<>(8);

    static {
        // the use text of a reimbursement payment
        VALUES.put("CLAIM_PAYMENT", "报销");
        // the bank's message that goes with E4014 when a detail query finds no records
        VALUES.put("ERROR_NOT_RECORD", "没有符合条件的记录");
        // what the first field of a dataStream header row contains
        VALUES.put("DEAL", "交易");
    }

    public static String getValue(String key) {
        return VALUES.get(key);
    }
}
