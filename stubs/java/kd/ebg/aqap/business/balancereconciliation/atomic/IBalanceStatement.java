/* Stand-in for the host framework (not part of the plug-in): the BalanceStatement business. */
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceStatementResponse;

public interface IBalanceStatement {

    EBBankBalanceStatementResponse doBiz(BankBalanceStatementRequest request);

    boolean match(BankBalanceStatementRequest request);
}
