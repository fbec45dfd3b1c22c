/*
 * Queries the bank for the real-time balance of a single account over HTTP and maps each balance
 * entry in the XML reply to a BalanceInfo. The flow is doBiz, then process, which calls pack,
 * sends the request, receives the reply and then calls parse. parse hands each entry to
 * parseCurBalanceNew. The requested start and end dates must be equal. match keeps virtual,
 * cash-pool, margin and fixed accounts away from this implementation.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balance;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.AcntHelp;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.banks.cmbc.dc.services.Parser;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.business.util.BalanceUtil;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class BalanceNewImpl extends AbstractBalanceImpl implements IBalance {

    private static EBGLogger log = EBGLogger.getInstance().getLogger(BalanceNewImpl.class);

    @Override
    public EBBankBalanceResponse doBiz(BankBalanceRequest bankBalanceRequest) {
        // A date range is rejected before any connection is made, so a multi-day request never
        // reaches the bank.
        if (!bankBalanceRequest.getStartDate().isEqual(bankBalanceRequest.getEndDate())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("当前银行只支持单日余额查询",
                    "BalanceImpl_0", "ebg-aqap-banks-cmbc-dc", new Object[0]));
        }
        return process(bankBalanceRequest);
    }

    /**
     * Runs one synchronous round trip. The Content-Length header must be set from the packed body
     * before the connection is opened, because the factory builds the connection from its headers
     * and URI.
     */
    public EBBankBalanceResponse process(BankBalanceRequest bankBalanceRequest) {
        try {
            String rqstStr = pack(bankBalanceRequest);
            ConnectionFactory factory = getConnectionFactory();
            // The length is counted in bytes of the request charset, not in characters, so
            // multi-byte text in the body still gives the right header value.
            int length = rqstStr.getBytes(RequestContextUtils.getCharset()).length;
            factory.setHttpHeader("Content-Length", String.valueOf(length));
            factory.setUri(Packer.getURL());
            String rspStr;
            EBBankBalanceResponse response;
            IConnection conn = getConnection(factory);
            openConnection(conn);
            // The response is read and parsed while the output stream is still open, because the
            // input stream's try block is nested inside the output stream's block; both streams
            // close only after parse returns.
            try (OutputStream os = getOutputStream(conn)) {
                send(os, rqstStr);
                try (InputStream is = getInputStream(conn)) {
                    rspStr = recv(is);
                    response = parse(bankBalanceRequest, rspStr);
                }
            }
            return response;
        } catch (Exception e) {
            throw new EBServiceException(e);
        }
    }

    @Override
    public String getDeveloper() {
        return "dev_user";
    }

    @Override
    public String getBizCode() {
        return "query.balance";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("余额查询", "BalanceImpl_1",
                "ebg-aqap-banks-cmbc-dc", new Object[0]);
    }

    @Override
    public String pack(BankBalanceRequest rqst) {
        Element root = Packer.createMessageWithHead("qryBalNew");

        Element xdataBody = JDomUtils.addChild(root, "xDataBody");
        JDomUtils.addChild(xdataBody, "trnId", RequestContextUtils.getRequestContext().getBankRequestSeq());

        Element acntListElements = JDomUtils.addChild(xdataBody, "acntList");
        String reqAccNo = rqst.getAcnt().getAccNo();
        JDomUtils.addChild(acntListElements, "acntNo", reqAccNo);

        return JDomUtils.root2String(root, RequestContextUtils.getCharset());
    }

    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest rqst, String rspStr) {
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse response = Parser.parseResponse(root);
        ParserUtils.checkRspCode(rqst.getAcnt(),
                ResManager.loadKDString("余额查询", "TodayBalanceParser_0",
                        "ebg-aqap-banks-cmbc-dc", new Object[0]),
                response, "0");

        Element xDataBody = root.getChild("xDataBody");
        Element balList = xDataBody.getChild("balList");
        List<Element> list = balList.getChildren();
        // An empty balList yields a response built with no balance list rather than one holding an
        // empty list.
        if(list.size()==0){
            return new EBBankBalanceResponse();
        }

        List<BalanceInfo> arraylist = new ArrayList<>(1);
        // Every entry is tagged with the currency from the request, not a currency read from the
        // reply.
        String currency = rqst.getBankCurrency();

        for (Element balInfo : list) {
            BalanceInfo balanceinfo = parseCurBalanceNew(balInfo,currency);
            if(balanceinfo!=null) {
                arraylist.add(balanceinfo);
            }
        }
        return new EBBankBalanceResponse(arraylist);
    }


    @Override
    public boolean isSupportPage(BankBalanceRequest bankBalanceRequest) {
        return false;
    }

    /**
     * A state other than "1" on any one entry throws, which aborts the whole parse even if other
     * entries in balList succeeded. A successful entry gives account number, name, current,
     * available and frozen balances.
     */
    private BalanceInfo parseCurBalanceNew(Element balInfo,String bankCurrency) throws EBServiceException {

        String state = balInfo.getChildTextTrim("state");
        if (!"1".equalsIgnoreCase(state)) {
            String errCode = balInfo.getChildTextTrim("errCode");
            String errMsg = balInfo.getChildTextTrim("errMsg");
            log.info("查询余额失败:" + errCode + "," + errMsg);
            throw new EBServiceException(
                    String.format(ResManager.loadKDString("查询余额失败:%1$s，%2$s。",
                            "TodayBalanceParser_2", "ebg-aqap-banks-cmbc-dc", new Object[0]),
                            errCode, errMsg));
        }

        log.info("查询余额成功.");
        String acntNo = JDomUtils.getChildText(balInfo, "acntNo");
        String acntName = JDomUtils.getChildText(balInfo, "acntName");
        String acctBal = JDomUtils.getChildText(balInfo, "acctBal");
        String avlBal = JDomUtils.getChildText(balInfo, "avlBal");
        String frzBal = JDomUtils.getChildText(balInfo, "frzBal");
        log.info("查询余额返回账号:" + acntNo);
        log.info("查询余额返回户名:" + acntName);
        log.info("查询余额返回当前余额:" + acctBal);
        log.info("查询余额返回可用余额:" + avlBal);
        BankAcnt bankacnt = new BankAcnt();
        bankacnt.setAccNo(acntNo);
        bankacnt.setAccName(acntName);

        BalanceInfo balanceinfo = new BalanceInfo();
        BalanceUtil.setFreezeBalance(balanceinfo, frzBal);
        BalanceUtil.setBankAcnt(balanceinfo, bankacnt);
        // The balance time is the local time when the reply is parsed, not a date from the request
        // or the reply.
        BalanceUtil.setBalanceDateTime(balanceinfo, LocalDateTime.now());
        BalanceUtil.setCurrentBalance(balanceinfo, acctBal);
        BalanceUtil.setBankCurrency(balanceinfo, bankCurrency);
        BalanceUtil.setAvailableBalance(balanceinfo, avlBal);

        return balanceinfo;
    }

    @Override
    public boolean match(BankBalanceRequest request) {
        if (BankBusinessConfig.isVirtualAccount(request.getAcnt().getAccNo()) ||
                AcntHelp.isCashPoolAcnt(request.getAcnt().getAccNo()) || BankBusinessConfig.isMarginAccount(request.getAcnt().getAccNo())
                || BankBusinessConfig.isFixedAcnt(request.getAcnt().getAccNo())
                ) {
            return false;
        }
        return true;
    }

}
