/* Stand-in for the host framework (not part of the plug-in): the base of BalanceStatement implementations. */
package kd.ebg.aqap.business.balancereconciliation.atomic;

import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceStatementResponse;
import kd.ebg.egf.common.framework.communication.AbstractBankImpl;

public abstract class AbstractBalanceStatementImpl extends AbstractBankImpl<BankBalanceStatementRequest, EBBankBalanceStatementResponse> {

    public abstract boolean match(BankBalanceStatementRequest request);
}
