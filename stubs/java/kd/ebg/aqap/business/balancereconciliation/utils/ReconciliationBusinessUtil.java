/* Stand-in for the host framework (not part of the plug-in): sets a statement's reconciliation state. */
package kd.ebg.aqap.business.balancereconciliation.utils;

import kd.ebg.aqap.common.model.BalanceReconciliationDetail;

public class ReconciliationBusinessUtil {

    public static void setBalanceReconciliationState(BalanceReconciliationDetail detail,
            BalanceReconciliationState state, String bankCode, String bankMsg) {
        detail.setState(state.name());
        detail.setBankCode(bankCode);
        detail.setBankMsg(bankMsg);
    }
}
