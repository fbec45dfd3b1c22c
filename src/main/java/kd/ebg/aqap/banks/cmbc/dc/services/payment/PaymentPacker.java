/*
 * Builds one transfer message under the transaction code the caller passes, with the payee
 * customer type also supplied by the caller. The body carries a new trnId, the payment's detail
 * sequence id as insId, payer and payee, a same-bank flag, a route flag from getLocalFlag, the
 * payee bank details, the amount and today's date.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment;

import java.math.BigDecimal;
import java.time.LocalDate;

import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.Constants;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Builds the single-payment transfer message (Xfer) for one payment.
 */
public class PaymentPacker implements Constants {

    public static String packPayMsg(PaymentInfo info, String code, String custType) throws EBServiceException {
        Element root = Packer.createMessageWithHead(code);
        Element xdataBody = JDomUtils.addChild(root, xDataBody);
        JDomUtils.addChild(xdataBody, trnId, Sequence.genSequence());
        JDomUtils.addChild(xdataBody, insId, info.getBankDetailSeqId());
        JDomUtils.addChild(xdataBody, acntNo, info.getAccNo());
        JDomUtils.addChild(xdataBody, acntToNo, info.getIncomeAccNo());
        JDomUtils.addChild(xdataBody, acntToName, info.getIncomeAccName());
        // 0 同行，1 跨行
        JDomUtils.addChild(xdataBody, externBank, info.is2SameBank() ? "0" : "1");
        JDomUtils.addChild(xdataBody, localFlag, getLocalFlag(info.getAmount()));
        JDomUtils.addChild(xdataBody, rcvCustType, custType);
        JDomUtils.addChild(xdataBody, bankCode, info.getIncomeCnaps());
        JDomUtils.addChild(xdataBody, bankName, info.getIncomeBankName());
        JDomUtils.addChild(xdataBody, bankAddr, info.getIncomeCity());
        // areaCode is always sent as an empty element.
        JDomUtils.addChild(xdataBody, areaCode, "");
        JDomUtils.addChild(xdataBody, amount, BigDecimalHelper.plain2(info.getAmount()));
        JDomUtils.addChild(xdataBody, explain, info.getExplanation());
        // actDate is the day the message is packed, as LocalDate.toString gives it, not a date
        // held by the payment.
        JDomUtils.addChild(xdataBody, actDate, LocalDate.now().toString());
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /**
     * The route, as the cmbc_dc_localflag item describes it for Xfer: 3 from one million up;
     * below it 5 on the online-banking interconnection route, else 2.
     */
    private static String getLocalFlag(BigDecimal payAmount) {
        // compareTo ignores scale, so 1000000 and 1000000.00 both give "3", while 999999.99 falls
        // to the configured route.
        if (payAmount.compareTo(new BigDecimal("1000000.00")) >= 0) {
            return "3";
        }
        // Below the threshold only the cyber flag from BankBusinessConfig decides; the payment
        // itself plays no part.
        return BankBusinessConfig.isCyberFlag() ? "5" : "2";
    }
}
