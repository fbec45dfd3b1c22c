/*
 * Builds today's balance message for one account by testing its configured type in turn: virtual,
 * fixed, margin, then cash pool, with any other account packed by BalanceNewImpl instead. The four
 * own branches share addBody for the xDataBody and trnId, then add their account fields; the fixed
 * branch sends a page position from the running parameters instead of an account number.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balance;

import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.AcntHelp;
import kd.ebg.aqap.banks.cmbc.dc.services.Constants;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Builds today's balance request, choosing the transaction by account type in the same order as
 * TodayBalanceParser reads the reply.
 */
public class TodayBalancePacker implements Constants {

    public static String packTodayBalance(BankBalanceRequest rqst) throws EBServiceException {
        String accNo = rqst.getAcnt().getAccNo();
        Element root;
        Element body;
        // The tests run in this order, so an account configured as more than one type takes the
        // first matching branch.
        if (BankBusinessConfig.isVirtualAccount(accNo)) {
            root = Packer.createMessageWithHead("B2EVirtualAcctBalQry");
            body = addBody(root);
            // The bank is addressed through the configured upper account, with the virtual account
            // named beside it.
            JDomUtils.addChild(body, AcNo, BankBusinessConfig.getUpAccNo(accNo));
            JDomUtils.addChild(body, VirtualAcNo, accNo);
        } else if (BankBusinessConfig.isFixedAcnt(accNo)) {
            // One page of all fixed accounts, from the page key BalanceImpl keeps.
            root = Packer.createMessageWithHead("queryRegularList");
            body = addBody(root);
            JDomUtils.addChild(body, startNo, RequestContextUtils.getRunningParam("pageKey"));
            JDomUtils.addChild(body, "pageSize", "20");
        } else if (BankBusinessConfig.isMarginAccount(accNo)) {
            root = Packer.createMessageWithHead("qryMarginBal");
            body = addBody(root);
            JDomUtils.addChild(body, acntNo, accNo);
        } else if (AcntHelp.isCashPoolAcnt(accNo)) {
            root = Packer.createMessageWithHead(XJCActFincDetail);
            body = addBody(root);
            // Like the virtual branch, the cash pool query names the upper account as well as the
            // account itself.
            JDomUtils.addChild(body, "uppAcno", BankBusinessConfig.getUpAccNo(accNo));
            JDomUtils.addChild(body, AcNo, accNo);
        } else {
            // This branch returns BalanceNewImpl's message directly and skips the serialization
            // below.
            return new BalanceNewImpl().pack(rqst);
        }
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    private static Element addBody(Element root) {
        Element body = JDomUtils.addChild(root, xDataBody);
        JDomUtils.addChild(body, trnId, Sequence.genSequence());
        return body;
    }
}
