/*
 * Implements the batchTransferXfer batch payment by joining the batch PayPacker for the request,
 * the salarynew PayParser for the reply and the batch QueryPayImpl for follow-up queries. Up to
 * 5000 payments go into one request, and configFactory targets Packer's URL.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.precheck;

import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.PayPacker;
import kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salarynew.PayParser;
import kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.QueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

/**
 * 转账批量付款
 */
public class BatchTransferXferPaymentImpl extends AbstractPayImpl {

    @Override
    public int getBatchSize() {
        return 5000;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest request){
        // The whole payment array is packed under the transaction name "batchTransferXfer", the
        // same string getBizCode returns.
        return PayPacker.packPay(request.getPaymentInfoAsArray(),"batchTransferXfer");

    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String response) {
        // Parsing reuses the salarynew parser shared with the cost reimbursement batch.
        return PayParser.parsePay(request.getPaymentInfoAsArray(), response);
    }

    @Override
    public String getDeveloper() {
        return "hhm";
    }

    @Override
    public String getBizCode() {
        return "batchTransferXfer";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // Always false, so this implementation never claims a payment through match.
        return false;
    }

    @Override
    public void configFactory(ConnectionFactory connectionFactory) {
        connectionFactory.setUri(Packer.getURL());
    }
}
