/*
 * Builds and reads the bank's "QryDebtResultList" XML exchange, which asks for the reconciliation
 * result of one account for one month. configFactory points the connection at Packer's URL. pack
 * writes a Packer head plus a body of query fields. parse reads the reply's response code and the
 * first Map entry under List, then sets the reconciliation state on the request's own
 * BalanceReconciliationDetail. That same detail object is wrapped in the returned response, and
 * match accepts every request.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balancereconciliation;

import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.banks.cmbc.dc.services.Parser;
import kd.ebg.aqap.business.balancereconciliation.atomic.AbstractQueryBalanceReconciliationImpl;
import kd.ebg.aqap.business.balancereconciliation.atomic.IQueryBalanceReconciliation;
import kd.ebg.aqap.business.balancereconciliation.bank.BankQueryBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.EBBankQueryBalanceReconciliationResponse;
import kd.ebg.aqap.business.balancereconciliation.utils.BalanceReconciliationState;
import kd.ebg.aqap.business.balancereconciliation.utils.ReconciliationBusinessUtil;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.collect.CollectionUtil;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class QueryBalanceReconciliationImpl extends AbstractQueryBalanceReconciliationImpl implements IQueryBalanceReconciliation {

    public QueryBalanceReconciliationImpl() {
    }


    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setUri(Packer.getURL());
    }

    @Override
    public String pack(BankQueryBalanceReconciliationRequest bankQueryBalanceReconciliationRequest) {
        Element root = Packer.createMessageWithHead("QryDebtResultList");
        Element xdataBody = JDomUtils.addChild(root, "xDataBody");
        // trnId comes from Sequence.genSequence, so each request carries its own transaction id.
        JDomUtils.addChild(xdataBody, "trnId", Sequence.genSequence());
        BalanceReconciliationDetail reconciliationDetail = bankQueryBalanceReconciliationRequest.getDetail();
        // The customer number is looked up from configuration by the account number being
        // reconciled.
        String customNo = BankBusinessConfig.getCustomNo(reconciliationDetail.getAccNo());
        JDomUtils.addChild(xdataBody, "customNo", customNo);
        JDomUtils.addChild(xdataBody, "qryType", "1");
        JDomUtils.addChild(xdataBody, "acNo", reconciliationDetail.getAccNo());
        // Start and end date both take the detail's month, so the query window is that single
        // month.
        JDomUtils.addChild(xdataBody, "qryStartDate", reconciliationDetail.getMonth());
        JDomUtils.addChild(xdataBody, "qryEndDate", reconciliationDetail.getMonth());
        JDomUtils.addChild(xdataBody, "currentIndex", "1");
        // currentIndex 1 with pageSize 1 asks only for the first record, which is the only one
        // parse reads.
        JDomUtils.addChild(xdataBody, "pageSize", "1");
        JDomUtils.addChild(xdataBody, "extFields1", "");
        JDomUtils.addChild(xdataBody, "extFields2", "");
        JDomUtils.addChild(xdataBody, "extFields3", "");
        // The request is serialized with the request-context charset, the same charset parse uses
        // to read the reply.
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }


    @Override
    public EBBankQueryBalanceReconciliationResponse parse(BankQueryBalanceReconciliationRequest bankQueryBalanceReconciliationRequest, String rspStr) {
        BalanceReconciliationDetail reconciliationDetail = bankQueryBalanceReconciliationRequest.getDetail();
        Element xmlElem = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseResponse(xmlElem);
        // A response code of "0" means the query itself went through; any other code marks the
        // detail UNKNOWN with the bank's code and message.
        if ("0".equalsIgnoreCase(response.getResponseCode())) {
            Element xDataBody = xmlElem.getChild("xDataBody");
            Element list = xDataBody.getChild("List");
            // With no List element, or with no Map under it, the detail is returned with its state
            // left unchanged.
            if (list == null) {
                return new EBBankQueryBalanceReconciliationResponse(reconciliationDetail);
            }
            List<Element> listMap = list.getChildren("Map");
            if (CollectionUtil.isEmpty(listMap)) {
                return new EBBankQueryBalanceReconciliationResponse(reconciliationDetail);
            }
            Element map = listMap.get(0);
            String checkResult = JDomUtils.getChildText(map, "checkResult");
            // A checkResult of "0" gives SUCCESS; any other value, a missing one included, gives
            // FAIL, and both keep the bank's code and message.
            if ("0".equalsIgnoreCase(checkResult)) {
                ReconciliationBusinessUtil.setBalanceReconciliationState(reconciliationDetail, BalanceReconciliationState.SUCCESS, response.getResponseCode(), response.getResponseMessage());
            } else {
                ReconciliationBusinessUtil.setBalanceReconciliationState(reconciliationDetail, BalanceReconciliationState.FAIL, response.getResponseCode(), response.getResponseMessage());
            }
        } else {
            ReconciliationBusinessUtil.setBalanceReconciliationState(reconciliationDetail, BalanceReconciliationState.UNKNOWN, response.getResponseCode(), response.getResponseMessage());
        }
        return new EBBankQueryBalanceReconciliationResponse(reconciliationDetail);
    }


    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        // The business code equals the message name written into the request head in pack.
        return "QryDebtResultList";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("对账结果查询", "QueryBalanceReconciliationImpl_1", "ebg-aqap-banks-cmbc-dc", new Object[0]);
    }

    @Override
    public boolean match(BankQueryBalanceReconciliationRequest bankQueryBalanceReconciliationRequest) {
        return true;
    }
}
