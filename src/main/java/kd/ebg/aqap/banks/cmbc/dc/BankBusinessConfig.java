/*
 * Declares the configurable parameters for this bank's direct-connect channel and exposes typed
 * readers over their current values. Each parameter is a static PropertyConfigItem built once when
 * the class loads. getAllPropertyConfigItems takes the parent's base items, appends most of these
 * parameters, and registers the account-type choices, so the settings framework can show and store
 * them. Payment, salary, balance and detail code then call the static helpers, which turn a stored
 * string into a boolean, a code or a raw value. Items built with isAccNo(true) are stored per
 * account and read with the account number through getCurrentValueWithObjectID.
 */
package kd.ebg.aqap.banks.cmbc.dc;

import com.google.common.collect.Lists;

import java.util.List;

import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfig;
import kd.ebg.aqap.common.framework.properties.BankPropertyConfigType;
import kd.ebg.aqap.common.framework.properties.LinkPayConfig;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.constant.ConfigInputType;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;
import kd.ebg.egf.common.utils.string.StringUtils;

/**
 * Inherits from BankPropertyConfig the shared option lists used below, such as mlTrueFalseCN,
 * trueFalseEN, mlFalseTrueCN, falseTrueEN, defaultTrue and defaultFalse, plus the helpers that
 * build the common item set and the account-type item.
 */
public class BankBusinessConfig extends BankPropertyConfig {

    /**
     * 银行版本代码
     */
    public String getBankVersionID() {
        // The identifier under which the framework files every parameter this class declares;
        // changing it separates them from values already saved under this identifier.
        return "CMBC_DC";
    }

    /**
     * 返回所有支持的配置项
     *
     * @see kd.ebg.aqap.common.framework.properties.PropertyConfigItem
     * @see kd.ebg.aqap.common.framework.properties.BankPropertyConfig
     */
    public List<PropertyConfigItem> getAllPropertyConfigItems() {
        // Starts from the parent's common items, chosen by five boolean flags. The returned list
        // is then extended in place by addAll, so it has to be a mutable list.
        List<PropertyConfigItem> bankProp = getBankAddtionalPropertyConfigItems(true, false, false, true, true);
        // Sets the order in which the settings screen sees the bank-specific items. An item
        // declared below but left out of this list is not registered here, so its reader falls
        // back on whatever the framework returns for an unregistered key.
        bankProp.addAll(Lists.newArrayList(PAYMENT_FIX_SERIAL_NUM, CMBC_DC_UPACCNO,
                cmbc_dc_isLinkpayToCompany, cmbc_dc_isAddKDFlagToPay,
                inner_bank_cardno_prefix_list, inner_bank_subac_list,
                // 对公支付是否使用批量接口
                cmbc_dc_is2BatchPay,
                // 对公对私是否使用制单转账交易接口
                cmbc_dc_useOnline,
                // 跨行对私支付是否使用批量接口
                cmbc_dc_isDiffBankIndividual2BatchPay,
                //是否使用网银互联汇路
                cmbc_dc_localflag,
                // 代发使用新接口
                cmbc_dc_isSalary2NewInterface, CMBC_DC_SALARY_SELECT, CMBC_DC_SALARY_SAME_BANK, CMBC_DC_SALARY_OTHER_BANK,
                CMBC_DC_SALARY_BATCH_SIZE, cmbc_detail_select, CMBC_SINGLE_AGENCY_PAY_SELECT,
                QueryDepositBalance, CMBC_DC_CUSTOM_NO ,is_sub_account
        ));
        // Display labels for the account-type choices. They pair with sourceValues by position, so
        // the first label goes with "normal", the second with "cashpool", and so on to the fifth
        // with "margin". Both lists must keep the same length and order.
        List<MultiLangEnumBridge> sourceNames = Lists.newArrayList(new MultiLangEnumBridge("普通类", "BankBusinessConfig_67", "ebg-aqap-banks-cmbc-dc"),
                new MultiLangEnumBridge("实体现金池", "BankBusinessConfig_68", "ebg-aqap-banks-cmbc-dc"), new MultiLangEnumBridge("定期户", "BankBusinessConfig_69", "ebg-aqap-banks-cmbc-dc"),
                new MultiLangEnumBridge("虚拟账户", "BankBusinessConfig_0", "ebg-aqap-banks-cmbc-dc"), new MultiLangEnumBridge("保证金账户", "BankBusinessConfig_6", "ebg-aqap-banks-cmbc-dc"));
        // These stored strings are what BankAcntPropertyConfig.getAccType returns for an account.
        // isVirtualAccount, isMarginAccount and isFixedAcnt compare against "virtual", "margin"
        // and "fixed", so renaming a value here means changing those comparisons too.
        List<String> sourceValues = Lists.newArrayList("normal", "cashpool", "fixed", "virtual", "margin");
        // Hands the paired labels and values to the parent, which adds the account-type item to
        // bankProp before the list is returned.
        specialAccNoTypeMl(bankProp,sourceNames,sourceValues);
        return bankProp;
    }


