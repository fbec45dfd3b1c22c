/*
 * Builds the qryHistoryBal message for one past day: a message head from Packer, then an xDataBody
 * with a new trnId, the account number and the query date, returned as a string in the request's
 * charset.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balance;

import kd.ebg.aqap.banks.cmbc.dc.services.Constants;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Builds the history balance request (qryHistoryBal) for the request's account and start date.
 */
public class HisBalancePacker implements Constants {

    public String packHisBalance(BankBalanceRequest rqst) throws EBServiceException {
        Element root = Packer.createMessageWithHead(qryHistoryBal);
        Element body = JDomUtils.addChild(root, xDataBody);
        JDomUtils.addChild(body, trnId, Sequence.genSequence());
        JDomUtils.addChild(body, acntNo, rqst.getAcnt().getAccNo());
        // yyyy-MM-dd
        JDomUtils.addChild(body, qryDate, rqst.getStartDate().toString());
        // Only the start date is sent, so one request covers a single day whatever end date the
        // request holds.
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }
}
