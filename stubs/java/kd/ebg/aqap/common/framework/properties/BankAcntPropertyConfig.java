/* Stand-in for the host framework (not part of the plug-in): account-level parameters. */
package kd.ebg.aqap.common.framework.properties;

import kd.ebg.egf.common.context.RequestContextUtils;

public class BankAcntPropertyConfig {

    public static final String ACC_TYPE_KEY = "acc_type";

    /** The account's type, as the host settings give it for the account, or null. */
    public static String getAccType(String accNo) {
        return RequestContextUtils.getRequestContext().getAcntConfigValue(accNo, ACC_TYPE_KEY);
    }
}
