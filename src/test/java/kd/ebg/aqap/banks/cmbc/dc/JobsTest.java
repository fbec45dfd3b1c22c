package kd.ebg.aqap.banks.cmbc.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import kd.ebg.aqap.banks.cmbc.dc.services.balancereconciliation.BalanceReconciliationImpl;
import kd.ebg.aqap.banks.cmbc.dc.services.balancereconciliation.BalanceStatementImpl;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceReconciliationRequest;
import kd.ebg.aqap.business.balancereconciliation.bank.BankBalanceStatementRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.model.BalanceReconciliationDetail;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContextUtils;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import standin.BankFrontEnd;
import standin.HostRunner;

/**
 * The balance, detail, payment and reconciliation jobs, run as the host runner joins the plug-in
 * classes, against the front-end stand-in with a small ledger of its own.
 */
class JobsTest {

    private static final String LEDGER = "{'accounts': ["
            + "{'accNo': 'N1', 'accName': '甲公司', 'type': 'normal', 'currency': 'CNY', 'balance': 1000.00, 'frozen': 100.00,"
            + " 'customNo': 'C9', 'transactions': [{'daysAgo': 3, 'time': '09:00:00', 'amount': 500.00, 'explain': '货款'},"
            + " {'daysAgo': 2, 'time': '10:00:00', 'amount': -200.00, 'oppAccNo': 'X1', 'explain': '房租'},"
            + " {'daysAgo': 0, 'time': '00:00:01', 'amount': 50.00, 'explain': '利息'}]},"
            + "{'accNo': 'N2', 'accName': '乙公司', 'type': 'normal', 'currency': 'CNY', 'balance': 10.00, 'frozen': 0, 'transactions': []},"
            + "{'accNo': 'N3', 'accName': '丙公司', 'type': 'normal', 'currency': 'CNY', 'balance': 5.00, 'frozen': 0, 'transactions': []},"
            + "{'accNo': 'V1', 'accName': '甲分部', 'type': 'virtual', 'currency': 'CNY', 'balance': 300.00, 'frozen': 0,"
            + " 'upperAccNo': 'N1', 'transactions': [{'daysAgo': 2, 'time': '11:00:00', 'amount': 300.00, 'explain': '划拨'}]},"
            + "{'accNo': 'C1', 'accName': '甲资金池', 'type': 'cashpool', 'currency': 'CNY', 'balance': 400.00, 'frozen': 0,"
            + " 'upperAccNo': 'N1', 'deposited': 250.00, 'transactions': []},"
            + "{'accNo': 'M1', 'accName': '甲保证金', 'type': 'margin', 'currency': 'CNY', 'balance': 600.00, 'frozen': 0, 'transactions': []},"
            + "{'accNo': 'F1', 'accName': '甲定期一', 'type': 'fixed', 'currency': 'CNY', 'balance': 700.00, 'frozen': 0, 'transactions': []},"
            + "{'accNo': 'F2', 'accName': '甲定期二', 'type': 'fixed', 'currency': 'CNY', 'balance': 800.00, 'frozen': 0, 'transactions': []}],"
            + "'statements': [{'checkSeq': 'S1', 'accNo': 'N1', 'monthsAgo': 1, 'status': '0'}]}";
    /**
     * Every date argument is built from this value so it lines up with the ledger's daysAgo and
     * monthsAgo offsets.
     */
    private static final LocalDate TODAY = LocalDate.now();

    private BankFrontEnd frontEnd;
    private final Properties settings = new Properties();

    @BeforeEach
    void startBankAndHost() {
        frontEnd = BankFrontEnd.start(LEDGER.replace('\'', '"'), 0);
        settings.setProperty("front.port", String.valueOf(frontEnd.getPort()));
        settings.setProperty("bank.clientId", "2200001");
        settings.setProperty("bank.userId", "u1");
        settings.setProperty("bank.userPswd", "p1");
        for (String acc : new String[] {"N1", "N2", "N3", "V1", "C1", "M1", "F1", "F2"}) {
            settings.setProperty("acnt." + acc + ".city", "上海");
        }
        // The account types and upper accounts here mirror the ledger, so each account is queried
        // as its ledger type.
        settings.setProperty("acnt.V1.acc_type", "virtual");
        settings.setProperty("acnt.V1.CMBC_DC_UPACCNO", "N1");
        settings.setProperty("acnt.C1.acc_type", "cashpool");
        settings.setProperty("acnt.C1.CMBC_DC_UPACCNO", "N1");
        // Only C1 asks for its deposited balance, which depositedBalance expects as a second
        // balance record.
        settings.setProperty("acnt.C1.QueryDepositBalance", "true");
        settings.setProperty("acnt.M1.acc_type", "margin");
        settings.setProperty("acnt.F1.acc_type", "fixed");
        settings.setProperty("acnt.F2.acc_type", "fixed");
        // N1's custom number matches the ledger's customNo.
        settings.setProperty("acnt.N1.CMBC_DC_CUSTOM_NO", "C9");
        HostRunner.load(settings);
    }

