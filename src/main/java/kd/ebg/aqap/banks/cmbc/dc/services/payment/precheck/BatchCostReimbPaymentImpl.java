/*
 * Implements the BatchTransferCostReimb batch payment. pack builds the XML request and parse hands
 * the bank reply to the salarynew PayParser, while results are queried through the salary
 * QueryPayImpl. The request carries a Sequence transaction id, the first payment's batch id and
 * payer account, a payType and Usage chosen from that payment, the rounded total and record
 * content from the salary PayPacker. configFactory points the connection at Packer's URL.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.precheck;

import java.math.RoundingMode;

import kd.ebg.aqap.banks.cmbc.dc.services.ExplanationUtil;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salary.PayPacker;
import kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salarynew.PayParser;
import kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salary.QueryPayImpl;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 批量费用报销付款
 */
public class BatchCostReimbPaymentImpl extends AbstractPayImpl {

    @Override
    public int getBatchSize() {
        return 5000;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPayImpl.class;
    }

    @Override
    public String pack(BankPayRequest request) {
        PaymentInfo[] infos = request.getPaymentInfoAsArray();
        PaymentInfo firstInfo = infos[0];
        Element root = Packer.createMessageWithHead("BatchTransferCostReimb");
        Element body = JDomUtils.addChild(root, "xDataBody");
        JDomUtils.addChild(body, "trnId", Sequence.genSequence());
        JDomUtils.addChild(body, "insId", infos[0].getBankBatchSeqId());
        JDomUtils.addChild(body, "payerAcNo", infos[0].getAccNo());
        String payType = "1";
        String usage ="4111";
        // The decision rests on the first payment alone: its Chinese use, or its non-empty
        // explanation, must contain the CLAIM_PAYMENT property value; payType then becomes "2" and
        // Usage is derived from that payment's explanation and amount.
        boolean isReimed = firstInfo.getUseCN().contains(PropertiesConstants.getValue("CLAIM_PAYMENT")) ||
                (!StringUtils.isEmpty(firstInfo.getExplanation()) && firstInfo.getExplanation().contains(PropertiesConstants.getValue("CLAIM_PAYMENT")));
        if(isReimed){
            payType = "2";
            usage = ExplanationUtil.convertExplToBank(firstInfo.getExplanation(),firstInfo.getAmount());
        }
        JDomUtils.addChild(body, "payType", payType);
        JDomUtils.addChild(body, "totalRow", ""+infos.length);
        // Rounded half-up to two decimals.
        JDomUtils.addChild(body, "totalAmt", request.getTotalAmount().setScale(2, RoundingMode.HALF_UP).toString());
        // Unlike the cross-bank subclass, this class takes its record content from the salary
        // PayPacker.
        JDomUtils.addChild(body, "fileContent", PayPacker.getFileContent(infos));
        JDomUtils.addChild(body, "Usage", usage);
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());

    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String response) {
        // The reply is matched against the same payment array that was packed.
        return PayParser.parsePay(request.getPaymentInfoAsArray(), response);
    }

    @Override
    public String getDeveloper() {
        return "hhm";
    }

    @Override
    public String getBizCode() {
        return "BatchTransferCostReimb";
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
