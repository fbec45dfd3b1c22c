/*
 * Tests the batch packers, which write each payment as one row in fileContent, with fields joined
 * by | and rows by ^. Each layout is checked field by field: batchXfer from PayPacker,
 * batchCostReimb from the salary PayPacker, the fourteen-field rows from the salarynew PayPacker
 * and the cross-bank rows from BatchCostReimbCrossImpl. Route flags depend on amount, payee type,
 * same-bank and the cmbc_dc_localflag setting, which tests switch on the shared context;
 * explanations are cut to a set length and their | and ^ become -.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.batch;

import static kd.ebg.aqap.banks.cmbc.dc.TestSupport.payment;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.Arrays;

import kd.ebg.aqap.banks.cmbc.dc.TestSupport;
import kd.ebg.aqap.banks.cmbc.dc.services.payment.precheck.BatchCostReimbCrossImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.aqap.common.model.repository.SettBankKeyWordsRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The fileContent layouts, route flags, cuts and separators of the batch packers.
 */
class BatchPackersTest {

    /**
     * Twenty-five characters, used to see where explanations are cut: after 20 in batchXfer and
     * batchCostReimb rows.
     */
    private static final String TWENTY_FIVE = "一二三四五六七八九十一二三四五六七八九十ABCDE";
    private RequestContext context;

    @BeforeEach
    void newContext() {
        context = TestSupport.newContext();
    }

    private static Element body(String xml) {
        return JDomUtils.string2Root(xml, "GBK").getChild("xDataBody");
    }

    private static PaymentInfo individual(PaymentInfo info) {
        info.setIndividual(true);
        return info;
    }

    @Test
    void batchXferRowsCarryRouteFlagCutExplanationAndUsageCode() {
        // The three payments cover the route cases: same-bank, cross-bank individual under one
        // million, and cross-bank company of exactly one million; S1's explanation holds both
        // separators.
        PaymentInfo[] infos = {payment("S1", "100", true, "房租|押金^"),
                individual(payment("S2", "999999.99", false, "三月工资")),
                payment("S3", "1000000.00", false, TWENTY_FIVE)};
        Element body = body(PayPacker.packPay(infos, "batchXfer"));
        assertEquals("B001", body.getChildText("insId"));
        assertEquals("600100", body.getChildText("payerAcct"));
        // totalAmt sums 100 + 999999.99 + 1000000.00 = 2000099.99.
        assertEquals("3", body.getChildText("totalRow"));
        assertEquals("2000099.99", body.getChildText("totalAmt"));
        // The first field is the route flag, 0 for same-bank, 6 for the individual under one
        // million and 7 for one million; the fifth is 1 only for the individual; same-bank rows
        // leave bank code and name empty; 房租|押金^ becomes 房租-押金-; S3's explanation keeps 20
        // characters; only S2 carries usage code 4111.
        assertEquals("0|S1|||0|6226S1|收款人S1|||房租-押金-|0||||100.00"
                + "^6|S2|||1|6226S2|收款人S2|104290003011|中国银行上海分行|三月工资|0|||4111|999999.99"
                + "^7|S3|||0|6226S3|收款人S3|104290003011|中国银行上海分行|" + TWENTY_FIVE.substring(0, 20)
                + "|0||||1000000.00", body.getChildText("fileContent"));

        // With the route setting on, S2 under one million changes from 6 to 11 while S3 at one
        // million stays 7.
        context.setConfigValue("cmbc_dc_localflag", "true");
        String cyber = body(PayPacker.packPay(infos, "batchXfer")).getChildText("fileContent");
        assertEquals("11|S2|", cyber.split("\\^")[1].substring(0, 6));
        assertEquals("7|S3|", cyber.split("\\^")[2].substring(0, 5));
        // A null explanation leaves its field empty.
        infos[0].setExplanation(null);
        String noExplanation = body(PayPacker.packPay(infos, "batchXfer")).getChildText("fileContent");
        assertEquals("0|S1|||0|6226S1|收款人S1||||0||||100.00", noExplanation.split("\\^")[0]);
    }

    @Test
    void batchXferPutsTheKdFlagBeforeTheExplanationWhenSwitchedOn() {
        // With addKDFlag on, the explanation becomes detail id, _KD_, then the text, cut to 20
        // characters in all, so 12 go to the prefix and only 8 of the text remain; the id is also
        // stored as the payment's kdFlagID.
        context.setConfigValue("cmbc_dc_isAddKDFlagToPay", "addKDFlag");
        PaymentInfo info = payment("12345678", "5", true, "办公用品采购款项与运费");
        String row = body(PayPacker.packPay(new PaymentInfo[] {info}, "batchXfer")).getChildText("fileContent");
        assertEquals("12345678_KD_办公用品采购款项", row.split("\\|")[9]);
        assertEquals("12345678", info.getKdFlagID());
    }

