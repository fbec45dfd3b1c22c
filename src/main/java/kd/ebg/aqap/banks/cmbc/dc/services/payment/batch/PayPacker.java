/*
 * Builds the batchXfer request XML for a group of payments. packPay writes the message head
 * through Packer, then an xDataBody holding a generated transaction id, the batch id and payer
 * account taken from the first payment, the row count, the summed amount and a fileContent string.
 * getFileContent turns each payment into one row of fields ended by "|", with rows joined by "^".
 * filter replaces those two characters inside any field with "-", so a value cannot shift the
 * columns. getFlag picks each row's leading type code from the payee bank, the amount and
 * BankBusinessConfig.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.batch;

import java.math.BigDecimal;

import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.Constants;
import kd.ebg.aqap.banks.cmbc.dc.services.ExplanationUtil;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.business.payment.utils.PaymentUtil;
import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class PayPacker implements Constants {

    /**
     * The array must hold at least one payment, because paymentInfos[0] supplies the batch-level
     * fields.
     */
    public static String packPay(PaymentInfo[] paymentInfos, String code) throws EBServiceException {
        Element root = Packer.createMessageWithHead(code);
        Element xdataBody = JDomUtils.addChild(root, "xDataBody");
        JDomUtils.addChild(xdataBody, "trnId", Sequence.genSequence());
        // insId and payerAcct come only from the first payment, so every payment in the array is
        // expected to share the batch id and payer account.
        JDomUtils.addChild(xdataBody, "insId", paymentInfos[0].getBankBatchSeqId());
        JDomUtils.addChild(xdataBody, "payerAcct", paymentInfos[0].getAccNo());
        JDomUtils.addChild(xdataBody, "payType", "0");
        JDomUtils.addChild(xdataBody, "totalRow", "" + paymentInfos.length);
        BigDecimal total = getTotalAmt(paymentInfos);
        // The total goes through the same plain2 formatter as each row's amount, so the header
        // total and the row amounts use one format.
        JDomUtils.addChild(xdataBody, "totalAmt", BigDecimalHelper.plain2(total));
        JDomUtils.addChild(xdataBody, "fileContent", getFileContent(paymentInfos));


        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    private static String getFileContent(PaymentInfo[] infos) throws EBServiceException {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < infos.length; i++) {

            // Fields are positional: fourteen fields each followed by "|", then the amount with no
            // trailing separator, so reordering or dropping a field shifts every later column.
            app(buffer, getFlag(infos[i]));//交易类型
            app(buffer, infos[i].getBankDetailSeqId());//笔序号

            app(buffer, "");//中转标识
            app(buffer, "");//个人代码
            app(buffer, infos[i].is2Individual() ? "1" : "0");//是否个人
            app(buffer, infos[i].getIncomeAccNo());//收款账号
            app(buffer, infos[i].getIncomeAccName());//收款人名
            // Same-bank payees get empty clearing-number and bank-name fields; only other-bank
            // payees carry them.
            app(buffer, infos[i].is2SameBank() ? "" : infos[i].getIncomeCnaps());//联行号
            app(buffer, infos[i].is2SameBank() ? "" : infos[i].getIncomeBankName());//联行清算名
            if (BankBusinessConfig.isAddKDFlagToPay()) {//当配置开关打开才会走有这种业务
                // This call runs before BizNoUtil.cont reads the detail sequence id, and the
                // combined explanation is then cut to its first 20 characters.
                PaymentUtil.setKdFlagIDByBankDetailSeqID(infos[i]);
                String explanation = BizNoUtil.cont(infos[i].getBankDetailSeqId(), infos[i].getExplanation());
                app(buffer, explanation.length() > 20 ? explanation.substring(0, 20) : explanation);
            } else {
                String explanation = infos[i].getExplanation();
                // Explanations longer than 20 characters are cut; for example, 25 characters keep
                // the first 20. No explanation gives an empty field.
                app(buffer, explanation != null && explanation.length() > 20 ? explanation.substring(0, 20) : explanation);
            }
            app(buffer, "0");//货币代码
            app(buffer, "");//双方核对信息
            app(buffer, "");//收方名称2
            // Only individual payees get a usage code, derived by ExplanationUtil from the
            // explanation and amount; corporate payees get an empty field.
            if (infos[i].is2Individual()) {
                //个人付款根据用途自动转换为银行用途代码
                String useCode = ExplanationUtil.convertExplToBank(infos[i].getExplanation(), infos[i].getAmount());
                app(buffer, useCode);
            } else {
                app(buffer, "");
            }
            appEnd(buffer, BigDecimalHelper.plain2(infos[i].getAmount()));
            // "^" goes only between rows, so three payments produce two separators and no trailing
            // one.
            if (i != (infos.length - 1))

                buffer.append("^");//一行
        }

        return buffer.toString();
    }

    /**
     * Every field except the last in a row goes through here, so each is filtered and then closed
     * with "|".
     */
    private static void app(StringBuilder buffer, String field) {
        buffer.append(filter(field)).append("|");
    }

    private static void appEnd(StringBuilder buffer, String field) {
        buffer.append(filter(field));
    }

    // 替换字段中的分隔符
    private static String filter(String data) {
        // Empty values become an empty field; for example "A|B^C" becomes "A-B-C".
        if (StringUtils.isEmpty(data)) {
            return "";
        }
        data = StringUtils.replace(data, "|", "-");
        data = StringUtils.replace(data, "^", "-");

        return data;
    }

    private static BigDecimal getTotalAmt(PaymentInfo[] paymentInfos) {
        // Sums the amounts from BigDecimalHelper.ZERO through BigDecimalHelper.add.
        BigDecimal total = BigDecimalHelper.ZERO;
        for (int i = 0; i < paymentInfos.length; i++) {
            total = BigDecimalHelper.add(total, paymentInfos[i].getAmount());
        }
        return total;
    }

    /**
     * Same-bank payments get "0". Other payments below 1,000,000.00 get "11" when the cyber flag
     * is on and "6" when it is off; 1,000,000.00 or more gets "7". For example 999,999.99 gives
     * "6" or "11", but exactly 1,000,000.00 compares equal, not greater, and gives "7".
     */
    private static String getFlag(PaymentInfo info) {
        if (info.is2SameBank()) {//行内
            return "0";
        } else {
            BigDecimal threshold = new BigDecimal("1000000.00");
            if (threshold.compareTo(info.getAmount()) > 0) {
                if (BankBusinessConfig.isCyberFlag()) {
                    return "11";
                } else {
                    return "6";
                }
            } else {
                return "7";
            }
        }
    }

}
