/*
 * Queries the historical balance of one account for one past day, overriding doBiz so that
 * HisBalancePacker builds the request and HisBalanceParser reads the reply. doBiz checks that the
 * start and end dates are equal and that the account is not a fixed account before sending one
 * request and receiving its reply. The pack and parse overrides return null and are bypassed by
 * that flow.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balance;

import java.io.InputStream;
import java.io.OutputStream;
import java.time.LocalDate;
import java.util.ArrayList;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IHisBalance;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;

/**
 * 查询历史账户余额
 */
public class HisBalanceImpl extends AbstractBalanceImpl implements IHisBalance {

    /**
     * These helpers are package-visible and not final; doBiz returns an empty response if either
     * of them is null.
     */
    HisBalancePacker hisBalancePacker = new HisBalancePacker();
    HisBalanceParser hisBalanceParser = new HisBalanceParser();


    @Override
    public EBBankBalanceResponse doBiz(BankBalanceRequest rqst) {
        // Only single-day queries are accepted, which matches queryDays returning 1.
        if (!rqst.getStartDate().isEqual(rqst.getEndDate())) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("当前银行只支持单日余额查询。",
                    "HisBalanceImpl_0", "ebg-aqap-banks-cmbc-dc", new Object[0]));
        }
        // 定期户不查询历史余额
        if ("fixed".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(rqst.getAcnt().getAccNo()))) {
            throw EBExceiptionUtil.serviceException(ResManager.loadKDString("定期户不支持历史余额查询。", "HisBalanceImpl_1", "ebg-aqap-banks-cmbc-dc", new Object[0]));
        }
        // Both helpers are assigned when the object is created, so this branch runs unless one of
        // them has been replaced with null.
        if (null != hisBalancePacker && null != hisBalanceParser) {
            try {
                String rqstStr = hisBalancePacker.packHisBalance(rqst);

                ConnectionFactory factory = getConnectionFactory();
                // As in the real-time query, the header length is counted in bytes of the request
                // charset and must be set before the connection opens.
                int length = rqstStr.getBytes(RequestContextUtils.getCharset()).length;
                factory.setHttpHeader("Content-Length", String.valueOf(length));
                factory.setUri(Packer.getURL());

                // 建立连接
                String rspStr;
                EBBankBalanceResponse response = null;
                IConnection conn = getConnection(factory);
                openConnection(conn);
                try (OutputStream os = getOutputStream(conn)) {
                    send(os, rqstStr);
                    try (InputStream is = getInputStream(conn)) {
                        rspStr = recv(is);
                        response = hisBalanceParser.parseHisBalance(rqst, rspStr);
                    }
                }
                return response;
            } catch (EBServiceException e) {
                throw e;
            } catch (Exception e) {
                throw new EBServiceException(e);
            }
        } else {
            return new EBBankBalanceResponse(new ArrayList<>(0));
        }
    }

    /**
     * doBiz已重写，此方法不使用
     *
     * @param bankBalanceRequest
     * @return
     */
    @Override
    public String pack(BankBalanceRequest bankBalanceRequest) {
        return null;
    }
    /**
     * doBiz已重写，此方法不使用
     *
     * @param bankBalanceRequest
     * @param s
     * @return
     */
    @Override
    public EBBankBalanceResponse parse(BankBalanceRequest bankBalanceRequest, String s) {
        return null;
    }

    @Override
    public String getDeveloper() {
        return "";
    }

    @Override
    public String getBizCode() {
        return "qryHistoryBal";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("查询历史余额", "HisBalanceImpl_2",
                "ebg-aqap-banks-cmbc-dc", new Object[0]);
    }

    @Override
    public int queryDays() {
        return 1;
    }

    @Override
    public LocalDate limitDate() {
        // A null limit date puts no bound on how far back a query may go.
        return null;
    }
}
