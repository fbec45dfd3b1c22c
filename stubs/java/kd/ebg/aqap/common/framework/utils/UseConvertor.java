/* Stand-in for the host framework (not part of the plug-in): decides a payment's kind from its use. */
package kd.ebg.aqap.common.framework.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

public class UseConvertor {

    public static boolean isSalary(PaymentInfo info) {
        return useContains(info, "工资") || useContains(info, "代发");
    }

    public static boolean isReim(PaymentInfo info) {
        return useContains(info, "报销");
    }

    public static boolean isTransfer(PaymentInfo info) {
        return useContains(info, "内部转账") || useContains(info, "调拨");
    }

    private static boolean useContains(PaymentInfo info, String word) {
        return info.getUseCN() != null && info.getUseCN().contains(word);
    }
}
