/*
 * Packs an individual-account Xfer transfer message, refusing batches before handing the single
 * payment to PaymentPacker.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.individual;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.services.Constants;
import kd.ebg.aqap.banks.cmbc.dc.services.payment.PaymentPacker;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;

/**
 * 民生银行直联转账（个人账户（包含对私））
 *
 */
public class PayPacker implements Constants {

    /**
     * 个人账户（包含对私），不支持批量
     */
    public static String packPay(PaymentInfo[] paymentInfos) throws EBServiceException {
        // More than one payment is rejected with a localized EBServiceException, because Xfer
        // carries one transfer; an empty array passes this check and fails at the index below.
        if (paymentInfos.length > 1) {
            throw new EBServiceException(ResManager.loadKDString("转账交易(Xfer)不支持批量。", "PayPacker_2", "ebg-aqap-banks-cmbc-dc",
                    new Object[0]));
        }
        // Same call as the company packer: "2" when the payee is individual, otherwise "1".
        return PaymentPacker.packPayMsg(paymentInfos[0], "Xfer", paymentInfos[0].getIndividual() ? "2" : "1");
    }

}
