/* Stand-in for the host framework (not part of the plug-in): the BalanceReconciliation business. */
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceReconciliationResponse;

public interface IBalanceReconciliation {

    EBBankBalanceReconciliationResponse doBiz(BankBalanceReconciliationRequest request);

    boolean match(BankBalanceReconciliationRequest request);
}