    @AfterEach
    void stopBank() {
        frontEnd.stop();
    }

    private static BigDecimal amount(String value) {
        return new BigDecimal(value);
    }

    @Test
    void ordinaryAccountBalance() throws Exception {
        List<BalanceInfo> balances = HostRunner.balance("N1", TODAY);
        assertEquals(1, balances.size());
        assertEquals(amount("1000.00"), balances.get(0).getCurrentBalance());
        // 1000.00 balance less 100.00 frozen gives 900.00 available.
        assertEquals(amount("900.00"), balances.get(0).getAvailableBalance());
        assertEquals(amount("100.00"), balances.get(0).getFreezeBalance());
    }

    @Test
    void virtualCashPoolMarginAndFixedBalances() throws Exception {
        assertEquals(amount("300.00"), HostRunner.balance("V1", TODAY).get(0).getCurrentBalance());
        assertEquals(amount("400.00"), HostRunner.balance("C1", TODAY).get(0).getCurrentBalance());
        assertEquals(amount("600.00"), HostRunner.balance("M1", TODAY).get(0).getCurrentBalance());
        // F2 comes after F1 among the fixed accounts, so 800.00 rather than 700.00 shows the
        // result is matched to the requested account.
        assertEquals(amount("800.00"), HostRunner.balance("F2", TODAY).get(0).getCurrentBalance());
    }

    @Test
    void depositedBalance() throws Exception {
        List<BalanceInfo> balances = HostRunner.balance("C1", TODAY);
        // C1 yields two records, the second carrying the 250.00 deposited amount.
        assertEquals(2, balances.size());
        assertEquals(amount("250.00"), balances.get(1).getDepositBalance());
    }

    @Test
    void historyBalance() throws Exception {
        // Yesterday's close undoes today's +50: 1000 - 50 = 950; three days ago also undoes the
        // -200 of two days ago: 950 + 200 = 1150.
        assertEquals(amount("950.00"), HostRunner.balance("N1", TODAY.minusDays(1)).get(0).getCurrentBalance());
        assertEquals(amount("1150.00"), HostRunner.balance("N1", TODAY.minusDays(3)).get(0).getCurrentBalance());
    }

    @Test
    void detailLoadAndVirtualDetails() throws Exception {
        List<DetailInfo> details = HostRunner.detail("N1", TODAY.minusDays(5), TODAY.minusDays(1));
        // From five days ago to yesterday N1 has two transactions; after +500 the balance is 1150,
        // after -200 it is 950 and the debit is 200.
        assertEquals(2, details.size());
        assertEquals(amount("200.00"), details.get(1).getDebitAmount());
        assertEquals(amount("1150.00"), details.get(0).getBalance());
        assertEquals("X1", details.get(1).getOppAccNo());
        assertEquals(amount("300.00"), HostRunner.detail("V1", TODAY.minusDays(5), TODAY.minusDays(1)).get(0).getCreditAmount());
        // M1 has no ledger transactions, so its detail list is empty rather than an error.
        assertTrue(HostRunner.detail("M1", TODAY.minusDays(5), TODAY.minusDays(1)).isEmpty());
        // Extending the range to today must make the job fail instead of returning the third
        // transaction.
        assertThrows(RuntimeException.class, () -> HostRunner.detail("N1", TODAY.minusDays(5), TODAY));
    }

    @Test
    void trsDtlDownLoadDetails() throws Exception {
        // Switching the interface setting sends the same query through trsDtlDownLoad, which must
        // give the same two records.
        RequestContextUtils.getRequestContext().setConfigValue("cmbc_detail_select", "trsDtlDownLoad");
        List<DetailInfo> details = HostRunner.detail("N1", TODAY.minusDays(5), TODAY.minusDays(1));
        assertEquals(2, details.size());
        assertEquals(amount("500.00"), details.get(0).getCreditAmount());
        assertEquals(amount("950.00"), details.get(1).getBalance());
        assertEquals("房租", details.get(1).getExplanation());
    }

    private static PaymentInfo payment(String payer, String payee, String amount, boolean sameBank, String use) {
        // The helper sets payer, payee, city and a use text on the payment TestSupport builds.
        PaymentInfo info = TestSupport.payment("S1", amount, sameBank, use);
        info.setAccNo(payer);
        info.setIncomeAccNo(payee);
        info.setIncomeCity("上海");
        info.setUseCN(use);
        return info;
    }

    /**
     * Checks the first states.length payments in order, reporting the bank's status message on a
     * mismatch.
     */
    private static void assertPaid(List<PaymentInfo> payments, PaymentState... states) {
        for (int i = 0; i < states.length; i++) {
            assertEquals(states[i], PaymentState.of(payments.get(i).getStatus()), payments.get(i).getStatusMsg());
        }
    }

