/*
 * Builds the batchCostReimbNew request XML for a batch of salary or reimbursement payments.
 * packPay takes the header values (batch id, payer account, pay type, merge mode, use code) from
 * the first payment, and the count and total amount from all of them. getFileContent turns each
 * payment into one '|'-delimited row and joins the rows with '^'. filter replaces those two
 * separators inside field values so a value cannot shift the fields of a row.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salarynew;

import java.math.BigDecimal;
import java.util.List;

import kd.ebg.aqap.banks.cmbc.dc.services.Constants;
import kd.ebg.aqap.banks.cmbc.dc.services.ExplanationUtil;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.common.core.utils.Sequence;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.utils.BigDecimalHelper;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class PayPacker implements Constants {

    /**
     * The list must not be empty, since get(0) fails on an empty list, and the first payment's
     * values stand for the whole batch in the header.
     */
    public static String packPay(List<PaymentInfo> paymentInfos) throws EBServiceException {
    	PaymentInfo info = paymentInfos.get(0);
        Element root = Packer.createMessageWithHead("batchCostReimbNew");
        Element xdataBody = JDomUtils.addChild(root, "xDataBody");
        JDomUtils.addChild(xdataBody, "trnId", Sequence.genSequence());//生成唯一的交易流水ID
        JDomUtils.addChild(xdataBody, "insId", info.getBankBatchSeqId());//批次号
        JDomUtils.addChild(xdataBody, "PayerAcNo", info.getAccNo());
        String type = "1";//代发工资
        String usage = "4111";
        // && binds tighter than ||, so the explanation is only searched when it is non-empty. A
        // match in the use text or the explanation makes the batch a reimbursement: type 2, with
        // the use code worked out from the first payment's explanation and amount. Otherwise it is
        // salary, type 1, with use code 4111.
        boolean isReimed = info.getUseCN().contains(PropertiesConstants.getValue("CLAIM_PAYMENT"))
            	||!StringUtils.isEmpty(info.getExplanation()) && info.getExplanation().contains(PropertiesConstants.getValue("CLAIM_PAYMENT"));
        if (isReimed) {
        	type = "2";//代报销
        	usage = ExplanationUtil.convertExplToBank(info.getExplanation(), info.getAmount());
        }
        JDomUtils.addChild(xdataBody, "payType", type);//代发工资、代报销标志 1 2
        JDomUtils.addChild(xdataBody, "payModel", info.is2Merge() ? "1" : "0");//汇款单据模式
        JDomUtils.addChild(xdataBody, "totalRow", "" + paymentInfos.size());//笔数
        BigDecimal total = getTotalAmt(paymentInfos);
        JDomUtils.addChild(xdataBody, "totalAmt", BigDecimalHelper.plain2(total));//总金额
        JDomUtils.addChild(xdataBody, "fileContent", getFileContent(paymentInfos));//交易内容。文件格式内容
        JDomUtils.addChild(xdataBody, "Usage", usage);//用途代码

        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /**
     * Each row has 14 fields: detail id, account, name, use code, memo, cross-bank flag, customer
     * no, bank name, CNAPS, detail id again, province, city, currency, amount. So a same-bank row
     * looks like "D1|acct|name||memo|0||bank||D1||||amount".
     */
    private static String getFileContent(List<PaymentInfo> infos) {
        StringBuilder buffer = new StringBuilder();
        for (int i = 0; i < infos.size(); i++) {
            app(buffer, infos.get(i).getBankDetailSeqId());//明细流水号
            app(buffer, infos.get(i).getIncomeAccNo());//收方帐号
            app(buffer, infos.get(i).getIncomeAccName());//收方姓名
            String explanation = infos.get(i).getExplanation();
            // Only payments flagged as individual get their own use code worked out per row; the
            // rest leave that field empty.
            if (infos.get(i).is2Individual()){
            	String useCode = ExplanationUtil.convertExplToBank(infos.get(i).getExplanation(), infos.get(i).getAmount());
            	app(buffer, useCode);//用途代码
            }else {
            	app(buffer, "");//用途代码
            }
            // The memo is cut to 45 characters, and a null memo becomes an empty field through
            // filter.
            app(buffer, formatString(explanation, 45));//摘要
            boolean sameBank = infos.get(i).is2SameBank();
            app(buffer, sameBank ? "0" : "1");//跨/行标识，0同行，非0异行
            app(buffer, "");//收方客户号
            app(buffer, infos.get(i).getIncomeBankName());//收方银行名称
            // The CNAPS code is only sent for cross-bank rows; same-bank rows leave it empty.
            if (sameBank){//收方联行号
            	app(buffer, "");
            }else {
            	app(buffer, infos.get(i).getIncomeCnaps());
            }
            app(buffer, infos.get(i).getBankDetailSeqId());//录入流水号
            app(buffer, "");//省份
            app(buffer, "");//地市
            app(buffer, "");//货币代号
            appEnd(buffer,BigDecimalHelper.plain2(infos.get(i).getAmount()));//金额
            // The '^' separator goes between rows only, never after the last one.
            if (i != infos.size() - 1) {
                buffer.append("^");
            }
        }
        return buffer.toString();
    }

    /**
     * app adds the trailing '|', while appEnd adds none, which is why appEnd is used only for the
     * amount, the last field.
     */
    private static void app(StringBuilder buffer, String field) {
        buffer.append(filter(field)).append("|");
    }

    private static void appEnd(StringBuilder buffer, String field) {
        buffer.append(filter(field));
    }

    /**
     * Null or empty values become "", and "A|B^C" becomes "A-B-C", so the row keeps exactly 14
     * fields.
     */
    private static String filter(String data) {
        //移除特殊字符
        if (StringUtils.isEmpty(data)) {
            return "";
        }
        data = StringUtils.replace(data, "|", "-");
        data = StringUtils.replace(data, "^", "-");
        return data;
    }

    private static BigDecimal getTotalAmt(List<PaymentInfo> paymentInfos) {
        BigDecimal total = BigDecimalHelper.ZERO;
        for (int i = 0; i < paymentInfos.size(); i++) {
            total = BigDecimalHelper.add(total, paymentInfos.get(i).getAmount());
        }
        return total;
    }

    /**
     * Cuts by character count, so a 50-character memo keeps its first 45 characters; shorter or
     * null values are returned unchanged.
     */
    private static String formatString(String str, int length) {
        if (!StringUtils.isEmpty(str) && str.length() > length) {
            str = str.substring(0, length);
        }
        return str;
    }
}
