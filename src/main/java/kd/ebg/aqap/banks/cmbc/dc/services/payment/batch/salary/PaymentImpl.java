/*
 * Plugs the batchCostReimb batch of salary and reimbursement payments into the payment framework.
 * match accepts only same-bank payees whose payer account is not a company sub-account, marking
 * the payment as individual along the way. pack uses the salary PayPacker, parse uses the
 * salarynew PayParser, and queries go through QueryPayImpl, with up to 1000 payments per request.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salary;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salarynew.PayParser;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.framework.utils.UseConvertor;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public class PaymentImpl extends AbstractPayImpl {
    public PaymentImpl() throws EBServiceException {
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setUri(Packer.getURL());
    }

    @Override
    public int getBatchSize() {
        return 1000;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "ebg_developer";
    }

    @Override
    public String getBizCode() {
        return "batchCostReimb";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("批量代发代报销",
                "PaymentImpl_2", "ebg-aqap-banks-cmbc-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        String subBizType = paymentInfo.getSubBizType();
        // setIndividual(true) runs before the checks, so it stays set even when the method returns
        // false.
        if ("pay_for_salary".equalsIgnoreCase(subBizType)) {
            paymentInfo.setIndividual(true);
            // Salary payments need a same-bank payee and a payer that is not a company
            // sub-account. Reimbursements also need is2Merge. A pay_for_salary payment that is
            // neither falls through, fails the "pay" test below and is rejected.
            if (UseConvertor.isSalary(paymentInfo)) {
                //行内代发，非对公子账户
                return paymentInfo.is2SameBank() && !BankBusinessConfig.isCompanySubAc(paymentInfo.getAccNo());
            } else if (UseConvertor.isReim(paymentInfo))
                return paymentInfo.is2SameBank() && !BankBusinessConfig.isCompanySubAc(paymentInfo.getAccNo()) && paymentInfo.is2Merge();
        }
        // Salary payments sent with subBizType "pay" get the same same-bank and sub-account rules.
        // The batchXfer match rejects salary payments, so those rules decide whether this service
        // takes them.
        if ("pay".equalsIgnoreCase(subBizType) && UseConvertor.isSalary(paymentInfo)) {
            paymentInfo.setIndividual(true);
            return paymentInfo.is2SameBank() && !BankBusinessConfig.isCompanySubAc(paymentInfo.getAccNo());
        }
        return false;

    }

    @Override
    public String pack(BankPayRequest request) {
        // The code passed matches getBizCode and becomes the message head code.
        return PayPacker.packPay(request.getPaymentInfoAsArray(), "batchCostReimb");
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        return PayParser.parsePay(request.getPaymentInfoAsArray(), responseStr);
    }

}