    @Test
    void mixedBatchTransferPaysEveryPayee() throws Exception {
        // Passing null names no implementation, unlike the cost-reimbursement and Xfer tests
        // below. Here N1 pays 60 cross-bank and 100 to N2, so 1000 - 160 = 840.
        List<PaymentInfo> paid = HostRunner.pay(Arrays.asList(payment("N1", "P9", "60", false, "货款"),
                payment("N1", "N2", "100", true, "货款")), null);
        assertPaid(paid, PaymentState.SUCCESS, PaymentState.SUCCESS);
        assertEquals(amount("840.00"), HostRunner.balance("N1", TODAY).get(0).getCurrentBalance());
    }

    @Test
    void salaryBatch() throws Exception {
        PaymentInfo salary = payment("N1", "N2", "30", true, "工资");
        // The salary sub-type is the only difference from an ordinary payment; 1000 - 30 = 970.
        salary.setSubBizType("pay_for_salary");
        assertPaid(HostRunner.pay(Arrays.asList(salary), null), PaymentState.SUCCESS);
        assertEquals(amount("970.00"), HostRunner.balance("N1", TODAY).get(0).getCurrentBalance());
    }

    @Test
    void newSalaryBatch() throws Exception {
        // The switch for the new salary interface is set on the running context before paying;
        // 1000 - 20 = 980.
        RequestContextUtils.getRequestContext().setConfigValue("cmbc_dc_isSalary2NewInterface", "true");
        assertPaid(HostRunner.pay(Arrays.asList(payment("N1", "P9", "20", false, "报销")), null), PaymentState.SUCCESS);
        assertEquals(amount("980.00"), HostRunner.balance("N1", TODAY).get(0).getCurrentBalance());
    }

    @Test
    void costReimbursementSameBankAndCrossBank() throws Exception {
        assertPaid(HostRunner.pay(Arrays.asList(payment("N1", "N2", "40", true, "报销")), "BatchCostReimbPaymentImpl"),
                PaymentState.SUCCESS);
        // N3 holds 5.00 and tries to pay 6, so this payment must fail.
        assertPaid(HostRunner.pay(Arrays.asList(payment("N3", "P9", "6", false, "报销")), "BatchCostReimbCrossImpl"),
                PaymentState.FAIL);
        // N2 had 10.00 and received 40 from N1, giving 50.00.
        assertEquals(amount("50.00"), HostRunner.balance("N2", TODAY).get(0).getCurrentBalance());
    }

    @Test
    void batchTransferXfer() throws Exception {
        assertPaid(HostRunner.pay(Arrays.asList(payment("N1", "P9", "60", false, "货款")), "BatchTransferXferPaymentImpl"),
                PaymentState.SUCCESS);
        // 1000 - 60 = 940.
        assertEquals(amount("940.00"), HostRunner.balance("N1", TODAY).get(0).getCurrentBalance());
    }

    private static BalanceReconciliationDetail lastMonthStatement() {
        // Last month as yyyyMM: the ISO date with its dashes removed, cut to six characters.
        String month = TODAY.minusMonths(1).toString().replace("-", "").substring(0, 6);
        List<BalanceReconciliationDetail> details =
                new BalanceStatementImpl().doBiz(new BankBalanceStatementRequest("N1", month)).getDetails();
        // The ledger holds one statement, S1 for N1 one month back.
        assertEquals(1, details.size());
        return details.get(0);
    }

    @Test
    void statementListWithMonthEndBalance() throws Exception {
        BalanceReconciliationDetail statement = lastMonthStatement();
        assertEquals("S1", statement.getStatementNo());
        // The last day of last month; the statement balance must equal N1's history balance on
        // that day.
        LocalDate monthEnd = TODAY.withDayOfMonth(1).minusDays(1);
        assertEquals(HostRunner.balance("N1", monthEnd).get(0).getCurrentBalance(), amount(statement.getBalance()));
    }

    @Test
    void statementConfirmation() {
        BalanceReconciliationDetail statement = lastMonthStatement();
        new BalanceReconciliationImpl().doBiz(new BankBalanceReconciliationRequest(statement));
        // Confirming the statement changes the state held on the same detail object.
        assertEquals("SUBMITED", statement.getState());
    }

    @Test
    void reconciliationResult() {
        String month = TODAY.minusMonths(1).toString().replace("-", "").substring(0, 6);
        List<BalanceReconciliationDetail> details = HostRunner.reconcile("N1", month);
        assertEquals("SUCCESS", details.get(0).getState());
        // Asking again for the same month must return nothing, so a result is given only once.
        assertTrue(HostRunner.reconcile("N1", month).isEmpty());
    }
}
