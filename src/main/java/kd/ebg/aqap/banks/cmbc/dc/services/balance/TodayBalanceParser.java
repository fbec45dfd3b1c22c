/*
 * Turns a bank's XML reply to a today-balance query into an EBBankBalanceResponse.
 * parseTodayBalance picks a parser by the requested account number. Virtual, fixed and margin
 * accounts go to their own parsers, and cash-pool accounts are read from the reply's
 * xDataBody/List. Every other account is read from xDataBody/balList, with each entry passed to
 * parseCurBalanceNew. Both local paths first check the reply code against "0" through
 * ParserUtils.checkRspCode, then stamp each balance with the current local time rather than a time
 * from the reply.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balance;

import com.google.common.collect.Lists;

import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.AcntHelp;
import kd.ebg.aqap.banks.cmbc.dc.services.Parser;
import kd.ebg.aqap.banks.cmbc.dc.services.balance.fixed.FixedBalanceParser;
import kd.ebg.aqap.banks.cmbc.dc.services.balance.margin.MarginBalanceParser;
import kd.ebg.aqap.banks.cmbc.dc.services.balance.virtual.VirtualTodayBalanceParser;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.BalanceUtil;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class TodayBalanceParser {

    /**
     * Shared by the static methods; parseCurBalanceNew uses it to log each entry's account number,
     * name and both balances, and any per-entry failure.
     */
    private static EBGLogger log = EBGLogger.getInstance().getLogger(TodayBalanceParser.class);

    /**
     * The account checks run in a fixed order and the first match wins, so an account number
     * accepted by more than one check goes to the earliest branch; reordering them changes which
     * parser handles such accounts.
     */
    public static EBBankBalanceResponse parseTodayBalance(BankBalanceRequest rqst, String rspStr) throws EBServiceException {
        if (BankBusinessConfig.isVirtualAccount(rqst.getAcnt().getAccNo())) {
            // The virtual parser gets a fresh request carrying only the account, as a one-element
            // list, and the currency; no other field of the original request is set on it here.
            BankBalanceRequest balanceRequest = new BankBalanceRequest();
            balanceRequest.setBankAcntList(Lists.newArrayList(rqst.getAcnt()));
            balanceRequest.setCurrency(rqst.getCurrency());
            return VirtualTodayBalanceParser.parseTodayBalance(balanceRequest, rspStr);
        }
        if (BankBusinessConfig.isFixedAcnt(rqst.getAcnt().getAccNo())) {
            // lastPageKey is set to true before parsing; FixedBalanceParser sets it to false only
            // when it asks for another page, so any other outcome leaves true in place.
            RequestContextUtils.setRunningParam("lastPageKey", String.valueOf(true));
            return FixedBalanceParser.parseTodayBalance(rqst, rspStr);
        }
        if (BankBusinessConfig.isMarginAccount(rqst.getAcnt().getAccNo())) {
            return MarginBalanceParser.parseTodayBalance(rqst, rspStr);
        }
        if (AcntHelp.isCashPoolAcnt(rqst.getAcnt().getAccNo())) {
            Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
            BankResponse response = Parser.parseResponse(root);
            // The reply code is checked against "0" before any balance element is read.
            ParserUtils.checkRspCode(rqst.getAcnt(), ResManager.loadKDString("余额查询", "TodayBalanceParser_0", "ebg-aqap-banks-cmbc-dc"), response, "0");

            Element xDataBody = root.getChild("xDataBody");
            Element list = xDataBody.getChild("List");
            List<Element> balances = list.getChildren();

            // A reply with no entries gives an empty response object rather than an error.
            if (balances.size() == 0) {
                return new EBBankBalanceResponse();
            }
            List<BalanceInfo> balanceInfos = new ArrayList<>(16);
            // Every entry in List becomes one BalanceInfo under the requested account, so a reply
            // with three entries yields three balances for the same account.
            for (Element element : balances) {
                BalanceInfo balanceInfo = new BalanceInfo();
                String bal = JDomUtils.getChildText(element, "bal");
                String selfBal = JDomUtils.getChildText(element, "selfBal");
                String curCode = JDomUtils.getChildText(element, "curCode");
                BalanceUtil.setBankAcnt(balanceInfo, rqst.getAcnt());
                // An entry's own curCode is used when present; when it is empty, the request's
                // bank currency is used instead.
                if (StringUtils.isNotEmpty(curCode)) {
                    BalanceUtil.setBankCurrency(balanceInfo, curCode);
                } else {
                    BalanceUtil.setBankCurrency(balanceInfo, rqst.getBankCurrency());
                }
                BalanceUtil.setBalanceDateTime(balanceInfo, LocalDateTime.now());
                // bal becomes the current balance and selfBal the available balance.
                BalanceUtil.setCurrentBalance(balanceInfo, bal);
                BalanceUtil.setAvailableBalance(balanceInfo, selfBal);
                balanceInfos.add(balanceInfo);
            }

            EBBankBalanceResponse balanceResponse = new EBBankBalanceResponse();
            balanceResponse.setBalances(balanceInfos);
            return balanceResponse;
        }

        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseResponse(root);
        ParserUtils.checkRspCode(rqst.getAcnt(), ResManager.loadKDString("余额查询", "TodayBalanceParser_0", "ebg-aqap-banks-cmbc-dc"), response, "0");

        Element xDataBody = root.getChild("xDataBody");
        Element balList = xDataBody.getChild("balList");
        List<Element> balances = balList.getChildren();

        if (balances.size() == 0) {
            return new EBBankBalanceResponse();
        }
        List<BalanceInfo> arraylist = new ArrayList<>(1);

        // Every entry from balList gets this same request currency, whatever account it names.
        String currency = rqst.getBankCurrency();
        for (Element balInfo : balances) {
            // parseCurBalanceNew either returns an entry or throws, so one failed entry ends the
            // whole parse and no partial list is returned.
            BalanceInfo balanceinfo = parseCurBalanceNew(balInfo, currency);
            if (balanceinfo != null) {
                arraylist.add(balanceinfo);
            }
        }
        return new EBBankBalanceResponse(arraylist);

    }

    /**
     * 当前余额
     */
    public static BalanceInfo parseCurBalanceNew(Element balInfo, String bankCurrency) throws EBServiceException {
        // Only a trimmed state of "1", compared case-insensitively, counts as success; any other
        // value, including a missing state, throws with the entry's errCode and errMsg.
        String state = balInfo.getChildTextTrim("state");
        if (!"1".equalsIgnoreCase(state)) {
            String errCode = balInfo.getChildTextTrim("errCode");
            String errMsg = balInfo.getChildTextTrim("errMsg");
            log.info("查询余额失败:" + errCode + "," + errMsg);
            throw new EBServiceException(String.format(ResManager.loadKDString("查询余额失败:%1$s，%2$s。", "TodayBalanceParser_2", "ebg-aqap-banks-cmbc-dc"), errCode, errMsg));
        }
        log.info("查询余额成功.");

        String acntNo = JDomUtils.getChildText(balInfo, "acntNo");
        String acntName = JDomUtils.getChildText(balInfo, "acntName");
        String acctBal = JDomUtils.getChildText(balInfo, "acctBal");
        String avlBal = JDomUtils.getChildText(balInfo, "avlBal");
        log.info("查询余额返回账号:" + acntNo);
        log.info("查询余额返回户名:" + acntName);
        log.info("查询余额返回当前余额:" + acctBal);
        log.info("查询余额返回可用余额:" + avlBal);

        // The account is built from the reply's acntNo and acntName, not from the request, so the
        // balance is tagged with whatever account the bank returned.
        BankAcnt bankacnt = new BankAcnt();
        bankacnt.setAccNo(acntNo);
        bankacnt.setAccName(acntName);

        BalanceInfo balanceinfo = new BalanceInfo();
        BalanceUtil.setBankAcnt(balanceinfo, bankacnt);

        BalanceUtil.setBalanceDateTime(balanceinfo, LocalDateTime.now());
        BalanceUtil.setBankCurrency(balanceinfo, bankCurrency);
        BalanceUtil.setCurrentBalance(balanceinfo, acctBal);
        BalanceUtil.setAvailableBalance(balanceinfo, avlBal);

        return balanceinfo;
    }
}
