/*
 * Reads a fixed-deposit balance reply page by page and returns the balance for the requested
 * account and currency. Each balInfo entry is indexed by its account number joined to its currency
 * code, and the request's account plus bank currency is looked up in that index. When the lookup
 * misses, the pageKey and lastPageKey running parameters decide between asking for the next page,
 * by returning an empty response, and reporting that no balance was found.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balance.fixed;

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
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class FixedBalanceParser implements Constants
{

    private static final EBGLogger log = EBGLogger.getInstance().getLogger(FixedBalanceParser.class);

    public static EBBankBalanceResponse parseTodayBalance(BankBalanceRequest request, String rspStr) throws EBServiceException {
        log.info("民生银行-账号：{}-定期户余额查询-queryRegularList接口-响应参数：{}", request.getAcnt().getAccNo(), rspStr);
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseResponse(root);
        ParserUtils.checkRspCode(request.getAcnt(), ResManager.loadKDString("余额查询", "FixedBalanceParser_0", "ebg-aqap-banks-cmbc-dc"), response, "0");

        Element xDataBody = root.getChild("xDataBody");

        String totalNum = xDataBody.getChildTextTrim("totalNum");
        // totalNum must be an integer string; it is compared with the page key below to decide
        // whether more pages exist.
        int total = Integer.parseInt(totalNum);

        Element acctList = xDataBody.getChild("balList");
        List<Element> acctInfos = acctList.getChildren("balInfo");

        Map<String, Map<String, String>> balanceMap = new HashMap<>(16);
        for (Element element : acctInfos) {
            String accNo = JDomUtils.getChildText(element, "account");
            Map<String, String> balanceInfoMap = new HashMap<>(16);
            String acctBal = JDomUtils.getChildText(element, "acctBal");
            String acctName = JDomUtils.getChildText(element, "acctName");
            String currNo = JDomUtils.getChildText(element, "currCode");
            balanceInfoMap.put("acctName", acctName);
            balanceInfoMap.put("acctBal", acctBal);
            balanceInfoMap.put("currNo", currNo);
            // Keys are plain concatenations, so account "123" with code "XY" becomes "123XY"; a
            // later entry with the same key replaces an earlier one.
            balanceMap.put(accNo + currNo, balanceInfoMap);
        }

        List<BalanceInfo> balanceInfos = new ArrayList<>(16);
        String rqstAccNo = request.getAcnt().getAccNo();
        // The reply's currCode is the bank's own currency code, so the lookup uses the request's
        // bank currency.
        String currency = request.getBankCurrency();
        Map<String, String> value = balanceMap.get(rqstAccNo + currency);
        // A match whose acctBal is empty is treated the same as no match.
        if (value == null || StringUtils.isEmpty(value.get("acctBal"))) {
            // pageKey must already hold an integer string, and each extra page moves it on by 20.
            // With totalNum 45 and pageKey 0, repeated misses move it to 20, 40 and 60; at 60 the
            // check 45 > 60 fails, so the error entry is returned.
            int current = Integer.parseInt(RequestContextUtils.getRunningParam("pageKey"));
            int nextTag = current + 20;
            if (total > current) {
                // more pages remain: move the page key on and return an empty result
                RequestContextUtils.setRunningParam("lastPageKey", String.valueOf(false));
                RequestContextUtils.setRunningParam("pageKey", String.valueOf(nextTag));
                List<BalanceInfo> balances = new ArrayList<>(16);
                return new EBBankBalanceResponse(balances);
            }
            // The error entry carries the requested account and the time but no balance or
            // currency.
            BalanceInfo balanceInfo = new BalanceInfo();
            balanceInfo.setBankAcnt(request.getAcnt());
            balanceInfo.setBalanceDateTime(LocalDateTime.now());
            balanceInfo.setError(ResManager.loadKDString("没有找到该账号余额。", "FixedBalanceParser_1", "ebg-aqap-banks-cmbc-dc"));
            List<BalanceInfo> balances = new ArrayList<>(16);
            balances.add(balanceInfo);
            return new EBBankBalanceResponse(balances);
        }

        log.info("存在该账号该币种的信息，准备解析");
        String balance = value.get("acctBal");
        BalanceInfo balanceInfo = new BalanceInfo();
        // The request's account is used, while the currency comes from the matched entry's currNo,
        // which equals the request's bank currency because that was part of the key; only the
        // current balance is set, as this reply gives no available balance.
        balanceInfo.setBankAcnt(request.getAcnt());
        BalanceUtil.setBalanceDateTime(balanceInfo, LocalDateTime.now());
        BalanceUtil.setCurrentBalance(balanceInfo, balance);
        BalanceUtil.setBankCurrency(balanceInfo, value.get("currNo"));
        balanceInfos.add(balanceInfo);

        EBBankBalanceResponse bankBalanceResponse = new EBBankBalanceResponse();
        bankBalanceResponse.setBalances(balanceInfos);
        return bankBalanceResponse;
    }
}
