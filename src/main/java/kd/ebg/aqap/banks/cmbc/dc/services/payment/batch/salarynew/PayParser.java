/*
 * Reads the bank's immediate reply to a batch submission and sets one state for the whole batch.
 * Header code "0" means the bank accepted the batch, so it becomes SUBMITED and the final result
 * is left to a later query. Four listed codes become FAIL, any other code becomes UNKNOWN, and a
 * parse exception also becomes UNKNOWN.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salarynew;

import com.google.common.collect.Lists;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.services.Constants;
import kd.ebg.aqap.banks.cmbc.dc.services.Parser;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class PayParser implements Constants {
    public static EBBankPayResponse parsePay(PaymentInfo[] paymentInfos, String rspStr) throws EBServiceException {
        try {
            Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
            BankResponse bankResponse = Parser.parseResponse(root);

            if (!"0".equalsIgnoreCase(bankResponse.getResponseCode())) {

                // Only these four codes are taken as a definite rejection; any other non-zero code
                // leaves the outcome uncertain.
                if ("W3076".equalsIgnoreCase(bankResponse.getResponseCode()) || "validation.usage.for.transfer.error".equalsIgnoreCase(bankResponse.getResponseCode()) ||
                        "10109".equalsIgnoreCase(bankResponse.getResponseCode()) || "E9108".equalsIgnoreCase(bankResponse.getResponseCode())) {
                    EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, ResManager.loadKDString("交易失败", "PayParser_0", "ebg-aqap-banks-cmbc-dc", new Object[0]), bankResponse.getResponseCode(), bankResponse.getResponseMessage());
                } else {
                    EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易结果未知", "PayParser_1", "ebg-aqap-banks-cmbc-dc", new Object[0]), bankResponse.getResponseCode(), bankResponse.getResponseMessage());
                }
            } else {
                // Acceptance is not a final result, so no bank code or message is stored here.
                EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.SUBMITED, ResManager.loadKDString("银行已接收", "PayParser_2", "ebg-aqap-banks-cmbc-dc", new Object[0]), "", "");
            }
        } catch (Exception e) {
            // Covers XML that won't parse and any error from Parser.parseResponse; the exception
            // message goes into the status text.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("交易结果未知：%s。", "PayParser_6", "ebg-aqap-banks-cmbc-dc", new Object[0]), e.getMessage()), "", "");
        }
        return new EBBankPayResponse(Lists.newArrayList(paymentInfos));
    }

}
