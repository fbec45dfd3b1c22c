/* Stand-in for the host framework (not part of the plug-in): today's details. */
package kd.ebg.aqap.business.detail.atomic;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;

public interface IDetail {

    EBBankDetailResponse doBiz(BankDetailRequest request);

    boolean match(BankDetailRequest request);
}
