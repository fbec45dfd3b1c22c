/* Stand-in for the host framework (not part of the plug-in): the query of a submitted batch's result. */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;

public interface IQueryPay {

    EBBankPayResponse doBiz(BankPayRequest request);
}
