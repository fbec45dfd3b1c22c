/*
 * Builds the batchCostReimb request XML for salary and reimbursement batches. packPay lets the
 * first payment decide the batch-wide payType and usage. It defaults to "1" and "4111" and
 * switches to "2" and an ExplanationUtil code when that payment's use or explanation contains the
 * CLAIM_PAYMENT property value. The same usage value is written into every cross-bank row and into
 * the Usage element. getFileContent with a usage argument writes five-field rows for same-bank
 * payees and eight-field rows for others; the other-bank rows take their channel code and clearing
 * number from config and from getSettNo's repository lookup. Rows use "|" between fields and "^"
 * between rows, with filter replacing those characters inside values.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salary;

import java.math.BigDecimal;

import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.Constants;
import kd.ebg.aqap.banks.cmbc.dc.services.ExplanationUtil;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.framework.utils.UseConvertor;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.SettBankKeyWordsRepository;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class PayPacker implements Constants {
    public static String packPay(PaymentInfo[] paymentInfos, String code) throws EBServiceException {
        // Only the first payment is inspected for payType and usage, so the whole batch follows
        // its use and explanation.
        PaymentInfo info = paymentInfos[0];
        Element root = Packer.createMessageWithHead(code);
        Element xdataBody = JDomUtils.addChild(root, "xDataBody");
        JDomUtils.addChild(xdataBody, "trnId", Sequence.genSequence());
        JDomUtils.addChild(xdataBody, "insId", paymentInfos[0].getBankBatchSeqId());
        JDomUtils.addChild(xdataBody, "PayerAcNo", paymentInfos[0].getAccNo());
        String type = "1";
        String usage = "4111";
        // True when either the Chinese use text or a non-empty explanation contains the
        // CLAIM_PAYMENT value.
        boolean isReimed = info.getUseCN().contains(PropertiesConstants.getValue("CLAIM_PAYMENT"))
                || (!StringUtils.isEmpty(info.getExplanation()) && info.getExplanation().contains(PropertiesConstants.getValue("CLAIM_PAYMENT")));
        if (isReimed) {
            type = "2";
            usage = ExplanationUtil.convertExplToBank(info.getExplanation(), info.getAmount());
        }
        JDomUtils.addChild(xdataBody, "payType", type);
        JDomUtils.addChild(xdataBody, "totalRow", "" + paymentInfos.length);
        BigDecimal total = getTotalAmt(paymentInfos);
        JDomUtils.addChild(xdataBody, "totalAmt", BigDecimalHelper.plain2(total));
        // fileContent is built with the usage chosen above, so the rows and the Usage element
        // always carry the same value.
        JDomUtils.addChild(xdataBody, "fileContent", getFileContent(paymentInfos, usage));
        JDomUtils.addChild(xdataBody, "Usage", usage);

        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /**
     * Five fields per row: payee account, name, explanation cut to 20 characters, amount, then the
     * detail sequence id last with no trailing "|".
     */
    public static String getFileContent(PaymentInfo[] infos) {

        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < infos.length; i++) {
            app(buffer, infos[i].getIncomeAccNo());//收款账号
            app(buffer, infos[i].getIncomeAccName());//收款人名
            String explanation = infos[i].getExplanation();
            app(buffer, formatString(explanation, 20));//交易用途
            app(buffer, BigDecimalHelper.plain2(infos[i].getAmount()));//金额
            appEnd(buffer, infos[i].getBankDetailSeqId());//交易行外序号
            if (i != (infos.length - 1))

                buffer.append("^");//一行

        }

        return buffer.toString();
    }

    public static String getFileContent(PaymentInfo[] infos, String usage) {
        // The cyber flag is read once, before the loop, and applies to every non-salary cross-bank
        // row.
        boolean localFlag = BankBusinessConfig.isCyberFlag();
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < infos.length; i++) {
            app(buffer, infos[i].getIncomeAccNo());//收款账号
            app(buffer, infos[i].getIncomeAccName());//收款人名
            // Same-bank rows have five fields in the order account, name, explanation, amount,
            // sequence id.
            if (infos[i].is2SameBank()) {//行内
                String explanation = infos[i].getExplanation();
                app(buffer, formatString(explanation, 20));
                app(buffer, BigDecimalHelper.plain2(infos[i].getAmount()));//金额
                appEnd(buffer, infos[i].getBankDetailSeqId());//交易行外序号
            } else {
                // Other-bank rows have eight fields: account, name, usage, explanation, channel
                // code, clearing number, sequence id and amount. The amount comes last here,
                // unlike same-bank rows.
                app(buffer, usage);
                String explanation = infos[i].getExplanation();
                app(buffer, formatString(explanation, 20));


                // Salary rows always use "11" with the looked-up clearing number; non-salary rows
                // do the same only when the cyber flag is on.
                if (UseConvertor.isSalary(infos[i])) {
                    app(buffer, "11");
                    app(buffer, getSettNo(infos[i].getIncomeBankName(), infos[i].getIncomeCnaps()));//联行号
                } else {
                    if (localFlag) {
                        app(buffer, "11");
                        app(buffer, getSettNo(infos[i].getIncomeBankName(), infos[i].getIncomeCnaps()));//联行号
                    } else {
                        // Otherwise amounts up to and including 1,000,000 get "6" and larger ones
                        // "7", with the raw CNAPS number. For example 1,000,000.00 gives "6" and
                        // 1,000,000.01 gives "7"; the batchXfer getFlag gives "7" for exactly
                        // 1,000,000.00.
                        app(buffer, infos[i].getAmount().compareTo(new BigDecimal("1000000")) <= 0 ? "6" : "7");
                        app(buffer, infos[i].getIncomeCnaps());
                    }
                }
                app(buffer, infos[i].getBankDetailSeqId());//交易行外序号
                appEnd(buffer, BigDecimalHelper.plain2(infos[i].getAmount()));//金额
            }

            if (i != (infos.length - 1))
                buffer.append("^");//一行
        }
        return buffer.toString();
    }

    // 按收款行名匹配清算行号，未匹配时返回默认值
    public static String getSettNo(String incomeBankName, String defaultValue) {
        // The repository bean is fetched and queried once per call, and so once per qualifying
        // row.
        SettBankKeyWordsRepository settBankKeyWordsRepository = SpringContextUtil.getBean(SettBankKeyWordsRepository.class);
        String recBankNo = settBankKeyWordsRepository.matchBankNoByKey(incomeBankName);
        // An empty match falls back to defaultValue; the callers pass the payee's CNAPS number
        // there.
        if (StringUtils.isEmpty(recBankNo)) {
            return defaultValue;
        } else {
            return recBankNo;
        }
    }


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
        // Sums the amounts from BigDecimalHelper.ZERO through BigDecimalHelper.add; the result
        // becomes totalAmt.
        BigDecimal total = BigDecimalHelper.ZERO;
        for (int i = 0; i < paymentInfos.length; i++) {
            total = BigDecimalHelper.add(total, paymentInfos[i].getAmount());
        }
        return total;
    }

    private static String formatString(String string, int length) {
        // Empty input gives ""; longer input is cut, so 25 characters with length 20 keep the
        // first 20.
        if (StringUtils.isEmpty(string)) {
            return "";
        }
        if (string.length() > length) {
            return string.substring(0, length);
        }
        return string;
    }
}
