/*
 * Turns the historical-balance XML reply into a single BalanceInfo. First it checks that the
 * header response code is "0", then it reads the balance, currency and account number directly
 * from xDataBody.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balance;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.banks.cmbc.dc.services.Parser;
import kd.ebg.aqap.banks.cmbc.dc.services.Utils;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.BalanceUtil;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class HisBalanceParser {
    private static EBGLogger log = EBGLogger.getInstance().getLogger(HisBalanceParser.class);

    /**
     * The returned account is resolved from the request's account list using the account number in
     * the reply. The balance time is midnight of the requested start date, for example 2 for a
     * query dated the 2nd at 00:00. The single balance value fills both the current and the
     * available balance, because the reply carries only one amount.
     */
    public EBBankBalanceResponse parseHisBalance(BankBalanceRequest rqst, String rspStr)  throws EBServiceException{
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseResponse(root);
        Utils.checkRspCode(response,"0");
        Element xDataBody=root.getChild("xDataBody");
        String balance= xDataBody.getChildText("balance");
        String currency=xDataBody.getChildText("currency");
        String acntNo=xDataBody.getChildText("acntNo");

        log.info("查询余额返回账号:" + acntNo);
        log.info("查询余额返回当前余额:" + balance);

        BalanceInfo balanceinfo = new BalanceInfo();
        BalanceUtil.setBankAcnt(balanceinfo, rqst.getBankAcntList(), acntNo);
        BalanceUtil.setBalanceDateTime(balanceinfo,rqst.getStartDate().atStartOfDay());
        BalanceUtil.setBankCurrency(balanceinfo,currency);
        BalanceUtil.setCurrentBalance(balanceinfo, balance);
        BalanceUtil.setAvailableBalance(balanceinfo,balance);
        List<BalanceInfo> infos = new ArrayList<>(1);
        infos.add(balanceinfo);
        return new EBBankBalanceResponse(infos);
    }
}
