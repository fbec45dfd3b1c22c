/* Stand-in for the host framework (not part of the plug-in): the request about one statement. */
package kd.ebg.aqap.business.balancereconciliation.bank;

import kd.ebg.aqap.common.model.BalanceReconciliationDetail;

public class BankQueryBalanceReconciliationRequest {

    private final BalanceReconciliationDetail detail;

    public BankQueryBalanceReconciliationRequest(BalanceReconciliationDetail detail) {
        this.detail = detail;
    }

    public BalanceReconciliationDetail getDetail() {
        return detail;
    }
}
