/*
 * Tests the company and individual PayPacker classes, which turn payments into one transfer
 * message with trnCode Xfer. body parses the produced GBK XML, checks that the header carries the
 * clientId from the context, and returns xDataBody for the field checks. localFlag depends on the
 * amount, the payee type and the cmbc_dc_localflag setting, and the individual packer takes only
 * one payment per call.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import kd.ebg.aqap.banks.cmbc.dc.TestSupport;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class PaymentPackerTest {

    private RequestContext context;

    @BeforeEach
    void newContext() {
        context = TestSupport.newContext();
    }

    /**
     * Cross-bank payment with detail id D0000001, marked as individual or company.
     */
    static PaymentInfo payment(String amount, boolean individual) {
        PaymentInfo info = TestSupport.payment("D0000001", amount, false, "货款");
        info.setIndividual(individual);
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
        // insId comes from the detail sequence id, externBank is 1 for this cross-bank payment,
        // and the amount is written with two decimals, 1200.5 becoming 1200.50.
        assertEquals("D0000001", company.getChildText("insId"));
        assertEquals("600100", company.getChildText("acntNo"));
        assertEquals("6226D0000001", company.getChildText("acntToNo"));
        assertEquals("1", company.getChildText("externBank"));
        // rcvCustType is 1 for a company payee and 2 for an individual one.
        assertEquals("1", company.getChildText("rcvCustType"));
        assertEquals("104290003011", company.getChildText("bankCode"));
        assertEquals("1200.50", company.getChildText("amount"));
        // With the route setting off, the company payment of 1200.50 gets localFlag 2 and the
        // individual payment of exactly 1000000 gets 3.
        assertEquals("2", company.getChildText("localFlag"));

        Element individual = body(kd.ebg.aqap.banks.cmbc.dc.services.payment.individual.PayPacker
                .packPay(new PaymentInfo[] {payment("1000000", true)}));
        assertEquals("2", individual.getChildText("rcvCustType"));
        assertEquals("3", individual.getChildText("localFlag"));
    }

    @Test
    void localFlagFollowsTheRouteSettingBelowOneMillion() {
        // With the setting on, an amount just under one million gets localFlag 5.
        context.setConfigValue("cmbc_dc_localflag", "true");
        Element below = body(kd.ebg.aqap.banks.cmbc.dc.services.payment.company.PayPacker
                .packPay(new PaymentInfo[] {payment("999999.99", false)}));
        assertEquals("5", below.getChildText("localFlag"));
    }

    @Test
    void individualPackerRejectsMoreThanOnePayment() {
        // Two payments in one call make the individual packer throw.
        assertThrows(EBServiceException.class, () -> kd.ebg.aqap.banks.cmbc.dc.services.payment.individual.PayPacker
                .packPay(new PaymentInfo[] {payment("1", true), payment("2", true)}));
    }
}
