/* Stand-in for the host framework (not part of the plug-in): payment helpers. */
package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.model.PaymentInfo;

public class PaymentUtil {

    /** Records the payment's detail sequence id as its KD flag id. */
    public static void setKdFlagIDByBankDetailSeqID(PaymentInfo info) {
        info.setKdFlagID(info.getBankDetailSeqId());
    }
}
