/* Stand-in for the host framework (not part of the plug-in): today's balance. */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

public interface IBalance {

    EBBankBalanceResponse doBiz(BankBalanceRequest request);

    boolean match(BankBalanceRequest request);
}