    //上挂父账户
    private static final PropertyConfigItem CMBC_DC_UPACCNO = PropertyConfigItem.builder()
            .key("CMBC_DC_UPACCNO")
            .mlName(new MultiLangEnumBridge("资金池账户母账户", BankBusinessConfig.class.getSimpleName().concat("_") + 4, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                         new MultiLangEnumBridge("资金池母账户：当账户类别设置为实体现金池时，查询账户余额。", BankBusinessConfig.class.getSimpleName().concat("_") + 5, "ebg-aqap-banks-cmbc-dc"),
                         new MultiLangEnumBridge("此配置使用付款接口及字段有：XJCActFincDetail（uppAcno母账户）。", BankBusinessConfig.class.getSimpleName().concat("_") + 14, "ebg-aqap-banks-cmbc-dc"),
                         new MultiLangEnumBridge("备注：可以在前置机程序查询此信息。如非网银审批支付，此信息可为空。", BankBusinessConfig.class.getSimpleName().concat("_") + 17, "ebg-aqap-banks-cmbc-dc")
            ))
            .defaultValues(null).isAccNo(true).build();

    /**
     * Has two stored values, "linkpayToCompany" (yes) and "linkpay" (no), with "linkpay" as the
     * default. The item is hidden from the settings screen but is still registered and read by
     * islinkpayToCompanyPay.
     */
    private static final PropertyConfigItem cmbc_dc_isLinkpayToCompany = PropertyConfigItem.builder()
            .key("cmbc_dc_isLinkpayToCompany")
            .mlName(new MultiLangEnumBridge("联动支付是否需要走对公支付", BankBusinessConfig.class.getSimpleName().concat("_") + 8, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                        new MultiLangEnumBridge("联动支付是否需要走对公支付:", BankBusinessConfig.class.getSimpleName().concat("_") + 70, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("1)是 ：联动支付走对公支付(Xfer)，客户和银行之间有联动支付协议的", BankBusinessConfig.class.getSimpleName().concat("_") + 71, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("2)否 ：联动支付不走对公支付，分为下拨和对外支付两笔支付，默认方式", BankBusinessConfig.class.getSimpleName().concat("_") + 72, "ebg-aqap-banks-cmbc-dc")
            ))
            .mlSourceNames(
                        Lists.newArrayList(new MultiLangEnumBridge("是", BankBusinessConfig.class.getSimpleName().concat("_") + 2, "ebg-aqap-banks-cmbc-dc"),
                                new MultiLangEnumBridge("否", BankBusinessConfig.class.getSimpleName().concat("_") + 3, "ebg-aqap-banks-cmbc-dc")))
            .sourceValues(Lists.newArrayList("linkpayToCompany", "linkpay"))
            .defaultValues(Lists.newArrayList("linkpay"))
            .mustInput(Boolean.TRUE).isHide(true).build();


    //是否加KD标志
    private static final PropertyConfigItem cmbc_dc_isAddKDFlagToPay = PropertyConfigItem.builder()
            .key("cmbc_dc_isAddKDFlagToPay")
            .mlName(new MultiLangEnumBridge("支付是否需要进行KD标记", BankBusinessConfig.class.getSimpleName().concat("_") + 12, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                        new MultiLangEnumBridge("支付是否需要进行KD标记(摘要中加入KD标记,区分付款是否由银企发起):", BankBusinessConfig.class.getSimpleName().concat("_") + 73, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("1)是 ：摘要加入KD标记", BankBusinessConfig.class.getSimpleName().concat("_") + 74, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("2)否 ：摘要不加入KD标记，默认方式", BankBusinessConfig.class.getSimpleName().concat("_") + 75, "ebg-aqap-banks-cmbc-dc")
                    ))
            .mlSourceNames(
                        Lists.newArrayList(new MultiLangEnumBridge("是", BankBusinessConfig.class.getSimpleName().concat("_") + 2, "ebg-aqap-banks-cmbc-dc"),
                                new MultiLangEnumBridge("否", BankBusinessConfig.class.getSimpleName().concat("_") + 3, "ebg-aqap-banks-cmbc-dc")))
            .sourceValues(Lists.newArrayList("addKDFlag", "normal"))
            .defaultValues(Lists.newArrayList("normal"))
            .mustInput(Boolean.TRUE).build();


    /**
     * Holds the comma-separated list of in-bank card prefixes that getPayeeAcctType reads. It is
     * free text in a textarea, up to 1024 characters, and its default is one long comma-joined
     * string. It is grouped as a payment business parameter.
     */
    private static final PropertyConfigItem inner_bank_cardno_prefix_list = PropertyConfigItem.builder()
            .key("inner_bank_cardno_prefix_list")
            .mlName(new MultiLangEnumBridge("民生行内卡号前缀列表", BankBusinessConfig.class.getSimpleName().concat("_") + 16, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                        new MultiLangEnumBridge("支持添加多个值，值之间使用逗号分隔，不支持换行分隔。", BankBusinessConfig.class.getSimpleName().concat("_") + 76, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("配置后，如果'收款账号'值与该列表中的前缀匹配，同行对私单笔费用报销(CostReimb,CostReimbGroup)", BankBusinessConfig.class.getSimpleName().concat("_") + 77, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("交易认为是对卡号支付‘1’；不匹配则处理为对折支付‘2’；", BankBusinessConfig.class.getSimpleName().concat("_") + 78, "ebg-aqap-banks-cmbc-dc"))
            ).minValueNum(0)
            .maxValueNum(1024)
            .inputType(ConfigInputType.TEXTAREA.name())
            .defaultValues(Lists.newArrayList("415599,622622,622615,622616,622617,622618,622619,622620,421393,427570,427571,421865,472067,472068,488888,621691"))
            .type(BankPropertyConfigType.PAY_BIZ_PARAM.getName()).build();

    /**
     * Holds the account numbers that isCompanySubAc matches. There is no default, so until someone
     * configures it no account counts as a subsidiary account through this list.
     */
    private static final PropertyConfigItem inner_bank_subac_list = PropertyConfigItem.builder()
            .key("inner_bank_subac_list")
            .mlName(new MultiLangEnumBridge("民生银行子公司账户池", BankBusinessConfig.class.getSimpleName().concat("_") + 20, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(
                        Lists.newArrayList(
                            new MultiLangEnumBridge("民生银行子公司账户池，与账户附加属性内的“是否子公司账户”同时生效。", BankBusinessConfig.class.getSimpleName().concat("_") + 205, "ebg-aqap-banks-cmbc-dc"),
                            new MultiLangEnumBridge("支持添加多个值，值之间使用逗号分隔，同时也支持换行分隔。如账户较多，请使用账户附加属性内的“是否子公司账户”维护。", BankBusinessConfig.class.getSimpleName().concat("_") + 79, "ebg-aqap-banks-cmbc-dc"),
                            new MultiLangEnumBridge("配置后，如果付款账号能匹配，则认为是公司子账号", BankBusinessConfig.class.getSimpleName().concat("_") + 80, "ebg-aqap-banks-cmbc-dc"),
                            new MultiLangEnumBridge("在对行内付款时，将调用操作子公司账户单笔费用报销(CostReimbGroup)接口", BankBusinessConfig.class.getSimpleName().concat("_") + 23, "ebg-aqap-banks-cmbc-dc"),
                            new MultiLangEnumBridge("如果账户类型为虚拟户或银行参数配置“对公对私是否使用制单转账交易接口”配置为是，则无法使用该接口。", BankBusinessConfig.class.getSimpleName().concat("_") + 206, "ebg-aqap-banks-cmbc-dc")
                    )
            ).minValueNum(0)
            .maxValueNum(1024)
            .inputType(ConfigInputType.TEXTAREA.name())
            .defaultValues(Lists.newArrayList())
            .build();


    /**
     * 是否子公司账户
     */
    public static final PropertyConfigItem is_sub_account = PropertyConfigItem.builder()
            .key("is_sub_account")
            .mlName(new MultiLangEnumBridge("是否子公司账户", BankBusinessConfig.class.getSimpleName().concat("_") + 200, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                        new MultiLangEnumBridge("是否子公司账户：", BankBusinessConfig.class.getSimpleName().concat("_") + 201, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("1）是；", BankBusinessConfig.class.getSimpleName().concat("_") + 202, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("2）否，默认选项。", BankBusinessConfig.class.getSimpleName().concat("_") + 203, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("如果是子公司账户，在对行内对私付款时，将调用操作子公司账户单笔费用报销(CostReimbGroup)接口。", BankBusinessConfig.class.getSimpleName().concat("_") + 204, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("如果账户类型为虚拟户或银行参数配置“对公对私是否使用制单转账交易接口”配置为是，则无法使用该接口。", BankBusinessConfig.class.getSimpleName().concat("_") + 206, "ebg-aqap-banks-cmbc-dc")
                    )
            ).mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultFalse)
            .isAccNo(true).build();

    /**
     * Stores the literal strings "true" or "false", defaulting to "true". isCompany2Batch reads it
     * with a case-insensitive comparison against "true".
     */
    private static final PropertyConfigItem cmbc_dc_is2BatchPay = PropertyConfigItem.builder()
            .key("cmbc_dc_is2BatchPay")
            .mlName(new MultiLangEnumBridge("对公支付是否使用批量接口", BankBusinessConfig.class.getSimpleName().concat("_") + 24, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                        new MultiLangEnumBridge("对公支付(Xfer)是否使用批量接口(batchXfer):", BankBusinessConfig.class.getSimpleName().concat("_") + 81, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("1)是 ：对公支付走批量支付接口.默认方式;", BankBusinessConfig.class.getSimpleName().concat("_") + 82, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("2)否 ：对公支付不走批量支付接口.", BankBusinessConfig.class.getSimpleName().concat("_") + 83, "ebg-aqap-banks-cmbc-dc")
            ))
            .mlSourceNames(Lists.newArrayList(
                        new MultiLangEnumBridge("是", BankBusinessConfig.class.getSimpleName().concat("_") + 2, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("否", BankBusinessConfig.class.getSimpleName().concat("_") + 3, "ebg-aqap-banks-cmbc-dc")))
            .sourceValues(Lists.newArrayList("true", "false"))
            .defaultValues(Lists.newArrayList("true"))
            .mustInput(Boolean.TRUE).build();


    /**
     * Defaults to "false". isUseOnlinePay parses the value with Boolean.parseBoolean. The
     * descriptions of the subsidiary-account items say that the "true" setting blocks the
     * CostReimbGroup path.
     */
    private static final PropertyConfigItem cmbc_dc_useOnline = PropertyConfigItem.builder()
            .key("cmbc_dc_useOnline")
            .mlName(new MultiLangEnumBridge("对公对私是否使用制单转账交易接口", BankBusinessConfig.class.getSimpleName().concat("_") + 28, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                        new MultiLangEnumBridge("对公对私是否使用制单转账交易接口(TransferXfer)", BankBusinessConfig.class.getSimpleName().concat("_") + 84, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("1)是 ：使用制单转账交易接口,网银审批接口", BankBusinessConfig.class.getSimpleName().concat("_") + 85, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("2)否 ：不使用制单转账交易接口，默认方式", BankBusinessConfig.class.getSimpleName().concat("_") + 31, "ebg-aqap-banks-cmbc-dc")
            ))
            .mlSourceNames(Lists.newArrayList(
                        new MultiLangEnumBridge("是", BankBusinessConfig.class.getSimpleName().concat("_") + 2, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("否", BankBusinessConfig.class.getSimpleName().concat("_") + 3, "ebg-aqap-banks-cmbc-dc")))
            .sourceValues(Lists.newArrayList("true", "false"))
            .defaultValues(Lists.newArrayList("false"))
            .mustInput(Boolean.TRUE).build();

    /**
     * Defaults to "true", so cross-bank payments to individuals go through the batch interface
     * unless someone changes it. isDiffBankIndividual2Batch reads it.
     */
    private static final PropertyConfigItem cmbc_dc_isDiffBankIndividual2BatchPay = PropertyConfigItem.builder()
            .key("cmbc_dc_isDiffBankIndividual2BatchPay")
            .mlName(new MultiLangEnumBridge("跨行对私支付是否使用批量接口", BankBusinessConfig.class.getSimpleName().concat("_") + 32, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                        new MultiLangEnumBridge("跨行对私支付是否使用批量接口:", BankBusinessConfig.class.getSimpleName().concat("_") + 86, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("1)是 ：跨行对私支付走批量支付接口(batchXfer)，默认方式", BankBusinessConfig.class.getSimpleName().concat("_") + 87, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("2)否 ：跨行对私支付不走批量支付接口，走转账接口(Xfer)", BankBusinessConfig.class.getSimpleName().concat("_") + 35, "ebg-aqap-banks-cmbc-dc")
            ))
            .mlSourceNames(Lists.newArrayList(
                        new MultiLangEnumBridge("是", BankBusinessConfig.class.getSimpleName().concat("_") + 2, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("否", BankBusinessConfig.class.getSimpleName().concat("_") + 3, "ebg-aqap-banks-cmbc-dc")))
            .sourceValues(Lists.newArrayList("true", "false"))
            .defaultValues(Lists.newArrayList("true"))
            .mustInput(Boolean.TRUE).build();

    /**
     * Chooses between the online-banking interconnect route ("true") and the small-amount route
     * ("false", the default). isCyberFlag reads it. The per-amount route codes given in the
     * description are applied by the code that builds the requests, not here.
     */
    private static final PropertyConfigItem cmbc_dc_localflag = PropertyConfigItem.builder()
            .key("cmbc_dc_localflag")
            .mlName(new MultiLangEnumBridge("汇款路由", BankBusinessConfig.class.getSimpleName().concat("_") + 36, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                        new MultiLangEnumBridge("1)是：使用网银互联汇路(虚账户批量付款(B2EVirtualBatchXfer)和批量付款(batchXfer)、批量费用报销（batchCostReimb）字段 fileContent中汇路字段为11)", BankBusinessConfig.class.getSimpleName().concat("_") + 88, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("注意：当使用网银互联汇路时，若付款金额小于一百万元，虚账户对外转账(B2EVirtualAcctTransToEntAcct)的PayChannel字段为3；联动支付交易(topXfer)、网银审批转账交易(TransferXfer)和转账交易(Xfer)的localFlag字段为5；", BankBusinessConfig.class.getSimpleName().concat("_") + 109, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("若付款大于一百万元，虚账户对外转账(B2EVirtualAcctTransToEntAcct)的PayChannel字段为1；联汇路动支付交易(topXfer)、网银审批转账交易(TransferXfer)和转账交易(Xfer)的localFlag字段为3；", BankBusinessConfig.class.getSimpleName().concat("_") + 110, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("2)否：使用小额汇路(虚账户批量付款(B2EVirtualBatchXfer)和批量付款(batchXfer)字段 fileContent中汇路字段为6)，默认方式;", BankBusinessConfig.class.getSimpleName().concat("_") + 111, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("注意：当使用小额汇路时，若付款金额小于一百万元，虚账户对外转账(B2EVirtualAcctTransToEntAcct)的PayChannel字段为2；联动支付交易(topXfer)、网银审批转账交易(TransferXfer)和转账交易(Xfer)的localFlag字段为2；批量费用报销（batchCostReimb）的汇路字段为6；", BankBusinessConfig.class.getSimpleName().concat("_") + 112, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("若付款大于一百万元，虚账户对外转账(B2EVirtualAcctTransToEntAcct)的PayChannel字段为1；联动支付交易(topXfer)、网银审批转账交易(TransferXfer)和转账交易(Xfer)的localFlag字段为3；批量费用报销（batchCostReimb）的汇路字段为7；", BankBusinessConfig.class.getSimpleName().concat("_") + 113, "ebg-aqap-banks-cmbc-dc")
            ))
            .mlSourceNames(Lists.newArrayList(
                        new MultiLangEnumBridge("是", BankBusinessConfig.class.getSimpleName().concat("_") + 2, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("否", BankBusinessConfig.class.getSimpleName().concat("_") + 3, "ebg-aqap-banks-cmbc-dc")))
            .sourceValues(Lists.newArrayList("true", "false"))
            .defaultValues(Lists.newArrayList("false"))
            .mustInput(Boolean.TRUE)
            .type(BankPropertyConfigType.PAY_BIZ_PARAM.getName()).build();

    /**
     * Uses the false-first option lists, so "否" is listed before "是", unlike most items here.
     * Labels and values still pair by position, so both lists have to come from the same ordering.
     * isSalary2NewInterface reads it.
     */
    private static final PropertyConfigItem cmbc_dc_isSalary2NewInterface = PropertyConfigItem.builder()
            .key("cmbc_dc_isSalary2NewInterface")
            .mlName(new MultiLangEnumBridge("代发是否使用新接口", BankBusinessConfig.class.getSimpleName().concat("_") + 42, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                        new MultiLangEnumBridge("代发是否使用新接口:", BankBusinessConfig.class.getSimpleName().concat("_") + 93, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("1)是 ：代发使用新接口(batchCostReimbNew)；", BankBusinessConfig.class.getSimpleName().concat("_") + 94, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("2)否 ：代发使用旧接口(batchCostReimb)，默认方式", BankBusinessConfig.class.getSimpleName().concat("_") + 45, "ebg-aqap-banks-cmbc-dc")
            ))
            .mlSourceNames(mlFalseTrueCN)
            .sourceValues(falseTrueEN)
            .defaultValues(defaultFalse)
            .type(BankPropertyConfigType.PAY_BIZ_PARAM.getName()).build();


    /**
     * Uses the short key "SALARY_SELECT" with no bank prefix. It is typed as a salary parameter
     * and is hidden. Both interfaces are selected by default, so the stored value is a two-element
     * list.
     */
    private static final PropertyConfigItem CMBC_DC_SALARY_SELECT = PropertyConfigItem.builder()
            .key("SALARY_SELECT")
            .mlName(new MultiLangEnumBridge("关联接口", BankBusinessConfig.class.getSimpleName().concat("_") + 46, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("已对接的代发业务接口:", BankBusinessConfig.class.getSimpleName().concat("_") + 47, "ebg-aqap-banks-cmbc-dc"),
                    new MultiLangEnumBridge("1)转账交易(Xfer);", BankBusinessConfig.class.getSimpleName().concat("_") + 95, "ebg-aqap-banks-cmbc-dc"),
                    new MultiLangEnumBridge("2)转账交易(CostReimbGroup);", BankBusinessConfig.class.getSimpleName().concat("_") + 96, "ebg-aqap-banks-cmbc-dc")))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("转账交易(Xfer)", BankBusinessConfig.class.getSimpleName().concat("_") + 50, "ebg-aqap-banks-cmbc-dc"),
                    new MultiLangEnumBridge("转账交易(CostReimbGroup)", BankBusinessConfig.class.getSimpleName().concat("_") + 51, "ebg-aqap-banks-cmbc-dc")))
            .sourceValues(Lists.newArrayList("Xfer", "CostReimbGroup"))
            .defaultValues(Lists.newArrayList("Xfer", "CostReimbGroup"))
            .mustInput(true).type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName()).isHide(true).build();
    /**
     * Read-only and hidden, and fixed at true, so same-bank salary payment is always reported as
     * supported and users cannot turn it off.
     */
    private static final PropertyConfigItem CMBC_DC_SALARY_SAME_BANK = PropertyConfigItem.builder()
            .key("SALARY_SAME_BANK")
            .mlName(new MultiLangEnumBridge("是否支持同行代发工资", BankBusinessConfig.class.getSimpleName().concat("_") + 52, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("是否支持同行代发工资:", BankBusinessConfig.class.getSimpleName().concat("_") + 53, "ebg-aqap-banks-cmbc-dc"),
                    new MultiLangEnumBridge("1)是;", BankBusinessConfig.class.getSimpleName().concat("_") + 97, "ebg-aqap-banks-cmbc-dc"),
                    new MultiLangEnumBridge("2)否;", BankBusinessConfig.class.getSimpleName().concat("_") + 98, "ebg-aqap-banks-cmbc-dc")))
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultTrue)
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName()).isHide(true).build();
    /**
     * Has the same read-only, hidden, default-true setup as the same-bank item, but for cross-bank
     * salary payment.
     */
    private static final PropertyConfigItem CMBC_DC_SALARY_OTHER_BANK = PropertyConfigItem.builder()
            .key("SALARY_OTHER_BANK")
            .mlName(new MultiLangEnumBridge("是否支持跨行代发工资", BankBusinessConfig.class.getSimpleName().concat("_") + 56, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("是否支持跨行代发工资:", BankBusinessConfig.class.getSimpleName().concat("_") + 57, "ebg-aqap-banks-cmbc-dc"),
                    new MultiLangEnumBridge("1)是;", BankBusinessConfig.class.getSimpleName().concat("_") + 97, "ebg-aqap-banks-cmbc-dc"),
                    new MultiLangEnumBridge("2)否;", BankBusinessConfig.class.getSimpleName().concat("_") + 98, "ebg-aqap-banks-cmbc-dc")))
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultTrue)
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName()).isHide(true).build();
    private static final PropertyConfigItem CMBC_DC_SALARY_BATCH_SIZE = PropertyConfigItem.builder()
            .key("SALARY_BATCH_SIZE")
            .mlName(new MultiLangEnumBridge("每批笔数", BankBusinessConfig.class.getSimpleName().concat("_") + 58, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("代发接口每个批次支持的笔数。", BankBusinessConfig.class.getSimpleName().concat("_") + 59, "ebg-aqap-banks-cmbc-dc")))

            .sourceNames(Lists.newArrayList("1", "1"))
            .sourceValues(Lists.newArrayList("1", "1"))
            .defaultValues(Lists.newArrayList("1", "1"))
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName()).isHide(true).build();

    private static final PropertyConfigItem CMBC_DC_SALARY_DETAIL = PropertyConfigItem.builder()
            .key("SALARY_DETAIL")
            .mlName(new MultiLangEnumBridge("银企交易明细是否汇总一条明细", BankBusinessConfig.class.getSimpleName().concat("_") + 60, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("银企交易明细是否汇总一条明细:", BankBusinessConfig.class.getSimpleName().concat("_") + 61, "ebg-aqap-banks-cmbc-dc")))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("待补充", BankBusinessConfig.class.getSimpleName().concat("_") + 62, "ebg-aqap-banks-cmbc-dc")))
            .sourceValues(Lists.newArrayList("tobeAdd"))
            .defaultValues(Lists.newArrayList("tobeAdd"))
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName()).build();


    private static final PropertyConfigItem CMBC_DC_SALARY_DETAIL_BANK = PropertyConfigItem.builder()
            .key("SALARY_DETAIL_BANK")
            .mlName(new MultiLangEnumBridge("网银交易明细是否汇总一条明细", BankBusinessConfig.class.getSimpleName().concat("_") + 63, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("网银交易明细是否汇总一条明细:", BankBusinessConfig.class.getSimpleName().concat("_") + 64, "ebg-aqap-banks-cmbc-dc")))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("待补充", BankBusinessConfig.class.getSimpleName().concat("_") + 62, "ebg-aqap-banks-cmbc-dc")))
            .sourceValues(Lists.newArrayList("tobeAdd"))
            .defaultValues(Lists.newArrayList("tobeAdd"))
            .readonly(true)
            .type(BankPropertyConfigType.PAY_FOR_SALARY_PARAM.getName()).build();

    /**
     * Stored under the lower-case key "payment_fix_serial_num" and defaults to false. No reader in
     * this class uses it, so any other code that looks it up must use that exact key.
     */
    private static final PropertyConfigItem PAYMENT_FIX_SERIAL_NUM = PropertyConfigItem.builder()
            .key("payment_fix_serial_num")
            .mlName(new MultiLangEnumBridge("同笔付款单是否使用相同银行流水号", BankBusinessConfig.class.getSimpleName().concat("_") + 65, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("仅支持单笔接口，同一笔付款单提交给银行的多次付款指令（例如失败重付）可以使用银行流水号加强重复付款检验，即使用相同流水号.提交给银行，由银行端进行重复付款校验。", BankBusinessConfig.class.getSimpleName().concat("_") + 66, "ebg-aqap-banks-cmbc-dc")))
            .mlSourceNames(mlTrueFalseCN)
            .sourceValues(trueFalseEN)
            .defaultValues(defaultFalse)
            .mustInput(true).build();


    /**
     * Selects which detail-query interface to use. getDetailInterface returns the raw value
     * "detailLoad" or "trsDtlDownLoad", and callers have to compare it with the same spelling. The
     * description warns that switching interfaces can produce duplicate downloaded details.
     */
    private static final PropertyConfigItem cmbc_detail_select = PropertyConfigItem.builder()
            .key("cmbc_detail_select")
            .mlName(new MultiLangEnumBridge("交易明细查询银行接口选择", BankBusinessConfig.class.getSimpleName().concat("_") + 9, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                         new MultiLangEnumBridge("交易明细查询银行接口选择：（请勿随意切换，可能会造成已下载的交易明细重复，需要删除重复交易明细后重新下载）", BankBusinessConfig.class.getSimpleName().concat("_") + 10, "ebg-aqap-banks-cmbc-dc"),
                         new MultiLangEnumBridge("1）detailLoad（交易明细查询）：老接口，默认选项", BankBusinessConfig.class.getSimpleName().concat("_") + 11, "ebg-aqap-banks-cmbc-dc"),
                         new MultiLangEnumBridge("2）trsDtlDownLoad（银企直联明细下载(新)）：新接口", BankBusinessConfig.class.getSimpleName().concat("_") + 13, "ebg-aqap-banks-cmbc-dc")
            ))
            .sourceNames(Lists.newArrayList("detailLoad", "trsDtlDownLoad"))
            .sourceValues(Lists.newArrayList("detailLoad", "trsDtlDownLoad"))
            .defaultValues(Lists.newArrayList("detailLoad"))
            .mustInput(Boolean.TRUE).build();

    /**
     * Sets both plain and multi-language source names. The stored value is "CostReimb" by default
     * or "Xfer", and isCostReimbToSingleAgencyPay tests it case-insensitively.
     */
    private static final PropertyConfigItem CMBC_SINGLE_AGENCY_PAY_SELECT = PropertyConfigItem.builder()
            .key("CMBC_SINGLE_AGENCY_PAY_SELECT")
            .mlName(new MultiLangEnumBridge("单笔同行代发其他接口选择", BankBusinessConfig.class.getSimpleName().concat("_") + 100, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                        new MultiLangEnumBridge("单笔同行代发其他接口选择，切换后则同行代发报销单据通过选择的接口进行付款请求提交银行。", BankBusinessConfig.class.getSimpleName().concat("_") + 101, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("1）单笔费用报销(CostReimb)，默认选项；", BankBusinessConfig.class.getSimpleName().concat("_") + 102, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("2）单笔转账交易(Xfer)。", BankBusinessConfig.class.getSimpleName().concat("_") + 103, "ebg-aqap-banks-cmbc-dc")
            ))
            .sourceNames(Lists.newArrayList("CostReimb", "Xfer"))
            .mlSourceNames(Lists.newArrayList(
                    new MultiLangEnumBridge("单笔费用报销(CostReimb)", BankBusinessConfig.class.getSimpleName().concat("_") + 104, "ebg-aqap-banks-cmbc-dc"),
                    new MultiLangEnumBridge("单笔转账交易(Xfer)", BankBusinessConfig.class.getSimpleName().concat("_") + 105, "ebg-aqap-banks-cmbc-dc")))
            .sourceValues(Lists.newArrayList("CostReimb", "Xfer"))
            .defaultValues(Lists.newArrayList("CostReimb"))
            .type(BankPropertyConfigType.PAY_BIZ_PARAM.getName())
            .build();

    /**
     * Stored per account and defaults to false. Unlike most readers here, isQueryDepositBal
     * compares against "true" with case-sensitive equals.
     */
    private static final PropertyConfigItem QueryDepositBalance = PropertyConfigItem.builder()
            .key("QueryDepositBalance")
            .mlName(new MultiLangEnumBridge("是否需要查询上存余额", BankBusinessConfig.class.getSimpleName().concat("_") + 15, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                    new MultiLangEnumBridge("设置为是，则查询余额时，还需使用SignUpActFincDetailB2e接口查询账户的上存余额", BankBusinessConfig.class.getSimpleName().concat("_") + 21, "ebg-aqap-banks-cmbc-dc")))
            .mlSourceNames(mlFalseTrueCN)
            .sourceValues(falseTrueEN)
            .defaultValues(defaultFalse)
            .isAccNo(true)//账户级配置
            .mustInput(true).build();

    /**
     * Stored per account with no default, so getCustomNo returns whatever the framework gives for
     * an account that has never been configured.
     */
    private static final PropertyConfigItem CMBC_DC_CUSTOM_NO = PropertyConfigItem.builder()
            .key("CMBC_DC_CUSTOM_NO")
            .mlName(new MultiLangEnumBridge("网银客户号", BankBusinessConfig.class.getSimpleName().concat("_") + 106, "ebg-aqap-banks-cmbc-dc"))
            .mlDesc(Lists.newArrayList(
                        new MultiLangEnumBridge("网银客户号，成员公司客户号，余额对账查询时使用。", BankBusinessConfig.class.getSimpleName().concat("_") + 107, "ebg-aqap-banks-cmbc-dc"),
                        new MultiLangEnumBridge("此配置使用接口及字段有：QryVerifyAccRecList 对账单回执列表查询（余额对账）（customNo 成员客户号）", BankBusinessConfig.class.getSimpleName().concat("_") + 108, "ebg-aqap-banks-cmbc-dc")
            ))
            .defaultValues(null)
            .isAccNo(true)
            .build();

    public static String getCustomNo(String accNo) {
        // Looks up the value stored for this specific account, not a channel-wide value.
        return CMBC_DC_CUSTOM_NO.getCurrentValueWithObjectID(accNo);
    }

    /**
     * 单笔同行代发是否使用单笔费用报销接口
     */
    public static boolean isCostReimbToSingleAgencyPay() {
        // Any value other than "CostReimb", compared ignoring case, counts as false. For example,
        // "Xfer" or an empty value both return false.
        return "CostReimb".equalsIgnoreCase(CMBC_SINGLE_AGENCY_PAY_SELECT.getCurrentValue());
    }

    public static boolean islinkpayToCompanyPay() throws EBServiceException {
        // Returns true only when "linkpayToCompany" was chosen. The default "linkpay", or any
        // other value, returns false.
        return "linkpayToCompany".equalsIgnoreCase(cmbc_dc_isLinkpayToCompany.getCurrentValue());
    }

    /**
     * 代发是否使用新接口
     */
    public static boolean isSalary2NewInterface() throws EBServiceException {
        // The framework converts the stored value to a boolean, so this relies on the stored
        // strings from falseTrueEN being ones it can read as booleans.
        return cmbc_dc_isSalary2NewInterface.getCurrentValueAsBoolean();
    }

    /**
     * 对公对私支付是否使用制单转账交易接口
     */
    public static boolean isUseOnlinePay() throws EBServiceException {
        // Boolean.parseBoolean ignores case and returns false for null or any text other than
        // "true". An unset value therefore reads as false.
        return Boolean.parseBoolean(cmbc_dc_useOnline.getCurrentValue());
    }


    public static boolean isAddKDFlagToPay() throws EBServiceException {
        // Compares ignoring case, so only "addKDFlag" in any letter case turns the flag on. The
        // default "normal" returns false.
        return "addKDFlag".equalsIgnoreCase(cmbc_dc_isAddKDFlagToPay.getCurrentValue());
    }

    public static boolean isCompany2Batch() throws EBServiceException {
        // Equivalent in effect to Boolean.parseBoolean. A missing or null value returns false even
        // though the item's default is "true".
        return "true".equalsIgnoreCase(cmbc_dc_is2BatchPay.getCurrentValue());
    }

    /**
     * 跨行对私是否使用批量支付接口
     */
    public static boolean isDiffBankIndividual2Batch() {
        // Depends on the stored value being "true" in some letter case. If the value is missing,
        // this returns false rather than falling back to the item's "true" default.
        return Boolean.parseBoolean(cmbc_dc_isDiffBankIndividual2BatchPay.getCurrentValue());
    }

    public static boolean isCyberFlag() {
        // Returns true when the interconnect route is chosen and false for the small-amount route
        // or an unset value.
        return Boolean.parseBoolean(cmbc_dc_localflag.getCurrentValue());
    }

    /**
     * Classifies a payee account as a card ("1") or a passbook ("2") by prefix. For example, with
     * the list "123, 456" and payee "4567890", the entries split to "123" and " 456", the second
     * trims to "456" and matches, and the result is "1". With payee "7890", nothing matches and
     * the result is "2".
     */
    public static String getPayeeAcctType(String oppAccNo) {
        // An empty or null payee account is classified as a passbook straight away, before the
        // prefix list is read.
        if (StringUtils.isEmpty(oppAccNo)) {
            return "2";
        }
        String values = inner_bank_cardno_prefix_list.getCurrentValue();
        if (null != values) {
            // The split accepts both the ASCII comma and the full-width comma. Line breaks are not
            // separators, which matches the item's description.
            String[] lines = values.split(",|，");
            for (int i = 0; i < lines.length; i++) {
                // Empty or blank entries from doubled or trailing commas are skipped. Entries are
                // trimmed but the payee account is not, and the prefix match is case-sensitive.
                if (!StringUtils.isEmpty(lines[i].trim()) && oppAccNo.startsWith(lines[i].trim())) {
                    return "1";/*对卡：1*/
                }
            }
        }
        // This is also the result when the prefix list is null or no entry matches.
        return "2";/*对折*/
    }

    /**
     * Returns true when accNo matches any configured subsidiary account, ignoring case and the
     * spaces around each entry. For example, the stored value "A1, b2" splits to "A1" and " b2",
     * and accNo "B2" matches the trimmed "b2".
     */
    public static boolean isCompanySubAc(String accNo) {
        // Takes every stored value rather than a single one, and each value is split on commas by
        // the loop below.
        List<String> values = inner_bank_subac_list.getCurrentValues();
        if (null != values) {
            for (int j = 0; j < values.size(); j++) {
                String[] lines = values.get(j).split(",|，");
                for (int i = 0; i < lines.length; i++) {
                    // The empty check runs on the untrimmed entry, but the comparison trims it. An
                    // all-blank entry passes the check, then trims to "" and can only match an
                    // empty accNo.
                    if (!StringUtils.isEmpty(lines[i]) && accNo.equalsIgnoreCase(lines[i].trim())) {
                        return true;
                    }
                }
            }
        }
        // Also the result when the list is null or empty.
        return false;
    }

    public static boolean isVirtualAccount(String accNo) {
        // Compares ignoring case against the "virtual" value registered in
        // getAllPropertyConfigItems.
        return "virtual".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(accNo));
    }

    public static String getUpAccNo(String accNo) {
        // Returns the parent cash-pool account configured for this account. The item's description
        // says it is used for balance queries on cash-pool accounts.
        return CMBC_DC_UPACCNO.getCurrentValueWithObjectID(accNo);
    }

    public static boolean isMarginAccount(String accNo) {
        // Compares ignoring case against the "margin" account-type value.
        return "margin".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(accNo));
    }

    public static boolean isFixedAcnt(String accNo) {
        // Compares ignoring case against the "fixed" account-type value.
        return "fixed".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(accNo));
    }

    public static String getDetailInterface() {
        // Passes the raw string through unchanged, so case and spelling are left for the caller to
        // handle.
        return cmbc_detail_select.getCurrentValue();
    }

    public List<LinkPayConfig> getLinkPayConfigs() {
        // Lists the two link-pay modes this channel offers to the framework: allocate-then-pay,
        // and the bank's native link pay.
        return Lists.newArrayList(LinkPayConfig.ALLOCATION_AND_PAY, LinkPayConfig.NATIVE_LINK_PAY);
    }

    /**
     * 是否查询上存余额
     */
    public static boolean isQueryDepositBal(String accNo) {
        // The comparison is case-sensitive, so "TRUE" returns false. A null value also returns
        // false and does not throw, because the literal is the receiver of equals.
        return "true".equals(QueryDepositBalance.getCurrentValueWithObjectID(accNo));
    }
}
