/*
 * Turns a detail reply into DetailInfo records. parseTodayDetail checks the header status through
 * Parser.parseResponse, treats one no-record error as an empty page, then maps each dtlInfo under
 * xDataBody/dtlList, taking account number, name and currency from the request and amounts,
 * balance, texts, dates and ids from the reply.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.detail;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.services.Constants;
import kd.ebg.aqap.banks.cmbc.dc.services.DateHelper;
import kd.ebg.aqap.banks.cmbc.dc.services.Parser;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.framework.utils.PackerUtils;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Reads one page of a detailLoad or B2EVirtualTransDetailQryNew reply.
 */
public class NewDetailParser implements Constants {

    public static List<DetailInfo> parseTodayDetail(BankDetailRequest rqst, String rspStr) throws EBServiceException {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse bankResponse = Parser.parseResponse(root);
        List<DetailInfo> details = new ArrayList<>(16);
        // Only code "0" counts as success; the test ignores case.
        if (!"0".equalsIgnoreCase(bankResponse.getResponseCode())) {
            // E4014 with the no-record message is an empty page; every other code fails the query.
            if ("E4014".equalsIgnoreCase(bankResponse.getResponseCode())
                    && PropertiesConstants.getValue("ERROR_NOT_RECORD").equalsIgnoreCase(bankResponse.getResponseMessage())) {
                return details;
            }
            throw new EBServiceException(String.format(ResManager.loadKDString("本次查询交易明细失败, 异常信息为:%1$s,%2$s", "NewDetailParser_6", "ebg-aqap-banks-cmbc-dc", new Object[0]),
                    bankResponse.getResponseCode(), bankResponse.getResponseMessage()));
        }
        // A success reply with no dtlList also yields an empty list.
        Element list = root.getChild(xDataBody).getChild(dtlList);
        if (list == null) {
            return details;
        }
        for (Element dtl : list.getChildren(dtlInfo)) {
            DetailInfo detail = new DetailInfo();
            detail.setAccNo(rqst.getAcnt().getAccNo());
            detail.setAccName(rqst.getAcnt().getAccName());
            detail.setCurrency(rqst.getBankCurrency());
            // The amount is unsigned and type chooses its side; a missing amount throws from the
            // BigDecimal constructor and fails the whole page.
            BigDecimal dtlAmount = new BigDecimal(dtl.getChildTextTrim(amount));
            // type 1 借（付出），2 贷（收入）
            boolean debit = "1".equals(dtl.getChildTextTrim(type));
            // The unused side is PackerUtils.ZERO, not null, so both amounts are always set.
            detail.setDebitAmount(debit ? dtlAmount : PackerUtils.ZERO);
            detail.setCreditAmount(debit ? PackerUtils.ZERO : dtlAmount);
            detail.setBalance(new BigDecimal(dtl.getChildTextTrim(balance)));
            // These four fields use getChildText without trimming and are null when the element is
            // absent.
            detail.setExplanation(dtl.getChildText(explain));
            detail.setOppAccNo(dtl.getChildText(opAcntNo));
            detail.setOppAccName(dtl.getChildText(opAcntName));
            detail.setOppBankName(dtl.getChildText(opBankName));
            // actDate must be ISO yyyy-MM-dd for LocalDate.parse, and timestamp must match the
            // pattern passed to DateHelper, or parsing throws.
            detail.setTransDate(LocalDate.parse(dtl.getChildTextTrim(actDate)));
            detail.setTransTime(DateHelper.parse(dtl.getChildTextTrim(timestamp), "yyyy-MM-dd HH:mm:ss"));
            // svrId fills both the bank detail number and the receipt number.
            detail.setBankDetailNo(dtl.getChildTextTrim(svrId));
            detail.setReceiptNo(dtl.getChildTextTrim(svrId));
            details.add(detail);
        }
        return details;
    }
}
