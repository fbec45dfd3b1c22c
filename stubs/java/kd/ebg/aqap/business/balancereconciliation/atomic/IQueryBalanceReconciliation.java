/* Stand-in for the host framework (not part of the plug-in): the QueryBalanceReconciliation business. */
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.aqap.business.balancereconciliation.bank.BankQueryBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankQueryBalanceReconciliationResponse;

public interface IQueryBalanceReconciliation {

    EBBankQueryBalanceReconciliationResponse doBiz(BankQueryBalanceReconciliationRequest request);

    boolean match(BankQueryBalanceReconciliationRequest request);
}
