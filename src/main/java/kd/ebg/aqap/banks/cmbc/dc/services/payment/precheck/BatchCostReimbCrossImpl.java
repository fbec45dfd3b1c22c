/*
 * Builds the BatchTransferCostReimb XML request for cross-bank cost reimbursement batches,
 * inheriting parse, query class, batch size and connection setup from BatchCostReimbPaymentImpl.
 * pack repeats the parent's header, payer, payType and Usage logic but writes its own fileContent.
 * Each payment becomes one record whose fields are joined by "|" and whose records are joined by
 * "^". filter turns those two characters inside values into "-" so the layout stays parseable.
 * Payer account, batch id and the reimbursement decision come from the first payment only.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.precheck;

import java.math.BigDecimal;
import java.math.RoundingMode;

import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.ExplanationUtil;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 批量费用报销（跨行）
 */
public class BatchCostReimbCrossImpl extends BatchCostReimbPaymentImpl {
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
        // The batch counts as reimbursement when the first payment's Chinese use, or its
        // explanation when non-empty, contains the CLAIM_PAYMENT property value.
        boolean isReimed = firstInfo.getUseCN().contains(PropertiesConstants.getValue("CLAIM_PAYMENT")) ||
                (!StringUtils.isEmpty(firstInfo.getExplanation()) && firstInfo.getExplanation().contains(PropertiesConstants.getValue("CLAIM_PAYMENT")));
        if(isReimed){
            payType = "2";
            // Usage then comes from mapping the first payment's explanation and amount to a bank
            // code, replacing the default "4111".
            usage = ExplanationUtil.convertExplToBank(firstInfo.getExplanation(),firstInfo.getAmount());
        }
        JDomUtils.addChild(body, "payType", payType);
        // Row count equals the number of records written to fileContent below.
        JDomUtils.addChild(body, "totalRow", ""+infos.length);
        // Rounded half-up, so 12.345 is sent as "12.35".
        JDomUtils.addChild(body, "totalAmt", request.getTotalAmount().setScale(2, RoundingMode.HALF_UP).toString());
        JDomUtils.addChild(body, "fileContent", getCrossFileContent(infos));
        JDomUtils.addChild(body, "Usage", usage);
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /**
     * Record layout per payment: payee account|payee name|empty region code|explanation|limit
     * flag|CNAPS number|detail sequence id|amount. Two payments give "record1^record2", with no
     * trailing "^".
     */
    private String getCrossFileContent(PaymentInfo[] infos) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < infos.length; i++) {
            app(buffer, infos[i].getIncomeAccNo());    // 收款方账号
            app(buffer, infos[i].getIncomeAccName());  // 收款方账名
            app(buffer, "");                           // 收款账号省市编号
            String explanation=infos[i].getExplanation();
            // Explanation is cut to its first 20 characters before filtering.
            app(buffer, formatString(explanation, 20));            // 汇款用途
            app(buffer, getFlag(infos[i]));            // 突破额度标志
            app(buffer, infos[i].getIncomeCnaps());    // 收款方联行号
            app(buffer, infos[i].getBankDetailSeqId());         // 业务编号
            // Amount is the last field, so it is appended without the trailing "|".
            appEnd(buffer, BigDecimalHelper.plain2(infos[i].getAmount()));           // 转账金额
            // 末尾不加行分隔符
            if (i != infos.length - 1) {
                buffer.append("^");
            }
        }
        return buffer.toString();
    }

    private static void app(StringBuilder buffer, String field) {
        buffer.append(filter(field)).append("|");
    }

    private static void appEnd(StringBuilder buffer, String field) {
        buffer.append(filter(field));
    }

    /**
     * Null or empty values become "", and separator characters become "-", so a value "A|B^C" is
     * sent as "A-B-C".
     */
    private static String filter(String data) {
        if (StringUtils.isEmpty(data)) {
            return "";
        }
        data = StringUtils.replace(data, "|", "-");
        data = StringUtils.replace(data, "^", "-");
        return data;
    }

    /**
     * 格式化说明
     * 若超过指定长度则截取前length个字符
     */
    private static String formatString(String string, int length){
        // Length counts Java chars, so a 25-character explanation keeps characters 0 to 19.
        if (StringUtils.isEmpty(string)) {
            return "";
        }
        if (string.length() > length) {
            return string.substring(0, length);
        }
        return string;
    }

    /**
     * 突破额度标志：网银标志返回11，金额低于100万返回6，否则返回7
     */
    private String getFlag(PaymentInfo info){
        // When the cyber flag config is on, "11" is returned for every amount; otherwise 999999.99
        // gives "6" and exactly 1000000.00 gives "7", because the comparison is strict.
        BigDecimal threshold=new BigDecimal("1000000.00");
        if(BankBusinessConfig.isCyberFlag()){
            return "11";
        }else  if(threshold.compareTo(info.getAmount()) > 0){
            return "6";
        }else {
            return "7";
        }
    }
}
