/* Stand-in for the host framework (not part of the plug-in): the statement with its state. */
package kd.ebg.aqap.business.balancereconciliation.bank;

import kd.ebg.aqap.common.model.BalanceReconciliationDetail;

public class EBBankQueryBalanceReconciliationResponse {

    private final BalanceReconciliationDetail detail;

    public EBBankQueryBalanceReconciliationResponse(BalanceReconciliationDetail detail) {
        this.detail = detail;
    }

    public BalanceReconciliationDetail getDetail() {
        return detail;
    }
}
