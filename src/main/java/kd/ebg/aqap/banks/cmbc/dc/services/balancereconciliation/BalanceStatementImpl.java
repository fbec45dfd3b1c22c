/*
 * Queries the statements for one month that can still be confirmed ("QryVerifyAccRecList") and
 * turns the reply into BalanceReconciliationDetail entries. pack sends year, month, a fixed first
 * page and the customer number for the account. parse keeps only rows whose status is "0" or "3".
 * Each kept entry gets the account number, currency, statement number (CheckSeq), balance and
 * request month. The month, statement number and account number are the fields
 * BalanceReconciliationImpl.pack reads to build the confirmation. A non-"0" return code raises a
 * service exception.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balancereconciliation;

import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.banks.cmbc.dc.services.Parser;
import kd.ebg.aqap.business.balancereconciliation.atomic.AbstractBalanceStatementImpl;
import kd.ebg.aqap.business.balancereconciliation.atomic.IBalanceStatement;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceStatementResponse;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BalanceStatementImpl extends AbstractBalanceStatementImpl implements IBalanceStatement
{
    /**
     * A span of one month fits pack, which sends only the start month's year and month.
     */
    public int getMonthSpan()
    {
        return 1;
    }

    public void configFactory(ConnectionFactory factory)
    {
        factory.setUri(Packer.getURL());
    }

    @Override
    public boolean match(BankBalanceStatementRequest bankBalanceStatementRequest)
    {
        return true;
    }

    public String pack(BankBalanceStatementRequest bankBalanceStatementRequest)
    {
        String accNo = bankBalanceStatementRequest.getAccNo();
        // startMonth needs at least six characters: the first four are sent as the year and the
        // next two as the month. A shorter string throws StringIndexOutOfBoundsException.
        String startMonth = bankBalanceStatementRequest.getStartMonth();
        Element root = Packer.createMessageWithHead("QryVerifyAccRecList");
        Element xdataBody = JDomUtils.addChild(root, "xDataBody");
        JDomUtils.addChild(xdataBody, "trnId", Sequence.genSequence());
        JDomUtils.addChild(xdataBody, "qryYear", startMonth.substring(0,4));
        JDomUtils.addChild(xdataBody, "qryMonth", startMonth.substring(4,6));
        // The query always asks for rows from 1 with a page size of 100. No later pages are
        // requested here.
        JDomUtils.addChild(xdataBody, "startNo", "1");
        JDomUtils.addChild(xdataBody, "queryRows", "100");
        // The customer number is looked up by account number, the same way as in
        // BalanceReconciliationImpl.
        String customNo = BankBusinessConfig.getCustomNo(accNo);
        JDomUtils.addChild(xdataBody, "customNo", customNo);
        JDomUtils.addChild(xdataBody, "extendReq1", "");
        JDomUtils.addChild(xdataBody, "extendReq2", "");
        JDomUtils.addChild(xdataBody, "extendReq3", "");
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    public EBBankBalanceStatementResponse parse(
            BankBalanceStatementRequest bankBalanceStatementRequest, String rspStr)
    {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseResponse(root);
        // Only a return code of "0" (case-insensitive) leads to reading the list; any other code
        // throws below.
        if ("0".equalsIgnoreCase(response.getResponseCode())) {
            Element xDataBody = root.getChild("xDataBody");
            Element list = xDataBody.getChild("List");
            // A reply with no List element is an empty result, not an error.
            if (list == null) {
                return new EBBankBalanceStatementResponse(Lists.newArrayList());
            }
            List<Element> lists = list.getChildren("Map");
            // Sized for every row, though rows with other statuses are dropped below.
            List<BalanceReconciliationDetail> detailList = new ArrayList<>(lists.size());

            for(Element element: lists) {
                String checkSeq = element.getChildText("CheckSeq");
                String currency = element.getChildText("Currency");
                String acNo = element.getChildText("AcNo");
                String balance = element.getChildText("Balance");
                String status = element.getChildText("status");
                // Rows whose status is anything but "0" or "3", including a missing status, are
                // skipped.
                if ("0".equalsIgnoreCase(status) || "3".equalsIgnoreCase(status)) {
                    BalanceReconciliationDetail balanceReconciliationDetail =
                            new BalanceReconciliationDetail();
                    balanceReconciliationDetail.setAccNo(acNo);
                    balanceReconciliationDetail.setCurrency(currency);
                    balanceReconciliationDetail.setStatementNo(checkSeq);
                    balanceReconciliationDetail.setBalance(balance);
                    // The month comes from the request, not the reply. The later confirmation
                    // sends this value as confDate.
                    balanceReconciliationDetail.setMonth(bankBalanceStatementRequest.getStartMonth());
                    detailList.add(balanceReconciliationDetail);
                }
            }
            return new EBBankBalanceStatementResponse(detailList);
        } else {
            // Both the bank's code and message are put into the exception text.
            throw EBExceiptionUtil.serviceException(String.format(
                    ResManager.loadKDString(
                            "待填写的对账回执列表信息查询接口异常,银行返回错误码：%1$s，错误信息：%2$s",
                            "BalanceStatementImpl_1",
                            "ebg-aqap-banks-cmbc-dc", new Object[0]), response.getResponseCode(),
                    response.getResponseMessage()));
        }
    }

    public String getDeveloper()
    {
        return null;
    }

    public String getBizCode()
    {
        // This matches the message name passed to createMessageWithHead in pack.
        return "QryVerifyAccRecList";
    }

    public String getBizDesc()
    {
        return ResManager.loadKDString("可填写对账单回执列表", "BalanceStatementImpl_2", "ebg-aqap-banks-cmbc-dc", new Object[0]);
    }
}
