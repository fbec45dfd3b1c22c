/*
 * Sends the statement confirmation ("VerifyAccRecConf") for one BalanceReconciliationDetail and
 * records the bank's answer on that same detail. pack builds the XML body from the detail's month,
 * statement number and account number. parse turns the return code into a reconciliation state.
 * match returns true, so this implementation accepts every request.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balancereconciliation;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.banks.cmbc.dc.services.Parser;
import kd.ebg.aqap.business.balancereconciliation.atomic.AbstractBalanceReconciliationImpl;
import kd.ebg.aqap.business.balancereconciliation.atomic.IBalanceReconciliation;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankBalanceReconciliationResponse;
import kd.ebg.aqap.business.balancereconciliation.utils.BalanceReconciliationState;
import kd.ebg.aqap.business.balancereconciliation.utils.ReconciliationBusinessUtil;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BalanceReconciliationImpl extends AbstractBalanceReconciliationImpl implements IBalanceReconciliation
{
    /**
     * The connection URI comes from Packer.getURL, the same source BalanceStatementImpl uses.
     */
    public void configFactory(ConnectionFactory factory)
    {
        factory.setUri(Packer.getURL());
    }

    @Override
    public boolean match(BankBalanceReconciliationRequest bankBalanceReconciliationRequest)
    {
        return true;
    }

    public String pack(BankBalanceReconciliationRequest bankBalanceReconciliationRequest)
    {
        BalanceReconciliationDetail detail = bankBalanceReconciliationRequest.getDetail();
        Element root = Packer.createMessageWithHead("VerifyAccRecConf");
        Element xdataBody = JDomUtils.addChild(root, "xDataBody");

        // trnId and insId each come from a separate Sequence.genSequence call.
        JDomUtils.addChild(xdataBody, "trnId", Sequence.genSequence());
        JDomUtils.addChild(xdataBody, "insId", Sequence.genSequence());
        // The detail's month is sent unchanged as the confirmation date.
        JDomUtils.addChild(xdataBody, "confDate", detail.getMonth());

        // The customer number is looked up by account number in BankBusinessConfig.
        String customNo = BankBusinessConfig.getCustomNo(detail.getAccNo());
        JDomUtils.addChild(xdataBody, "customNo", customNo);
        StringBuilder confContent = new StringBuilder();
        // The content is "0|statementNo|accNo"; for example, statement S1 on account 123 gives
        // "0|S1|123".
        confContent.append("0").append("|")
                .append(detail.getStatementNo()).append("|")
                .append(detail.getAccNo());
        JDomUtils.addChild(xdataBody, "confContent", confContent.toString());
        // The three extension fields are sent as empty elements.
        JDomUtils.addChild(xdataBody, "extendReq1", "");
        JDomUtils.addChild(xdataBody, "extendReq2", "");
        JDomUtils.addChild(xdataBody, "extendReq3", "");
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    public EBBankBalanceReconciliationResponse parse(
            BankBalanceReconciliationRequest bankBalanceReconciliationRequest, String rspStr)
    {
        BalanceReconciliationDetail detail = bankBalanceReconciliationRequest.getDetail();
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseResponse(root);
        // A code of "0" (case-insensitive) marks the detail SUBMITED. Any other code marks it
        // UNKNOWN instead of throwing, and the code and message are stored on the detail.
        if ("0".equalsIgnoreCase(response.getResponseCode())) {
            ReconciliationBusinessUtil.setBalanceReconciliationState(detail,
                    BalanceReconciliationState.SUBMITED, response.getResponseCode(),
                    response.getResponseMessage());

        } else {
            ReconciliationBusinessUtil.setBalanceReconciliationState(detail,
                    BalanceReconciliationState.UNKNOWN, response.getResponseCode(),
                    response.getResponseMessage());
        }
        // The returned response wraps the same detail object that was just updated.
        return new EBBankBalanceReconciliationResponse(detail);
    }

    public String getDeveloper()
    {
        return null;
    }

    public String getBizCode()
    {
        // This matches the message name passed to createMessageWithHead in pack.
        return "VerifyAccRecConf";
    }

    public String getBizDesc()
    {
        return ResManager.loadKDString("对账单回执确认", "BalanceReconciliationImpl_1", "ebg-aqap-banks-cmbc-dc", new Object[0]);
    }
}