    @Test
    void batchCostReimbRowsDependOnSameBankSalaryAndRoute() {
        // Registers a keyword entry; the cross-bank salary row S2 takes 104100000004 from it
        // instead of the payee's CNAPS code, which S3 and S4 keep.
        SpringContextUtil.getBean(SettBankKeyWordsRepository.class).put("中国银行", "104100000004");
        PaymentInfo salarySame = payment("S1", "10", true, TWENTY_FIVE);
        salarySame.setUseCN("工资");
        PaymentInfo salaryOther = payment("S2", "20", false, "工资");
        salaryOther.setUseCN("工资");
        // S1 is same-bank salary, S2 cross-bank salary, and S3 and S4 cross-bank payments at and
        // just over one million.
        PaymentInfo[] infos = {salarySame, salaryOther, payment("S3", "1000000.00", false, "货款"),
                payment("S4", "1000000.01", false, "货款")};
        Element body = body(kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salary.PayPacker.packPay(infos, "batchCostReimb"));
        assertEquals("600100", body.getChildText("PayerAcNo"));
        assertEquals("1", body.getChildText("payType"));
        assertEquals("4111", body.getChildText("Usage"));
        // Same-bank rows have five fields, account, name, explanation cut to 20, amount and id;
        // cross-bank rows have eight, adding usage code, use, route flag and bank code; the flag
        // is 11 for the salary row, 6 at exactly one million and 7 above it.
        assertEquals("6226S1|收款人S1|" + TWENTY_FIVE.substring(0, 20) + "|10.00|S1"
                + "^6226S2|收款人S2|4111|工资|11|104100000004|S2|20.00"
                + "^6226S3|收款人S3|4111|货款|6|104290003011|S3|1000000.00"
                + "^6226S4|收款人S4|4111|货款|7|104290003011|S4|1000000.01", body.getChildText("fileContent"));

        // Changing the first payment's use to 费用报销 turns payType to 2 and Usage to 4115.
        infos[0].setUseCN("费用报销");
        infos[0].setExplanation("差旅费");
        Element reimb = body(kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salary.PayPacker.packPay(infos, "batchCostReimb"));
        assertEquals("2", reimb.getChildText("payType"));
        assertEquals("4115", reimb.getChildText("Usage"));
    }

    @Test
    void batchCostReimbNewRowsHaveFourteenFieldsAndCutAt45() {
        // 46 characters, one more than the cut of 45 in these rows.
        String fortySix = TWENTY_FIVE + TWENTY_FIVE.substring(0, 21);
        PaymentInfo same = individual(payment("S1", "10", true, fortySix));
        // S1, a merged same-bank individual payment, carries usage code 4199, while S2, cross-bank
        // with no explanation, leaves usage and explanation empty.
        same.setMerge(true);
        String xml = kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salarynew.PayPacker
                .packPay(Arrays.asList(same, payment("S2", "20.5", false, null)));
        Element body = body(xml);
        // Rows hold fourteen fields; the sixth is 0 for same-bank with no bank code and 1 for
        // cross-bank with the code, and amounts take two decimals, 20.5 becoming 20.50.
        assertEquals("1", body.getChildText("payModel"));
        assertEquals("S1|6226S1|收款人S1|4199|" + fortySix.substring(0, 45) + "|0||中国银行上海分行||S1||||10.00"
                + "^S2|6226S2|收款人S2|||1||中国银行上海分行|104290003011|S2||||20.50", body.getChildText("fileContent"));
    }

    @Test
    void batchTransferCostReimbCrossRowsCarryTheRouteFlag() {
        // S1's 999999.995 is written as 1000000.00 yet keeps flag 6 for an amount under one
        // million, S2 at exactly one million gets 7, a^b becomes a-b, and totalAmt is 2000000.00.
        BankPayRequest request = new BankPayRequest(Arrays.asList(payment("S1", "999999.995", false, "房租"),
                payment("S2", "1000000.00", false, "a^b")));
        Element body = body(new BatchCostReimbCrossImpl().pack(request));
        assertEquals("600100", body.getChildText("payerAcNo"));
        assertEquals("2000000.00", body.getChildText("totalAmt"));
        assertEquals("6226S1|收款人S1||房租|6|104290003011|S1|1000000.00^6226S2|收款人S2||a-b|7|104290003011|S2|1000000.00",
                body.getChildText("fileContent"));

        context.setConfigValue("cmbc_dc_localflag", "true");
        // With the route setting on, S1's flag becomes 11.
        assertEquals("11", body(new BatchCostReimbCrossImpl().pack(request)).getChildText("fileContent").split("\\|")[4]);
    }
}
