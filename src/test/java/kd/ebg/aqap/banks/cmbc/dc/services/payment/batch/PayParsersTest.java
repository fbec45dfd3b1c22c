/*
 * Tests how the salarynew PayParser reads a submit reply and how the salary QueryPayParser reads a
 * batch result; both write status, bank code and message into the PaymentInfo array they are
 * given. assertState reads the stored status through PaymentState.of and checks it together with
 * the bank status code. The same array is parsed several times in a row, so each assertion checks
 * that the latest reply replaced what the previous one left.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.batch;

import static kd.ebg.aqap.banks.cmbc.dc.TestSupport.payment;
import static kd.ebg.aqap.banks.cmbc.dc.TestSupport.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.ebg.aqap.banks.cmbc.dc.TestSupport;
import kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salary.QueryPayParser;
import kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salarynew.PayParser;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The submit reply parser and the batch result parser.
 */
class PayParsersTest {

    @BeforeEach
    void newContext() {
        TestSupport.newContext();
    }

    /**
     * Same-bank payments with the given detail ids, which the query parser matches against the ids
     * in the result rows.
     */
    private static PaymentInfo[] sameBank(String... seqIds) {
        PaymentInfo[] infos = new PaymentInfo[seqIds.length];
        for (int i = 0; i < seqIds.length; i++) {
            infos[i] = payment(seqIds[i], "1", true, "货款");
        }
        return infos;
    }

    private static void assertState(PaymentState state, String bankCode, PaymentInfo info) {
        assertEquals(state, PaymentState.of(info.getStatus()));
        assertEquals(bankCode, info.getBankStatus());
    }

    @Test
    void submitReplyGivesSubmittedFailOrUnknown() {
        PaymentInfo[] infos = sameBank("S1");
        // Code 0 gives SUBMITED with an empty bank code.
        PayParser.parsePay(infos, reply("0", "ok", ""));
        assertState(PaymentState.SUBMITED, "", infos[0]);
        // E9108 fails the payment and keeps the bank message, while E1001 after it leaves the
        // payment UNKNOWN.
        PayParser.parsePay(infos, reply("E9108", "余额不足", ""));
        assertState(PaymentState.FAIL, "E9108", infos[0]);
        assertEquals("余额不足", infos[0].getBankMsg());
        PayParser.parsePay(infos, reply("E1001", "超时", ""));
        assertState(PaymentState.UNKNOWN, "E1001", infos[0]);
        // A reply that is not well-formed XML does not throw: the payment becomes UNKNOWN with the
        // bank code cleared.
        PayParser.parsePay(infos, "<html>busy</html");
        assertState(PaymentState.UNKNOWN, "", infos[0]);
    }

    @Test
    void queryHeadAndStatusCodesSettleTheWholeBatch() {
        PaymentInfo[] infos = sameBank("S1", "S2");
        // E1602 fails each payment of the batch, checked on the second one, while E9999 makes them
        // UNKNOWN.
        QueryPayParser.parseQueryPay(infos, reply("E1602", "无此批次", ""));
        assertState(PaymentState.FAIL, "E1602", infos[1]);
        QueryPayParser.parseQueryPay(infos, reply("E9999", "系统忙", ""));
        assertState(PaymentState.UNKNOWN, "E9999", infos[1]);
        // With head code 0, a non-zero statusCode sets UNKNOWN, stores that code, and joins
        // severity and message into the bank message, W and 处理中 giving W处理中.
        QueryPayParser.parseQueryPay(infos, reply("0", "ok",
                "<statusId><statusCode>5</statusCode><statusSeverity>W</statusSeverity><statusErrMsg>处理中</statusErrMsg></statusId>"));
        assertState(PaymentState.UNKNOWN, "5", infos[0]);
        assertEquals("W处理中", infos[0].getBankMsg());
        // statusCode 0 with no batchTransfers element leaves the payments UNKNOWN with a status
        // message naming that element.
        QueryPayParser.parseQueryPay(infos, reply("0", "ok", "<statusId><statusCode>0</statusCode></statusId>"));
        assertState(PaymentState.UNKNOWN, "", infos[0]);
        assertTrue(infos[0].getStatusMsg().contains("batchTransfers"));
    }

    @Test
    void queryRowsSetEachPaymentAndLeaveTheRestUnknown() {
        PaymentInfo[] infos = sameBank("S1", "S2", "S3", "S4", "S5");
        // Same-bank rows carry the detail id in the seventh field and the result code in the
        // fifth: 10 gives SUCCESS, 20 FAIL and 30 UNKNOWN; the two-field row for S4 and the absent
        // S5 leave those payments UNKNOWN with no code.
        String rows = "a|n|x|1.00|10|ok|S1^a|n|x|1.00|20|余额不足|S2^a|n|x|1.00|30|处理中|S3^a|S4^";
        QueryPayParser.parseQueryPay(infos, reply("0", "ok", "<statusId><statusCode>0</statusCode></statusId>"
                + "<batchTransfers><fileContent>" + rows + "</fileContent></batchTransfers>"));
        assertState(PaymentState.SUCCESS, "10", infos[0]);
        assertState(PaymentState.FAIL, "20", infos[1]);
        assertState(PaymentState.UNKNOWN, "30", infos[2]);
        assertState(PaymentState.UNKNOWN, "", infos[3]);
        assertState(PaymentState.UNKNOWN, "", infos[4]);

        // Cross-bank rows use another layout, with the detail id first and the result code in the
        // ninth field; 20 again gives FAIL.
        PaymentInfo[] otherBank = {payment("S1", "1", false, "货款")};
        QueryPayParser.parseQueryPay(otherBank, reply("0", "ok", "<statusId><statusCode>0</statusCode></statusId>"
                + "<batchTransfers><fileContent>S1|a|n|4111|x|6|104|1.00|20|户名不符</fileContent></batchTransfers>"));
        assertState(PaymentState.FAIL, "20", otherBank[0]);
    }
}
