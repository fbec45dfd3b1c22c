/*
 * Fetches account transaction details by running the paging loop itself in doBiz, so the
 * framework's pack and parse here only return null. Each round builds a request with
 * NewDetailPacker for the current page tag and sends it over a new connection from the factory,
 * which is set to Packer's URL. The reply is parsed with NewDetailParser, and NewDetailPage gives
 * the next tag, until NewDetailPage reports the last page. match picks this class for virtual
 * accounts, or when the configured detail interface is "detailLoad".
 */
package kd.ebg.aqap.banks.cmbc.dc.services.detail;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.framework.communication.IConnection;

public class DetailImpl extends AbstractDetailImpl implements IDetail, IHisDetail {

    public DetailImpl() throws EBServiceException {

    }

    @Override
    public boolean match(BankDetailRequest request) {
        // A virtual account selects this class whatever detail interface is configured.
        return BankBusinessConfig.isVirtualAccount(request.getAcnt().getAccNo()) || "detailLoad".equalsIgnoreCase(BankBusinessConfig.getDetailInterface());
    }


    @Override
    public String getDeveloper() {
        return "dev_author";
    }

    @Override
    public String getBizCode() {
        return "B2EVirtualTransDetailQryNew,detailLoad";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("民生银行明细", "DetailImpl_0", "ebg-aqap-banks-cmbc-dc", new Object[0]);
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setUri(Packer.getURL());
    }

    @Override
    public String pack(BankDetailRequest bankDetailRequest) {
        return null;
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String s) {
        return null;
    }


    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest rqst) throws EBServiceException {
        // Collects the records from every page; the response is built only after the last page.
        List<DetailInfo> detailList = new ArrayList<>(16);
        try {
            // A new page tracker is created for each call, so paging always starts from its first
            // tag.
            NewDetailPage page = new NewDetailPage();
            String pageTag = page.getFirstPageTag();
            // rspStr is declared outside the loop so the while condition can test the latest
            // reply.
            String rspStr = null;
            String rqstStr;
            do {
                rqstStr = NewDetailPacker.packTodayDetail(rqst, pageTag);
                super.setDetailImpl();
                ConnectionFactory factory = this.getConnectionFactory();
                // A connection is obtained and opened again for every page.
                IConnection conn = this.getConnection(factory);
                this.openConnection(conn);
                try(OutputStream os = this.getOutputStream(conn)) {
                    this.send(os, rqstStr);
                    try (InputStream is = this.getInputStream(conn)) {
                        rspStr = this.recv(is);
                        this.closeOutputStreamQuietly(os);
                        this.closeInputStreamQuietly(is);
                        detailList.addAll(NewDetailParser.parseTodayDetail(rqst, rspStr));
                        // The next tag is derived from this reply and the current tag, and
                        // isLastPage then checks the reply against that new tag.
                        pageTag = page.getNextPageTag(rspStr, pageTag);
                    }
                }
            }while (!page.isLastPage(rspStr, pageTag)) ;
            return new EBBankDetailResponse(detailList);
        } catch (Exception e) {
            // Any failure, a parsing or connection error included, is rethrown wrapped in an
            // EBServiceException.
            throw new EBServiceException(e);
        }
    }

}
