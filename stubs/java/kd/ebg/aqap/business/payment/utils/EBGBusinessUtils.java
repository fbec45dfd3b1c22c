/* Stand-in for the host framework (not part of the plug-in): sets payment states and finds payments. */
package kd.ebg.aqap.business.payment.utils;

import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

public class EBGBusinessUtils {

    public static void setPaymentState(PaymentInfo info, PaymentState state, String stateMsg, String bankCode,
            String bankMsg) {
        info.setStatus(state.getId());
        info.setStatusMsg(stateMsg);
        info.setBankStatus(bankCode);
        info.setBankMsg(bankMsg);
    }

    public static void setPaymentState(PaymentInfo[] infos, PaymentState state, String stateMsg, String bankCode,
            String bankMsg) {
        for (PaymentInfo info : infos) {
            setPaymentState(info, state, stateMsg, bankCode, bankMsg);
        }
    }

    /** The payment whose bank detail sequence id is seqId, or null. */
    public static PaymentInfo selectPaymentInfo(PaymentInfo[] infos, String seqId) {
        for (PaymentInfo info : infos) {
            if (info.getBankDetailSeqId().equals(seqId)) {
                return info;
            }
        }
        return null;
    }
}
