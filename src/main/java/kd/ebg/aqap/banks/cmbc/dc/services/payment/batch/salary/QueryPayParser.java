/*
 * Turns the bank's XML reply to a batch result query into a payment state for every payment in the
 * batch. parseQueryPay checks the reply in order: the header response code, then the statusId
 * block, then the batchTransfers/fileContent text. parseFileContent first marks the whole batch
 * UNKNOWN, then splits the text into '^' rows and '|' fields and updates each payment its row
 * names. Payments are changed in place, and every path returns them wrapped in an
 * EBBankPayResponse. Parse errors are turned into UNKNOWN states and are never thrown.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salary;

import com.google.common.collect.Lists;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.services.Parser;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.business.payment.utils.EBGBusinessUtils;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * @title QueryPay_报文解析
 */
public class QueryPayParser {

    /**
     * Used only to log rows of fileContent that fail to parse; one bad row is logged and the other
     * rows still run.
     */
    private static EBGLogger log = EBGLogger.getInstance().getLogger(QueryPayParser.class);

    /**
     * Writes states straight into the given array, then wraps those same PaymentInfo objects in
     * the response, so the caller's array shows the result too.
     */
    public static EBBankPayResponse parseQueryPay(PaymentInfo[] paymentInfos, String rspStr) throws EBServiceException {

        try {
            Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
            BankResponse bankResponse = Parser.parseResponse(root);

            // A header code other than "0" settles the whole batch at once: only E1602 becomes
            // FAIL, and every other code becomes UNKNOWN with the bank's code and message kept.
            if (!"0".equalsIgnoreCase(bankResponse.getResponseCode())) {

                if ("E1602".equalsIgnoreCase(bankResponse.getResponseCode())) {
                    EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.FAIL, "", bankResponse.getResponseCode(), bankResponse.getResponseMessage());
                } else {
                    EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("交易结果未知", "QueryPayParser_0", "ebg-aqap-banks-cmbc-dc", new Object[0]), bankResponse.getResponseCode(), bankResponse.getResponseMessage());
                }

            } else {

                Element xDataBody = root.getChild("xDataBody");

                Element statusId = xDataBody.getChild("statusId");

                // With no statusId block there is nothing to judge, so the batch stays UNKNOWN
                // with empty bank code and message.
                if (null == statusId) {
                    EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("银行返回的statusId节点为空。", "QueryPayParser_1", "ebg-aqap-banks-cmbc-dc", new Object[0]), "", "");
                } else {
                    String statusCode = ParserUtils.checkUnNullableElement(statusId, "statusCode");
                    String statusSeverity = statusId.getChildTextTrim("statusSeverity");
                    String statusErrMsg = statusId.getChildTextTrim("statusErrMsg");

                    // Severity is put directly in front of the error text with no separator, so
                    // severity "E" and message "timeout" give "Etimeout"; with no severity only
                    // the message is kept.
                    String msg = statusErrMsg;
                    if (!StringUtils.isEmpty(statusSeverity)) {
                        msg = statusSeverity + statusErrMsg;
                    }

                    // A non-zero statusCode returns at once as UNKNOWN, and batchTransfers is
                    // never read.
                    if (!"0".equalsIgnoreCase(statusCode)) {
                        EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, "", statusCode, msg);
                        return new EBBankPayResponse(Lists.newArrayList(paymentInfos));
                    }

                    Element batchTransfers = xDataBody.getChild("batchTransfers");

