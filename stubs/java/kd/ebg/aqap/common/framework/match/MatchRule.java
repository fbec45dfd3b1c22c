/* Stand-in for the host framework (not part of the plug-in): builds a detail's receipt number from the
 * account, the trade date and the serial number in the detail's JSON. */
package kd.ebg.aqap.common.framework.match;

import com.alibaba.fastjson.JSONObject;

public class MatchRule {

    private static final MatchRule INSTANCE = new MatchRule();

    public static MatchRule getInstance() {
        return INSTANCE;
    }

    public String getReceiptNo(String accNo, String transDate, String json) {
        return accNo + "-" + transDate + "-" + JSONObject.parseObject(json).getString("serialNo");
    }
}
