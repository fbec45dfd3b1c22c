/*
 * Packs a company-account Xfer transfer message from a payment array, handing all message building
 * to PaymentPacker.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.company;

import kd.ebg.aqap.banks.cmbc.dc.services.Constants;
import kd.ebg.aqap.banks.cmbc.dc.services.payment.PaymentPacker;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;

/**
 * 民生银行直联转账（公司账户）
 *
 */
public class PayPacker implements Constants {


    /**
     * 公司账户包含对公以及对私
     */
    public static String packPay(PaymentInfo[] paymentInfos) throws EBServiceException {
        // Only the first element is packed, so later payments are ignored and an empty array
        // throws on the index; individual payees send "2", others "1".
        return PaymentPacker.packPayMsg(paymentInfos[0], "Xfer", paymentInfos[0].getIndividual() ? "2" : "1");
    }

}
