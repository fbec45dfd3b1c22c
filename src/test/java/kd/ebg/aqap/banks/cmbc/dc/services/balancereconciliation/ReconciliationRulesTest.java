/*
 * Tests the three reconciliation parsers: BalanceStatementImpl turns a statement list into
 * details, BalanceReconciliationImpl sets the state after a confirmation, and
 * QueryBalanceReconciliationImpl sets it from the result query. The latter two write into the
 * BalanceReconciliationDetail held by the request, so the test reads the outcome from that same
 * object after each parse. Repeated parses on one detail replace the state left by the previous
 * reply.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balancereconciliation;

import static kd.ebg.aqap.banks.cmbc.dc.TestSupport.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import kd.ebg.aqap.banks.cmbc.dc.TestSupport;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.BankQueryBalanceReconciliationRequest;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.egf.common.exception.EBServiceException;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The statement filter and the states set after confirmation and after the result query.
 */
class ReconciliationRulesTest {

    @BeforeEach
    void newContext() {
        TestSupport.newContext();
    }

    /**
     * One statement row for account A1 in CNY; only the sequence and the status vary, and the
     * status decides whether the row is listed.
     */
    private static String row(String seq, String status) {
        return "<Map><CheckSeq>" + seq + "</CheckSeq><AcNo>A1</AcNo><Currency>CNY</Currency><Balance>9.00</Balance><status>"
                + status + "</status></Map>";
    }

    @Test
    void onlyOpenAndReturnedStatementsAreListed() {
        // Of statuses 0, 1 and 3 only 0 and 3 are kept, in reply order, so the second detail is
        // S3; each detail takes its month from the request, since the rows carry none.
        BankBalanceStatementRequest request = new BankBalanceStatementRequest("A1", "202611");
        List<BalanceReconciliationDetail> details = new BalanceStatementImpl().parse(request,
                reply("0", "ok", "<List>" + row("S0", "0") + row("S1", "1") + row("S3", "3") + "</List>")).getDetails();
        assertEquals(2, details.size());
        assertEquals("S3", details.get(1).getStatementNo());
        assertEquals("202611", details.get(1).getMonth());
        // An empty body gives no details rather than an error, while a non-zero status code
        // throws.
        assertEquals(0, new BalanceStatementImpl().parse(request, reply("0", "ok", "")).getDetails().size());
        assertThrows(EBServiceException.class, () -> new BalanceStatementImpl().parse(request, reply("E1001", "x", "")));
    }

    @Test
    void confirmationIsSubmittedOnlyOnCodeZero() {
        BalanceReconciliationDetail detail = new BalanceReconciliationDetail();
        BankBalanceReconciliationRequest request = new BankBalanceReconciliationRequest(detail);
        // Code 0 marks the detail SUBMITED; a non-zero code such as E1701 marks it UNKNOWN instead
        // of failing it and stores the code as the bank code.
        new BalanceReconciliationImpl().parse(request, reply("0", "ok", ""));
        assertEquals("SUBMITED", detail.getState());
        new BalanceReconciliationImpl().parse(request, reply("E1701", "无此对账单", ""));
        assertEquals("UNKNOWN", detail.getState());
        assertEquals("E1701", detail.getBankCode());
    }

    @Test
    void resultQueryGivesSuccessFailUnknownOrLeavesTheStateAlone() {
        BalanceReconciliationDetail detail = new BalanceReconciliationDetail();
        BankQueryBalanceReconciliationRequest request = new BankQueryBalanceReconciliationRequest(detail);
        QueryBalanceReconciliationImpl impl = new QueryBalanceReconciliationImpl();
        // An empty List leaves the state as it was, so it stays null on a new detail.
        impl.parse(request, reply("0", "ok", "<List></List>"));
        assertNull(detail.getState());
        // checkResult 0 gives SUCCESS and 1 gives FAIL.
        impl.parse(request, reply("0", "ok", "<List><Map><checkResult>0</checkResult></Map></List>"));
        assertEquals("SUCCESS", detail.getState());
        impl.parse(request, reply("0", "ok", "<List><Map><checkResult>1</checkResult></Map></List>"));
        assertEquals("FAIL", detail.getState());
        // A non-zero reply code sets UNKNOWN, replacing the FAIL set just before.
        impl.parse(request, reply("E9999", "忙", ""));
        assertEquals("UNKNOWN", detail.getState());
    }
}
