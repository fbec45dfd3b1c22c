/*
 * Turns a virtual-account balance reply into one BalanceInfo for each Map element under the body's
 * List element. Each entry gets a new BankAcnt built from the reply's VirtualAcNo and
 * VirtualAcName, not the request account. The entries are not filtered by the requested account,
 * so all virtual accounts in the reply are returned. SelfBalance fills both the current and the
 * available balance, and the time is stamped with the local time at parsing.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balance.virtual;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.services.Constants;
import kd.ebg.aqap.banks.cmbc.dc.services.Parser;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.BalanceUtil;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class VirtualTodayBalanceParser implements Constants {

    public static EBBankBalanceResponse parseTodayBalance(BankBalanceRequest rqst, String rspStr) throws EBServiceException {

        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());

        BankResponse response = Parser.parseResponse(root);

        // The return code is checked against "0" before the body is read.
        ParserUtils.checkRspCode(rqst.getAcnt(), ResManager.loadKDString("虚账户余额查询", "VirtualTodayBalanceParser_0", "ebg-aqap-banks-cmbc-dc", new Object[0]),
                response, "0");

        Element xDataBody = root.getChild("xDataBody");

        Element list = JDomUtils.getChildElement(xDataBody, "List");
        List<Element> items = list.getChildren("Map");

        EBBankBalanceResponse balanceResponse = new EBBankBalanceResponse();
        List<BalanceInfo> balanceInfos = new ArrayList<>(16);
        // The list is sized to the item count when there are items. With no Map elements, the
        // response carries an empty list.
        if (!items.isEmpty()) {
            balanceInfos = new ArrayList<>(items.size());
        }
        for (Element item : items) {
            String VirtualAcNo = item.getChildText("VirtualAcNo");
            String VirtualAcName = item.getChildText("VirtualAcName");
            String Currency = item.getChildText("Currency");
            String SelfBalance = item.getChildText("SelfBalance");
            BalanceInfo balanceInfo = new BalanceInfo();
            // The same SelfBalance text also becomes the current balance below, so the two values
            // are always equal.
            BalanceUtil.setAvailableBalance(balanceInfo, SelfBalance);
            // The account is built only from the reply's fields; none of the request's account
            // data is copied onto it.
            BankAcnt acnt = new BankAcnt();
            acnt.setAccNo(VirtualAcNo);
            acnt.setAccName(VirtualAcName);
            BalanceUtil.setBankAcnt(balanceInfo,acnt);
            // The time is when the reply was parsed, not a value sent by the bank.
            BalanceUtil.setBalanceDateTime(balanceInfo, LocalDateTime.now());
            BalanceUtil.setCurrentBalance(balanceInfo, SelfBalance);
            BalanceUtil.setBankCurrency(balanceInfo, Currency);
            balanceInfos.add(balanceInfo);
        }
        balanceResponse.setBalances(balanceInfos);

        return balanceResponse;
    }

}
