package kd.ebg.aqap.banks.cmbc.dc.services.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.math.BigDecimal;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PaymentPackerTest {

    private RequestContext context;

    @BeforeEach
    void newContext() {
        context = new RequestContext();
        context.getBankParameters().put("clientId", "2200001");
        context.getBankParameters().put("userId", "u1");
        context.getBankParameters().put("userPswd", "p1");
        RequestContextUtils.setRequestContext(context);
    }

    static PaymentInfo payment(String amount, boolean individual) {
        PaymentInfo info = new PaymentInfo();
        info.setAccNo("600100");
        info.setIncomeAccNo("622200");
        info.setIncomeAccName("张三");
        info.setIncomeBankName("中国银行上海分行");
        info.setIncomeCnaps("104290003011");
        info.setAmount(new BigDecimal(amount));
        info.setExplanation("货款");
        info.setIndividual(individual);
        info.setBankDetailSeqId("D0000001");
        return info;
    }

    private static Element body(String xml) {
        Element root = JDomUtils.string2Root(xml, "GBK");
        assertEquals("Xfer", root.getAttributeValue("trnCode"));
        assertEquals("2200001", root.getChild("requestHeader").getChildText("clientId"));
        return root.getChild("xDataBody");
    }

    @Test
    void companyAndIndividualPackersBuildTheXferMessage() {
        Element company = body(kd.ebg.aqap.banks.cmbc.dc.services.payment.company.PayPacker
                .packPay(new PaymentInfo[] {payment("1200.5", false)}));
        assertEquals("D0000001", company.getChildText("insId"));
        assertEquals("600100", company.getChildText("acntNo"));
        assertEquals("622200", company.getChildText("acntToNo"));
        assertEquals("1", company.getChildText("externBank"));
        assertEquals("1", company.getChildText("rcvCustType"));
        assertEquals("104290003011", company.getChildText("bankCode"));
        assertEquals("1200.50", company.getChildText("amount"));
        assertEquals("2", company.getChildText("localFlag"));

        Element individual = body(kd.ebg.aqap.banks.cmbc.dc.services.payment.individual.PayPacker
                .packPay(new PaymentInfo[] {payment("1000000", true)}));
        assertEquals("2", individual.getChildText("rcvCustType"));
        assertEquals("3", individual.getChildText("localFlag"));
    }

    @Test
    void localFlagFollowsTheRouteSettingBelowOneMillion() {
        context.setConfigValue("cmbc_dc_localflag", "true");
        Element below = body(kd.ebg.aqap.banks.cmbc.dc.services.payment.company.PayPacker
                .packPay(new PaymentInfo[] {payment("999999.99", false)}));
        assertEquals("5", below.getChildText("localFlag"));
    }

    @Test
    void individualPackerRejectsMoreThanOnePayment() {
        assertThrows(EBServiceException.class, () -> kd.ebg.aqap.banks.cmbc.dc.services.payment.individual.PayPacker
                .packPay(new PaymentInfo[] {payment("1", true), payment("2", true)}));
    }
}
