/* Stand-in for the host framework (not part of the plug-in): the base of BalanceReconciliation implementations. */
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceReconciliationResponse;
import kd.ebg.egf.common.framework.communication.AbstractBankImpl;

public abstract class AbstractBalanceReconciliationImpl extends AbstractBankImpl<BankBalanceReconciliationRequest, EBBankBalanceReconciliationResponse> {

    public abstract boolean match(BankBalanceReconciliationRequest request);
}
