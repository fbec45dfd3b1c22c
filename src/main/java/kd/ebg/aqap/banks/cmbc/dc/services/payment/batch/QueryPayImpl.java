/*
 * Asks the bank for a batch payment's result. configFactory points the connection at Packer's URL,
 * pack builds a message under getBizCode with a new trnId and the batch sequence id, and parse
 * hands the reply and all of the request's payments to the salary package's QueryPayParser.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.batch;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.services.Constants;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salary.QueryPayParser;
import kd.ebg.aqap.business.payment.atomic.AbstractQueryPayImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.utils.Sequence;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Queries the result of a batchXfer batch by its insId. The other batch queries extend this class
 * and change only the transaction code, which is getBizCode.
 */
public class QueryPayImpl extends AbstractQueryPayImpl implements Constants {

    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setUri(Packer.getURL());
    }

    @Override
    public String pack(BankPayRequest request) {
        // getBizCode is called at pack time, so each subclass's override alone sets the
        // transaction code.
        Element root = Packer.createMessageWithHead(getBizCode());
        Element body = JDomUtils.addChild(root, xDataBody);
        JDomUtils.addChild(body, trnId, Sequence.genSequence());
        // Only the first payment's batch sequence id is sent; an empty payment array throws
        // ArrayIndexOutOfBoundsException.
        JDomUtils.addChild(body, insId, request.getPaymentInfoAsArray()[0].getBankBatchSeqId());
        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        // The parser gets every payment of the request, not just the first one used in pack.
        return QueryPayParser.parseQueryPay(request.getPaymentInfoAsArray(), responseStr);
    }

    @Override
    public String getDeveloper() {
        return "ebg_developer";
    }

    @Override
    public String getBizCode() {
        return "qryBatchXfer";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("批量付款结果查询", "QueryPayImpl_0", "ebg-aqap-banks-cmbc-dc", new Object[0]);
    }
}
