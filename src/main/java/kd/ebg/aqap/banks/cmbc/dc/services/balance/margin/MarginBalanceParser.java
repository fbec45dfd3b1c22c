/*
 * Turns the bank's XML balance reply for a margin account into a balance response for the account
 * named in the request. Both methods parse the reply, check its return code, gather every acctInfo
 * element into a map and then look up the requested account in it. parseHisBalance keys that map
 * by account number alone and throws when no balance is found. parseTodayBalance keys it by
 * account number plus currency and instead returns one entry carrying an error message. In both,
 * the balance time is the local time at parsing, not a time read from the reply.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balance.margin;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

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
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * <pre>
 *  保证金账户余额查询接口
 * </pre>
 */
public class MarginBalanceParser implements Constants {

    public static EBBankBalanceResponse parseHisBalance(BankBalanceRequest rqst, String rspStr) throws EBServiceException {

        // The reply text is decoded with the charset of the current request context, so it must
        // match the charset used for the request.
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());

        BankResponse response = Parser.parseResponse(root);

        // The code is checked against "0" before the body is read, so the acctList lookups below
        // run only after this check.
        ParserUtils.checkRspCode(rqst.getAcnt(), ResManager.loadKDString("余额查询", "MarginBalanceParser_0", "ebg-aqap-banks-cmbc-dc", new Object[0]), response, "0");

        Element xDataBody = root.getChild("xDataBody");

        Element acctList = xDataBody.getChild("acctList");

        List<Element> acctInfos = acctList.getChildren("acctInfo");
        // Account number maps to a small map holding name, balance and currency; if two acctInfo
        // elements share an acctNo, the later one replaces the earlier.
        Map<String, Map<String, String>> balanceMap = new HashMap<>(16);
        for (Element element : acctInfos) {
            String accNo = JDomUtils.getChildText(element, "acctNo");
            Map<String, String> balanceInfoMap = new HashMap<>(16);
            String acctBal = JDomUtils.getChildText(element, "acctBal");
            String acctName = JDomUtils.getChildText(element, "acctName");
            String currNo = JDomUtils.getChildText(element, "currNo");
            balanceInfoMap.put("acctName", acctName);
            balanceInfoMap.put("acctBal", acctBal);
            balanceInfoMap.put("currNo", currNo);
            balanceMap.put(accNo, balanceInfoMap);
        }
        final List<BalanceInfo> balanceInfos = new ArrayList<>(16);
        String rqstAccNo = rqst.getAcnt().getAccNo();
        // Null here means the reply held no acctInfo for the requested account number.
        Map<String, String> value = balanceMap.get(rqstAccNo);
        String balance = value == null ? null : value.get("acctBal");
        // An absent entry and an empty or null acctBal both lead to the exception below.
        if (!StringUtils.isEmpty(balance)) {
            BalanceInfo balanceInfo = new BalanceInfo();
            balanceInfo.setBankAcnt(rqst.getAcnt());
            balanceInfo.setBalanceDateTime(LocalDateTime.now());
            // new BigDecimal accepts only plain numeric text, so a balance such as "1,000.00"
            // throws NumberFormatException here.
            balanceInfo.setCurrentBalance(new BigDecimal(balance));
            // Looks up the same map entry already held in value.
            balanceInfo.setBankCurrency(balanceMap.get(rqst.getAcnt().getAccNo()).get("currNo"));
            balanceInfos.add(balanceInfo);
            EBBankBalanceResponse bankBalanceResponse = new EBBankBalanceResponse();
            bankBalanceResponse.setBalances(balanceInfos);
            return bankBalanceResponse;
        } else {
            // The message names the requested account number.
            throw new EBServiceException(String.format(
                    ResManager.loadKDString("未查到:%s的余额。", "MarginBalanceParser_3", "ebg-aqap-banks-cmbc-dc", new Object[0]), rqstAccNo));
        }
    }


    public static EBBankBalanceResponse parseTodayBalance(BankBalanceRequest rqst, String rspStr) throws EBServiceException {

        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());

        BankResponse response = Parser.parseResponse(root);

        ParserUtils.checkRspCode(rqst.getAcnt(), ResManager.loadKDString("余额查询", "MarginBalanceParser_0", "ebg-aqap-banks-cmbc-dc", new Object[0]), response, "0");

        Element xDataBody = root.getChild("xDataBody");

        Element acctList = xDataBody.getChild("acctList");

        List<Element> acctInfos = acctList.getChildren("acctInfo");
        Map<String, Map<String, String>> balanceMap = new HashMap<>(16);
        for (Element element : acctInfos) {
            String accNo = JDomUtils.getChildText(element, "acctNo");
            Map<String, String> balanceInfoMap = new HashMap<>(16);
            String acctBal = JDomUtils.getChildText(element, "acctBal");
            String acctName = JDomUtils.getChildText(element, "acctName");
            String currNo = JDomUtils.getChildText(element, "currNo");
            balanceInfoMap.put("acctName", acctName);
            balanceInfoMap.put("acctBal", acctBal);
            balanceInfoMap.put("currNo", currNo);
            // The key joins account number and currency with no separator, so account 123 with
            // currency C is stored as "123C". The lookup below must build its key the same way.
            balanceMap.put(accNo + currNo, balanceInfoMap);
        }
        final List<BalanceInfo> balanceInfos = new ArrayList<>(16);
        String rqstAccNo = rqst.getAcnt().getAccNo();
        // The request currency must be written exactly as the reply's currNo, or the lookup
        // misses.
        String currency = rqst.getBankCurrency();
        Map<String, String> value = balanceMap.get(rqstAccNo + currency);
        // Unlike parseHisBalance, a missing account/currency pair or an empty balance does not
        // throw. It returns a single entry with an error text.
        if (value == null || StringUtils.isEmpty(value.get("acctBal"))) {
            BalanceInfo balanceInfo = new BalanceInfo();
            balanceInfo.setBankAcnt(rqst.getAcnt());
            balanceInfo.setBalanceDateTime(LocalDateTime.now());
            balanceInfo.setError(String.format(ResManager.loadKDString("未查到:%s的余额。", "MarginBalanceParser_3", "ebg-aqap-banks-cmbc-dc", new Object[0]), rqstAccNo));
            List<BalanceInfo> balances = new ArrayList<>(16);
            balances.add(balanceInfo);
            return new EBBankBalanceResponse(balances);
        }
        String balance = value.get("acctBal");
        BalanceInfo balanceInfo = new BalanceInfo();
        balanceInfo.setBankAcnt(rqst.getAcnt());
        // From here on, fields are set through BalanceUtil rather than directly on BalanceInfo.
        BalanceUtil.setBalanceDateTime(balanceInfo, LocalDateTime.now());
        BalanceUtil.setCurrentBalance(balanceInfo, balance);
        BalanceUtil.setBankCurrency(balanceInfo, value.get("currNo"));
        balanceInfos.add(balanceInfo);
        EBBankBalanceResponse bankBalanceResponse = new EBBankBalanceResponse();
        bankBalanceResponse.setBalances(balanceInfos);
        return bankBalanceResponse;

    }
}
