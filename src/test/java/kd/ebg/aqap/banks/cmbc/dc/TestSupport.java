/*
 * Builds the shared fixtures for these tests: newContext makes a request context with three login
 * parameters and registers it as the current one, reply wraps a status code, message and body into
 * the reply XML the parsers read, and payment fills a PaymentInfo from a sequence id. Each test
 * class calls newContext before every case, so settings made on one context do not reach the next
 * case.
 */
package kd.ebg.aqap.banks.cmbc.dc;

import java.math.BigDecimal;

import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;

/**
 * A fresh request context with login parameters, bank replies and payments for the tests.
 */
public class TestSupport {

    public static RequestContext newContext() {
        RequestContext context = new RequestContext();
        context.getBankParameters().put("clientId", "2200001");
        context.getBankParameters().put("userId", "u1");
        context.getBankParameters().put("userPswd", "p1");
        // The code under test takes no context argument, so the login parameters and any settings
        // a test adds reach it only through this registration.
        RequestContextUtils.setRequestContext(context);
        return context;
    }

    /** A bank reply with the status code and message and the body's XML inside xDataBody. */
    public static String reply(String code, String message, String body) {
        return "<?xml version=\"1.0\" encoding=\"GBK\"?><CMBC><responseHeader><status><code>" + code
                + "</code><severity>info</severity><message>" + message + "</message></status></responseHeader>"
                + "<xDataBody>" + body + "</xDataBody></CMBC>";
    }

    /**
     * Payer account 600100 and batch id B001 are fixed, so payments built together share one payer
     * and one batch; seqId is the detail sequence id and also the suffix of payee account and
     * name, so seqId S1 gives account 6226S1 and name 收款人S1.
     */
    public static PaymentInfo payment(String seqId, String amount, boolean sameBank, String explanation) {
        PaymentInfo info = new PaymentInfo();
        info.setAccNo("600100");
        info.setIncomeAccNo("6226" + seqId);
        info.setIncomeAccName("收款人" + seqId);
        info.setIncomeBankName("中国银行上海分行");
        info.setIncomeCnaps("104290003011");
        info.setAmount(new BigDecimal(amount));
        info.setExplanation(explanation);
        info.setUseCN("货款");
        info.setSubBizType("pay");
        info.setSameBank(sameBank);
        info.setBankBatchSeqId("B001");
        info.setBankDetailSeqId(seqId);
        return info;
    }
}
