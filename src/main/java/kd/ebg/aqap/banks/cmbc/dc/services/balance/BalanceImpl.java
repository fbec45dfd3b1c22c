/*
 * Queries the balance of one day for virtual, cash pool, margin and fixed accounts of this bank.
 * doBiz rejects multi-day ranges. Accounts typed "fixed" are paged: the inherited page state is
 * reset, then process runs repeatedly until the last-page flag is set. Other accounts use a single
 * process call. process packs the request, sends it over HTTP and parses the reply with
 * TodayBalancePacker and TodayBalanceParser, so pack and parse are not used for this.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balance;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.AcntHelp;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.atomic.IBalance;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;

public class BalanceImpl extends AbstractBalanceImpl implements IBalance {

    public BalanceImpl() throws EBServiceException {
        super();
    }

    @Override
    public EBBankBalanceResponse doBiz(BankBalanceRequest request) {
    	// Start and end dates must be the same day; a range such as two consecutive days is
    	// refused before anything is sent.
    	if(!request.getStartDate().isEqual(request.getEndDate())) {
    		throw EBExceiptionUtil.serviceException(ResManager.loadKDString(
    								"当前银行只支持单日余额查询", "BalanceImpl_0", "ebg-aqap-banks-cmbc-dc", new Object[0]));
    	}
        EBBankBalanceResponse response;
        if (isSupportPage(request)) {
            doBizWithPagePre(request);
            response = doBizWithPage(request);
        } else
            response = process(request);
        return response;
    }

    public EBBankBalanceResponse doBizWithPage(BankBalanceRequest request) {
        List<BalanceInfo> balances = new ArrayList<>(16);
        try {
            // Collects the balances from every page. The loop stops only once the inherited
            // isLastPage() reports true.
            do {
                EBBankBalanceResponse response = process(request);
                if (!response.getBalances().isEmpty()) {
                    balances.addAll(response.getBalances());
                }
            } while (!isLastPage());
            return new EBBankBalanceResponse(balances);
        } catch (Exception e) {
            // Any failure, including one from a single page, ends the whole query, and balances
            // from earlier pages are discarded.
            throw EBExceiptionUtil.serviceException(e);
        }
    }

    /**
     * Must run before doBizWithPage, so that page state left by an earlier query neither skips
     * pages nor ends the loop at once.
     */
    public void doBizWithPagePre(BankBalanceRequest request) {
        //设置初始页
        setCurrentPage("0");
        //设置最后一页标记
        setLastPage(false);
    }

    public EBBankBalanceResponse process(BankBalanceRequest request) {
        try {
            String rqstStr = TodayBalancePacker.packTodayBalance(request);

            ConnectionFactory factory = getConnectionFactory();

            // Content-Length counts bytes in the request charset, not characters; under GBK each
            // Chinese character counts as two bytes.
            int length = rqstStr.getBytes(RequestContextUtils.getCharset()).length;
            factory.setHttpHeader("Content-Length", String.valueOf(length));

            factory.setUri(Packer.getURL());

            IConnection conn = getConnection(factory);

            // The connection is opened before the streams are taken; the reply is read only after
            // the whole request has been written.
            openConnection(conn);
            try (OutputStream os = getOutputStream(conn)) {
                send(os, rqstStr);
                try (InputStream is = getInputStream(conn)) {
                    String rspStr = recv(is);
                    return TodayBalanceParser.parseTodayBalance(request, rspStr);
                }
            }
        } catch (Exception e) {
            throw new EBServiceException(e);
        }
    }

    public String getDeveloper() {
        return "ebg_dev";
    }

    public String getBizCode() {
        return "query.balance";
    }

    public String getBizDesc() {
        return ResManager.loadKDString("余额查询", "BalanceImpl_1", "ebg-aqap-banks-cmbc-dc",
                new Object[0]);
    }

    /**
     * Returns null; process builds the request with TodayBalancePacker instead.
     */
    public String pack(BankBalanceRequest request) {
        return null;
    }

    /**
     * Returns null; process parses the reply with TodayBalanceParser instead.
     */
    public EBBankBalanceResponse parse(BankBalanceRequest request, String responseStr) {
        return null;
    }

    // 定期账号按分页方式查询
    public boolean isSupportPage(BankBalanceRequest request) {
        // Paging depends on the configured account type "fixed", ignoring case, which is a
        // different check from BankBusinessConfig.isFixedAcnt in match.
        if("fixed".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(request.getAcnt().getAccNo()))){
            return true;
        }
        return false;
    }

    //设置指定账号的查询策略
    @Override
    public boolean match(BankBalanceRequest rqst) {
        // Accepts an account that is virtual, cash pool, margin or fixed, any one of these; every
        // other account is left to other balance implementations.
        if(!BankBusinessConfig.isVirtualAccount(rqst.getAcnt().getAccNo())
                && !AcntHelp.isCashPoolAcnt(rqst.getAcnt().getAccNo())
                && !BankBusinessConfig.isMarginAccount(rqst.getAcnt().getAccNo())
                && !BankBusinessConfig.isFixedAcnt(rqst.getAcnt().getAccNo())) {
            return false;
        }
        return true;
    }
}
