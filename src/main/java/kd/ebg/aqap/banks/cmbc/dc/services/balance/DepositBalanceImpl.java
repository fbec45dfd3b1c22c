/*
 * Queries the deposited balance of one account, with the message types and XML shape handled here.
 * match selects this implementation only when the query is for today and the first account in the
 * request is configured for it. The framework then drives the inherited request flow through pack
 * and parse. The bank's reply may list several account and currency pairs, and each pair becomes a
 * BalanceInfo that carries only the account, the currency and the deposit amount.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balance;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.banks.cmbc.dc.services.Parser;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.ITodayDepositBalBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.BalanceUtil;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * 民生银行-上存余额查询，由BankBusinessConfig的isQueryDepositBal设置哪些账号可以查上存余额
 */
public class DepositBalanceImpl extends AbstractBalanceImpl implements ITodayDepositBalBalance {
    @Override
    public String pack(BankBalanceRequest bankBalanceRequest) {
        Element root = Packer.createMessageWithHead("SignUpActFincDetailB2e");
        Element xdataBody = JDomUtils.addChild(root, "xDataBody");
        // The transaction id is a freshly generated sequence rather than the request context's
        // bank sequence.
        JDomUtils.addChild(xdataBody, "trnId", Sequence.genSequence());
        String reqAccNo = bankBalanceRequest.getBankAcntList().get(0).getAccNo();
        JDomUtils.addChild(xdataBody, "AcNo", reqAccNo);
        JDomUtils.addChild(xdataBody, "Currency", bankBalanceRequest.getBankCurrency());
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String rspStr) {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseResponse(root);
        // The response code must be "0"; a failure is reported against the first requested
        // account.
        ParserUtils.checkRspCode(bankBalanceRequest.getBankAcntList().get(0),
                ResManager.loadKDString("上存余额查询", "DepositBalanceImpl_0",
                        "ebg-aqap-banks-cmbc-dc", new Object[0]),
                response, "0");
        Element xDataBody = root.getChild("xDataBody");
        // Each Map child of List is one result. Account number and currency are taken from the
        // reply itself, so entries for accounts or currencies other than the requested ones pass
        // through unchanged. No balance date, current balance or available balance is set.
        Element list = JDomUtils.getChildElement(xDataBody,"List");
        List<Element> items = list.getChildren("Map");
        List<BalanceInfo> balanceInfos = new ArrayList<>(16);
        // Sizes the list to the reply when it has entries; with no Map children the response still
        // holds an empty list.
        if(!items.isEmpty()){
            balanceInfos = new ArrayList<>(items.size());
        }
        for(Element item : items){
            String AcNo = item.getChildText("AcNo");
            String CurCode = item.getChildText("CurCode");
            String UppAmt = item.getChildText("UppAmt");
            BalanceInfo balanceInfo = new BalanceInfo();
            BankAcnt acnt = new BankAcnt();
            acnt.setAccNo(AcNo);
            BalanceUtil.setBankAcnt(balanceInfo, acnt);
            BalanceUtil.setBankCurrency(balanceInfo, CurCode);
            BalanceUtil.setDepositBalance(balanceInfo, UppAmt);
            balanceInfos.add(balanceInfo);
        }
        return new EBBankBalanceResponse(balanceInfos);
    }

    @Override
    public boolean match(BankBalanceRequest request) {
        LocalDate today = LocalDate.now();
        boolean matchTime = today.equals(request.getStartDate()) && today.equals(request.getEndDate());
        boolean matchConfig = BankBusinessConfig.isQueryDepositBal(request.getBankAcntList().get(0).getAccNo());
        return matchTime && matchConfig;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "SignUpActFincDetailB2e";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("上存余额查询", "DepositBalanceImpl_0",
                "ebg-aqap-banks-cmbc-dc", new Object[0]);
    }
}
