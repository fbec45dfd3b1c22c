/* Stand-in for the host framework (not part of the plug-in): the base of payment implementations. */
package kd.ebg.aqap.business.payment.atomic;

import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.communication.AbstractBankImpl;

public abstract class AbstractPayImpl extends AbstractBankImpl<BankPayRequest, EBBankPayResponse> {

    public abstract boolean match(PaymentInfo paymentInfo);

    public abstract int getBatchSize();

    /** The class the host runs to query the result of what this class submitted. */
    public abstract Class<? extends IQueryPay> defaultQueryClass();
}
