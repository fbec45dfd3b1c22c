/*
 * XML element and attribute names, plus transaction code values, used to build and read messages
 * for this bank. Packer implements this interface so it can use the names without qualification.
 * The values are case-sensitive XML names, and several differ from their constant names.
 */
package kd.ebg.aqap.banks.cmbc.dc.services;

public interface Constants {

    /**
     * Matches the root element name that Packer.createMessage writes as a literal.
     */
    public static final String CMBC = "CMBC";

    // ROOT
    public static final String requestHeader = "requestHeader";
    public static final String xDataBody = "xDataBody";
    /**
     * Attribute names set on the root element by Packer.createMessage; trnCode carries one of the
     * transaction codes listed below.
     */
    public static final String header = "header";
    public static final String version = "version";
    public static final String security = "security";
    public static final String lang = "lang";
    public static final String trnCode = "trnCode";

    // requestHeader
    public static final String dtClient = "dtClient";
    /**
     * Child element names of requestHeader written by Packer.createHeadMessage. The clientId,
     * userId and userPd values are also the keys passed to
     * RequestContextUtils.getBankParameterValue, so userPd looks up the parameter named
     * "userPswd".
     */
    public static final String clientId = "clientId";
    public static final String userId = "userId";
    public static final String userPd = "userPswd";
    public static final String language = "language";
    public static final String appId = "appId";
    public static final String appVer = "appVer";

    // responseHeader
    public static final String responseHeader = "responseHeader";
    /**
     * Element names in the responseHeader block of a bank reply.
     */
    public static final String status = "status";
    public static final String code = "code";
    public static final String message = "message";
    public static final String dtServer = "dtServer";
    public static final String dtDead = "dtDead";

    // TranCode
    public static final String qryDate = "qryDate";
    /**
     * Values for the trnCode attribute, each naming a bank transaction; qryDld is sent as
     * "detailLoad", not as its constant name.
     */
    public static final String qryBal = "qryBal";
    public static final String qryDtl = "qryDtl";
    public static final String Xfer = "Xfer";
    public static final String TransferXfer = "TransferXfer";
    public static final String qryXfer = "qryXfer";
    public static final String qryDld = "detailLoad";
    public static final String trsDtlDownLoad = "trsDtlDownLoad";
    public static final String qryBalNew = "qryBalNew";
    public static final String qryHistoryBal = "qryHistoryBal";
    public static final String XJCActFincDetail = "XJCActFincDetail";
    public static final String QryVerifyAccRecList = "QryVerifyAccRecList";
    public static final String VerifyAccRecConf = "VerifyAccRecConf";
    public static final String QryDebtResultList = "QryDebtResultList";


    /**
     * Transaction ID element name.
     */
    public static final String trnId = "trnId";

    /**
     * Field names for account lists, date ranges and record ranges (startNo, endNo, totalNum) in
     * query requests and replies.
     */
    public static final String acntList = "acntList";
    public static final String acntNo = "acntNo";
    public static final String dateFrom = "dateFrom";
    public static final String dateTo = "dateTo";
    public static final String startNo = "startNo";
    public static final String endNo = "endNo";
    public static final String typeCode = "typeCode";
    public static final String totalNum = "totalNum";

    /**
     * Detail list container and entry names, with the bank's server-side record ID.
     */
    public static final String dtlList = "dtlList";
    public static final String dtlInfo = "dtlInfo";
    public static final String svrId = "svrId";

    /**
     * Per-record fields of a detail entry: account, type, dates, cheque number and amount.
     */
    public static final String acntName = "acntName";
    public static final String type = "type";
    public static final String actDate = "actDate";
    public static final String intrDate = "intrDate";
    public static final String chequeNum = "chequeNum";
    public static final String amount = "amount";

    /**
     * Counterparty (op-prefixed) fields, plus the explanation, running balance, record sequence
     * and timestamp of a detail record.
     */
    public static final String opAcntNo = "opAcntNo";
    public static final String opAcntName = "opAcntName";
    public static final String opBankName = "opBankName";
    public static final String opBankAddr = "opBankAddr";
    public static final String opAreaCode = "opAreaCode";
    public static final String explain = "explain";
    public static final String balance = "balance";
    public static final String recseq = "recseq";
    public static final String timestamp = "timestamp";

    /**
     * Transfer fields: instruction ID, payee account, the local and external bank flags, the
     * receiver customer type, and the payee bank code, name, address and area.
     */
    public static final String insId = "insId";
    public static final String acntToNo = "acntToNo";
    public static final String acntToName = "acntToName";
    public static final String externBank = "externBank";
    public static final String localFlag = "localFlag";
    public static final String rcvCustType = "rcvCustType";
    public static final String bankCode = "bankCode";
    public static final String bankName = "bankName";
    public static final String bankAddr = "bankAddr";
    public static final String areaCode = "areaCode";

    /**
     * These names start with a capital letter and must be written exactly so, because XML names
     * are case-sensitive.
     */
    public static final String AcNo = "AcNo";
    public static final String VirtualAcNo = "VirtualAcNo";
    public static final String BeginDate = "BeginDate";
    public static final String EndDate = "EndDate";
    public static final String recordNumber = "recordNumber";

}