                    // A missing batchTransfers marks the batch UNKNOWN; the null check below then
                    // skips the row parsing.
                    if (null == batchTransfers) {
                        EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN,
                                ResManager.loadKDString("银行返回的batchTransfers节点不存在。", "QueryPayParser_2", "ebg-aqap-banks-cmbc-dc", new Object[0]), "", "");
                    }

                    if (batchTransfers != null) {
                    	String fileContent = batchTransfers.getChildTextTrim("fileContent");
                        // When fileContent is empty nothing more is set, so the payments keep
                        // whatever state they had before this call.
                        if (StringUtils.isNotEmpty(fileContent)) {
                            parseFileContent(paymentInfos, fileContent);
                        }
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, for example from XML that won't parse, becomes UNKNOWN for the whole
            // batch with the exception message in the status text.
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, String.format(ResManager.loadKDString("交易结果解析出错:%s。", "QueryPayParser_13", "ebg-aqap-banks-cmbc-dc", new Object[0]), e.getMessage()), "", "");
        }

        return new EBBankPayResponse(Lists.newArrayList(paymentInfos));
    }

    /**
     * Every payment is first set to UNKNOWN with a "no result returned for this record" note, so
     * any payment that no row matches keeps that state.
     */
    private static void parseFileContent(PaymentInfo[] paymentInfos, String fileContent) {
        if (StringUtils.isEmpty(fileContent)) {
            EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("银行未返回各笔交易状态的节点<fileContent>信息，需要联系银行。", "QueryPayParser_4", "ebg-aqap-banks-cmbc-dc", new Object[0]), "", "");
            return;
        } else
        	EBGBusinessUtils.setPaymentState(paymentInfos, PaymentState.UNKNOWN, ResManager.loadKDString("银行未返回该笔流水交易结果信息。", "QueryPayParser_5", "ebg-aqap-banks-cmbc-dc", new Object[0]), "", "");

        // Rows are split on '^' and fields on '|', the same separators the request's fileContent
        // uses.
        String[] lines = StringUtils.split(fileContent, "^");
        for (int i = 0; i < lines.length; i++) {
			if (!StringUtils.isEmpty(lines[i])) {
				try {
					String[] fields = StringUtils.split(lines[i], "|");
					String seqId;
					String txCode;
					String txMsg;
					// The first payment's same-bank flag picks the field layout for every row.
					// Same-bank rows put the sequence id at index 6, the code at 4 and the message
					// at 5, so "a|b|c|d|10|ok|S1" gives id S1 and code 10. Cross-bank rows use
					// indexes 0, 8 and 9.
					if (paymentInfos[0].is2SameBank()) {
						seqId = fields[6];
						txCode = fields[4];
						txMsg = fields[5];
					} else {
						seqId = fields[0];
						txCode = fields[8];
						txMsg = fields[9];
					}
					// A row whose sequence id matches no payment in the batch is ignored.
					PaymentInfo info = EBGBusinessUtils.selectPaymentInfo(paymentInfos, seqId);
					if (null != info) {
						info.setBankStatus(txCode);
						info.setBankMsg(txMsg);
						// Only "10" gives SUCCESS and only "20" gives FAIL; any other code becomes
						// UNKNOWN, and the bank's raw code is stored in every case.
						if ("10".equalsIgnoreCase(txCode)) {
							EBGBusinessUtils.setPaymentState(info, PaymentState.SUCCESS,
									ResManager.loadKDString("交易成功", "QueryPayParser_6",
											"ebg-aqap-banks-cmbc-dc", new Object[0]),
									txCode, ResManager.loadKDString("成功", "QueryPayParser_7",
											"ebg-aqap-banks-cmbc-dc", new Object[0]));
						} else if ("20".equalsIgnoreCase(txCode)) {
							info.setStatus(PaymentState.FAIL.getId());
							info.setStatusMsg(ResManager.loadKDString("交易失败。", "QueryPayParser_12",
									"ebg-aqap-banks-cmbc-dc", new Object[0]));
							EBGBusinessUtils.setPaymentState(info, PaymentState.FAIL,
									ResManager.loadKDString("交易失败", "QueryPayParser_8",
											"ebg-aqap-banks-cmbc-dc", new Object[0]),
									txCode, ResManager.loadKDString("失败", "QueryPayParser_9",
											"ebg-aqap-banks-cmbc-dc", new Object[0]));
						} else {
							EBGBusinessUtils.setPaymentState(info, PaymentState.UNKNOWN,
									ResManager.loadKDString("交易未确认", "QueryPayParser_10",
											"ebg-aqap-banks-cmbc-dc", new Object[0]),
									txCode,
									ResManager.loadKDString("银行返回了未知的状态。", "QueryPayParser_11",
											"ebg-aqap-banks-cmbc-dc", new Object[0]));
						}
					}
				} catch (Exception e) {
					// A row with too few fields, for example one that throws an index error, is
					// logged with its 1-based row number and skipped, and its payment stays
					// UNKNOWN.
					log.error("解析第[" + (i + 1) + "]行数据出错。待解析数据：" + lines[i], e);
				}
			}
		}
    }

}
