/* Stand-in for the host framework (not part of the plug-in): the base of QueryBalanceReconciliation implementations. */
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.aqap.business.balancereconciliation.bank.BankQueryBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankQueryBalanceReconciliationResponse;
import kd.ebg.egf.common.framework.communication.AbstractBankImpl;

public abstract class AbstractQueryBalanceReconciliationImpl extends AbstractBankImpl<BankQueryBalanceReconciliationRequest, EBBankQueryBalanceReconciliationResponse> {

    public abstract boolean match(BankQueryBalanceReconciliationRequest request);
}
