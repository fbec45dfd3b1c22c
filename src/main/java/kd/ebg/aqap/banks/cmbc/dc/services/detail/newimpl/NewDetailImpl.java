/*
 * Downloads transaction details through the "trsDtlDownLoad" message, page by page, using the base
 * class's paging state. pack and parse share the current-page value: pack sends page "1" when the
 * value is "0". parse works out the next page tag and the last-page flag from the reply before
 * reading its content, and stores both back for the next round. A successful reply carries a
 * "|"-separated data stream of 20 fields per row, which parseDataString turns into DetailInfo
 * records whose receipt numbers are made unique within that reply. Error replies throw, except the
 * one code-and-message pair that means there are no records.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.detail.newimpl;

import com.alibaba.fastjson.JSONObject;
import com.google.common.collect.Lists;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.DateHelper;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.banks.cmbc.dc.services.Parser;
import kd.ebg.aqap.banks.cmbc.dc.services.detail.NewDetailPacker;
import kd.ebg.aqap.banks.cmbc.dc.services.detail.NewDetailPage;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.atomic.IDetail;
import kd.ebg.aqap.business.detail.atomic.IHisDetail;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.business.detail.utils.DetailSysFiled;
import kd.ebg.aqap.common.core.utils.BizNoUtil;
import kd.ebg.aqap.common.framework.match.MatchRule;
import kd.ebg.aqap.common.framework.utils.PackerUtils;
import kd.ebg.aqap.common.framework.utils.ParserUtils;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class NewDetailImpl extends AbstractDetailImpl implements IHisDetail, IDetail {
    private EBGLogger log = EBGLogger.getInstance().getLogger(NewDetailImpl.class);
    /**
     * Row i of the split stream takes indices 20*i to 20*i+19, so for example datas[20*i+7] is
     * that row's balance.
     */
    private static int fieldsPerRow = 20;
    @Override
    public String pack(BankDetailRequest bankDetailRequest) {
        String currentPage = this.getCurrentPage();
        // A current page of "0" means paging has not started, so the first request asks for page
        // "1".
        String page = currentPage.equalsIgnoreCase("0")? "1": currentPage;
        return NewDetailPacker.trsDtlDownLoadPacker(bankDetailRequest,page);
    }

    @Override
    public EBBankDetailResponse parse(BankDetailRequest bankDetailRequest, String rspStr) {
        String currentPage = this.getCurrentPage();
        String page = currentPage.equalsIgnoreCase("0")? "1": currentPage;
        // Paging state is stored before the response code is checked, so it is updated even when
        // an error reply throws below.
        String nextPageTag = NewDetailPage.getNextPageTag(rspStr,page);
        this.setCurrentPage(nextPageTag);
        boolean lastPage = NewDetailPage.isLastPage(rspStr, nextPageTag);
        this.setLastPage(lastPage);
        List<DetailInfo> result = new ArrayList<>(16);
        Element root = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset());
        BankResponse bankResponse = Parser.parseResponse(root);
        if (!"0".equalsIgnoreCase(bankResponse.getResponseCode())) {
            // Error code E4014 paired with the ERROR_NOT_RECORD message is the only failure that
            // is logged and yields an empty list; every other non-"0" code throws.
            if (!"E4014".equalsIgnoreCase(bankResponse.getResponseCode()) ||
                    !PropertiesConstants.getValue("ERROR_NOT_RECORD").equalsIgnoreCase(bankResponse.getResponseMessage())) {
                if ("E6002".equalsIgnoreCase(bankResponse.getResponseCode())) {
                    //查询日期包含当日和历史日期时间段则报错。1.请查询时只选择历史时间段或仅当日时间进行查询。2.间隔10分钟后再次查询。
                    bankResponse.setResponseMessage(String.format(ResManager.loadKDString("%s由于银行接口限制如果查询日期包含当日和历史日期时间段则报错。1.请查询时只选择历史时间段或仅当日时间进行查询。2.间隔10分钟后再次查询。", "NewDetailParser_5", "ebg-aqap-banks-cmbc-dc", new Object[0]), bankResponse.getResponseMessage()));
                }
                EBServiceException ex = new EBServiceException(String.format(ResManager.loadKDString("本次查询交易明细失败, 异常信息为:%1$s,%2$s", "NewDetailParser_6", "ebg-aqap-banks-cmbc-dc", new Object[0]), bankResponse.getResponseCode(), bankResponse.getResponseMessage()));
                log.error(ex.getMessage());
                throw ex;
            } else {
                log.info("查询此日期期间无明细或银行返回错误。");
            }
        } else {
            Element xdatabody = root.getChild("xDataBody");
            String totalnum = ParserUtils.checkUnNullableElement(xdatabody, "totalNum");
            String dataStr = JDomUtils.getChildText(xdatabody, "dataStream");
            // A null or empty totalNum, or an empty dataStream, returns an empty list without
            // parsing rows.
            if (null == totalnum || "".equalsIgnoreCase(totalnum) ||
                    "".equalsIgnoreCase(dataStr)) {
                return new EBBankDetailResponse(Lists.newArrayList());
            }
            result = parseDataString(bankDetailRequest, StringUtils.split(dataStr, "|"));
        }
        return new EBBankDetailResponse(result);
    }

    private List<DetailInfo> parseDataString(BankDetailRequest rqst, String[] datas
    ) {
        List<DetailInfo> results = new ArrayList<>(16);
        // skip the header row when the first field carries the header marker
        int i = 0;
        // If the first field contains the DEAL marker, counting starts at row 1, so the whole
        // first 20-field row is skipped as a header.
        if (datas[0].contains(PropertiesConstants.getValue("DEAL"))) {
            i = 1;
        }
        Map<String, Integer> countMap = new HashMap<>(16);
        DetailInfo detailInfo;
        // Integer division drops any trailing fields short of a full row, so 45 fields give rows 0
        // and 1 only.
        for (; i < datas.length / fieldsPerRow; i++) {
            detailInfo = new DetailInfo();
            detailInfo.setAccNo(rqst.getAcnt().getAccNo());
            detailInfo.setAccName(rqst.getAcnt().getAccName());
            detailInfo.setCurrency(rqst.getBankCurrency());
            // Field offsets within a row are 1 serial number, 5 debit, 6 credit, 7 balance, 10
            // explanation, 13 to 15 counterparty account, name and bank, and 19 timestamp; a
            // non-numeric amount makes the BigDecimal constructor throw.
            detailInfo.setBalance(new BigDecimal(datas[fieldsPerRow * i + 7]));
            detailInfo.setDebitAmount(new BigDecimal(datas[fieldsPerRow * i + 5]));
            detailInfo.setCreditAmount(new BigDecimal(datas[fieldsPerRow * i + 6]));
            String explanation = datas[i * fieldsPerRow + 10];
            detailInfo.setExplanation(explanation);
            String timeFormat = "yyyyMMddHHmmss";
            detailInfo.setOppAccNo(datas[i * fieldsPerRow + 13]);
            detailInfo.setOppAccName(datas[i * fieldsPerRow + 14]);
            detailInfo.setOppBankName(datas[i * fieldsPerRow + 15]);
            // The timestamp is trimmed, anything from the first "." onward is dropped, and the
            // rest is parsed as yyyyMMddHHmmss; the transaction date string is the first 8
            // characters of the field.
            LocalDateTime parseLocalDateTime = DateHelper.parse(datas[i * fieldsPerRow + 19].trim().split("\\.")[0], timeFormat);
            String transDateStr = datas[i * fieldsPerRow + 19].substring(0, 8);
            detailInfo.setTransTime(parseLocalDateTime);
            detailInfo.setTransDate(parseLocalDateTime.toLocalDate());
            String cdFlag = "1";
            String amount = "";
            String accNo = rqst.getAcnt().getAccNo();
            // A debit equal to PackerUtils.ZERO marks the row as a credit (cdFlag "1", credit
            // amount); anything else is a debit (cdFlag "0", debit amount).
            if (detailInfo.getDebitAmount().equals(PackerUtils.ZERO)) {
                cdFlag = "1";
                amount = detailInfo.getCreditAmount().toString();
            } else {
                cdFlag = "0";
                amount = detailInfo.getDebitAmount().toString();
            }
            String flowNo = datas[i * fieldsPerRow + 1];
            flowNo = flowNo.substring(0, flowNo.length() - 9);
            String BankDetailNo = datas[i * fieldsPerRow + 1];
            // The same JSON serves as the record's jsonMap and as the input from which MatchRule
            // derives the receipt number.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("serialNo", BankDetailNo);
            jsonObject.put("cdFlag", cdFlag);
            jsonObject.put("Amount", amount);
            jsonObject.put("transDate", transDateStr);
            jsonObject.put("bankDetailNo", BankDetailNo);
            jsonObject.put("debitAmount", detailInfo.getDebitAmount());
            jsonObject.put("creditAmount", detailInfo.getCreditAmount());
            jsonObject.put("accNo", rqst.getAcnt().getAccNo());
            detailInfo.setJsonMap(jsonObject.toJSONString());
            String receiptNo = MatchRule.getInstance().getReceiptNo(accNo, transDateStr, jsonObject.toJSONString());
            // Repeats of a receipt number within one call get a suffix: the first keeps the plain
            // number, the second gets "-0001", the third "-0002". The map is local, so uniqueness
            // holds only within one page.
            if (countMap.containsKey(receiptNo)) {
                int count = countMap.get(receiptNo) + 1;
                countMap.put(receiptNo, count);
                receiptNo = receiptNo + "-" + String.format("%04d", count);
            } else {
                countMap.put(receiptNo, 0);
            }

            detailInfo.setReceiptNo(receiptNo);
            // The bank serial number also becomes the bizRefNo system field and the bank detail
            // number.
            DetailSysFiled.set(detailInfo, "bizRefNo", datas[fieldsPerRow * i + 1]);
            detailInfo.setBankDetailNo(BankDetailNo);

            results.add(detailInfo);
            // Rows with zero credit whose explanation contains "_KD_" are split by BizNoUtil into
            // an id and a message. The record is already in the list, but it is the same object,
            // so these changes still appear.
            if (detailInfo.getCreditAmount().compareTo(PackerUtils.ZERO) == 0
                    && explanation.contains("_KD_")) {
                String KDRetFlag = BizNoUtil.getId(explanation);
                if (KDRetFlag.length() > 8) {
                    // Only the last 8 characters of the id are kept; for example, a 12-character
                    // id keeps characters 5 to 12.
                    KDRetFlag = KDRetFlag.substring(KDRetFlag.length() - 8);
                }
                detailInfo.setPayBankDetailSeqID(KDRetFlag);
                detailInfo.setExplanation(BizNoUtil.getMsg(explanation));
            }
        }
        return results;
    }

    @Override
    public String getDeveloper() {
        return null;
    }

    @Override
    public String getBizCode() {
        return "trsDtlDownLoad";
    }

    @Override
    public String getBizDesc() {
        return null;
    }

    @Override
    public boolean match(BankDetailRequest request) {
        // Selected only when the configured detail interface is "trsDtlDownLoad".
        return "trsDtlDownLoad".equalsIgnoreCase(BankBusinessConfig.getDetailInterface());
    }

    @Override
    public boolean isSupportPage() {
        // Declares page support, matching the currentPage and lastPage handling in pack and parse.
        return true;
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setUri(Packer.getURL());
    }
}
