/* Stand-in for the host framework (not part of the plug-in): today's deposited balance. */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

public interface ITodayDepositBalBalance {

    EBBankBalanceResponse doBiz(BankBalanceRequest request);

    boolean match(BankBalanceRequest request);
}
