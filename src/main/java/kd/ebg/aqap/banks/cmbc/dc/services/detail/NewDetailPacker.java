/*
 * Builds the detail query for one account, date range and page, choosing
 * B2EVirtualTransDetailQryNew for virtual accounts and detailLoad otherwise, with
 * trsDtlDownLoadPacker as a third message. addBody starts each body with a new trnId and addDates
 * adds the account, both dates and the page tag as startNo; the page tag is the 1-based number of
 * the page's first record.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.detail;

import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.Constants;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Builds the detail requests for the request's account and dates, one page from the page tag.
 */
public class NewDetailPacker implements Constants {

    /**
     * detailLoad, or B2EVirtualTransDetailQryNew under the upper account for a virtual account.
     */
    public static String packTodayDetail(BankDetailRequest rqst, String pageTag) throws EBServiceException {
        String accNo = rqst.getAcnt().getAccNo();
        Element root;
        if (BankBusinessConfig.isVirtualAccount(accNo)) {
            root = Packer.createMessageWithHead("B2EVirtualTransDetailQryNew");
            Element body = addBody(root);
            JDomUtils.addChild(body, AcNo, BankBusinessConfig.getUpAccNo(accNo));
            JDomUtils.addChild(body, VirtualAcNo, accNo);
            JDomUtils.addChild(body, BeginDate, rqst.getStartDate().toString());
            JDomUtils.addChild(body, EndDate, rqst.getEndDate().toString());
            // The virtual query gives the page as a start record plus a record count of PAGE_SIZE.
            JDomUtils.addChild(body, startNo, pageTag);
            JDomUtils.addChild(body, recordNumber, String.valueOf(NewDetailPage.PAGE_SIZE));
        } else {
            root = Packer.createMessageWithHead(qryDld);
            Element body = addDates(root, rqst, pageTag);
            // endNo closes the page: tag "51" with PAGE_SIZE 50 gives 51 + 50 - 1 = 100. A tag
            // that is not an integer throws NumberFormatException.
            JDomUtils.addChild(body, endNo, String.valueOf(Integer.parseInt(pageTag) + NewDetailPage.PAGE_SIZE - 1));
        }
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    /**
     * Same account, dates and start record as detailLoad, but the page ends by a pageSize count
     * rather than an endNo.
     */
    public static String trsDtlDownLoadPacker(BankDetailRequest rqst, String page) throws EBServiceException {
        Element root = Packer.createMessageWithHead(trsDtlDownLoad);
        Element body = addDates(root, rqst, page);
        JDomUtils.addChild(body, "pageSize", String.valueOf(NewDetailPage.PAGE_SIZE));
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    private static Element addBody(Element root) {
        Element body = JDomUtils.addChild(root, xDataBody);
        JDomUtils.addChild(body, trnId, Sequence.genSequence());
        return body;
    }

    /**
     * Used by both detailLoad and trsDtlDownLoad, so a change here alters both messages.
     */
    private static Element addDates(Element root, BankDetailRequest rqst, String pageTag) {
        Element body = addBody(root);
        JDomUtils.addChild(body, acntNo, rqst.getAcnt().getAccNo());
        JDomUtils.addChild(body, dateFrom, rqst.getStartDate().toString());
        JDomUtils.addChild(body, dateTo, rqst.getEndDate().toString());
        JDomUtils.addChild(body, startNo, pageTag);
        return body;
    }
}
