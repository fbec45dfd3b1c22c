/* Stand-in for the host framework (not part of the plug-in): history balance. */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;

import java.time.LocalDate;

public interface IHisBalance {

    EBBankBalanceResponse doBiz(BankBalanceRequest request);

    boolean match(BankBalanceRequest request);

    int queryDays();

    LocalDate limitDate();
}
