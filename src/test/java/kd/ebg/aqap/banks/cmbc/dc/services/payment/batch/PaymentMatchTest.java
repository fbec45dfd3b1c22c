/*
 * Tests the match methods of the three batch PaymentImpl classes, which decide whether a payment
 * goes to the batch transfer, the salary batch or the new salary batch. Each case flips
 * configuration keys and account settings on a fresh context between calls, so later assertions in
 * a test depend on settings made earlier in it. match also writes back into the payment, setting
 * its package key, payer city or individual flag.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.batch;

import static kd.ebg.aqap.banks.cmbc.dc.TestSupport.payment;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import kd.ebg.aqap.banks.cmbc.dc.TestSupport;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Which payments each batch implementation takes.
 */
class PaymentMatchTest {

    private RequestContext context;

    @BeforeEach
    void newContext() {
        context = TestSupport.newContext();
    }

    /**
     * Payment S1 of 10 from account 600100 with the payee city set, which the company checks below
     * need.
     */
    private static PaymentInfo pay(boolean individual, boolean sameBank, String use) {
        PaymentInfo info = payment("S1", "10", sameBank, "货款");
        info.setIndividual(individual);
        info.setUseCN(use);
        info.setIncomeCity("上海");
        return info;
    }

    @Test
    void batchTransferTakesCrossBankIndividualsByItsSwitches() {
        PaymentImpl impl = new PaymentImpl();
        // A cross-bank individual payment for goods is taken and grouped by payer account in its
        // package key.
        PaymentInfo info = pay(true, false, "货款");
        assertTrue(impl.match(info));
        assertEquals("accNo=600100", info.getPackageKey());
        // Same-bank payments and the uses 工资 and 内部转账 are refused.
        assertFalse(impl.match(pay(true, true, "货款")));
        assertFalse(impl.match(pay(true, false, "工资")));
        assertFalse(impl.match(pay(true, false, "内部转账")));
        // Turning the individual switch off refuses the payment, and a virtual payer account is
        // refused even after the switch is back on.
        context.setConfigValue("cmbc_dc_isDiffBankIndividual2BatchPay", "false");
        assertFalse(impl.match(pay(true, false, "货款")));
        context.setAcntConfigValue("600100", "acc_type", "virtual");
        context.setConfigValue("cmbc_dc_isDiffBankIndividual2BatchPay", "true");
        assertFalse(impl.match(pay(true, false, "货款")));
    }

    @Test
    void batchTransferTakesCompanyPaymentsAfterTheCityCheck() {
        PaymentImpl impl = new PaymentImpl();
        // No account record with a city is saved for 600999, so match throws rather than returning
        // false.
        PaymentInfo noCity = pay(false, false, "货款");
        noCity.setAccNo("600999");
        assertThrows(EBServiceException.class, () -> impl.match(noCity));
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo("600100");
        acnt.setCity("上海");
        // Once 600100 is saved with a city, a company payment matches and match copies that city
        // into accCity.
        BankAcntService.getInstance().save(acnt);
        PaymentInfo company = pay(false, false, "货款");
        assertTrue(impl.match(company));
        assertEquals("上海", company.getAccCity());
        PaymentInfo noPayeeCity = pay(false, true, "货款");
        noPayeeCity.setIncomeCity(null);
        // A payee without a city makes match throw.
        assertThrows(EBServiceException.class, () -> impl.match(noPayeeCity));
        // Turning the batch switch off, or the online switch on, makes match refuse company
        // payments.
        context.setConfigValue("cmbc_dc_is2BatchPay", "false");
        assertFalse(impl.match(pay(false, true, "货款")));
        context.setConfigValue("cmbc_dc_is2BatchPay", "true");
        context.setConfigValue("cmbc_dc_useOnline", "true");
        assertFalse(impl.match(pay(false, true, "货款")));
    }

    @Test
    void salaryBatchTakesSameBankSalaryAndMergedReimbursement() {
        kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salary.PaymentImpl impl =
                new kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salary.PaymentImpl();
        // Same-bank salary with the pay_for_salary sub-type is taken and marked as paying
        // individuals.
        PaymentInfo salary = pay(false, true, "工资");
        salary.setSubBizType("pay_for_salary");
        assertTrue(impl.match(salary));
        assertTrue(salary.is2Individual());
        // The use 代发工资 also counts as salary, while cross-bank salary is refused.
        assertTrue(impl.match(pay(false, true, "代发工资")));
        assertFalse(impl.match(pay(false, false, "工资")));
        // Reimbursement is taken only once the payment is marked merged.
        PaymentInfo reim = pay(false, true, "报销");
        reim.setSubBizType("pay_for_salary");
        assertFalse(impl.match(reim));
        reim.setMerge(true);
        assertTrue(impl.match(reim));
        // Listing 600100 among the sub-accounts, here after a full-width comma, makes match refuse
        // the salary payment.
        context.setConfigValue("inner_bank_subac_list", "600200，600100");
        assertFalse(impl.match(salary));
    }

    @Test
    void newSalaryBatchNeedsItsSwitchAndNoSubAccount() {
        kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salarynew.PaymentImpl impl =
                new kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salarynew.PaymentImpl();
        PaymentInfo salary = pay(false, false, "工资");
        // Refused until the switch is on; then cross-bank salary and same-bank reimbursement
        // match, a goods payment does not, and a payer listed as a sub-account is refused again.
        assertFalse(impl.match(salary));
        context.setConfigValue("cmbc_dc_isSalary2NewInterface", "true");
        assertTrue(impl.match(salary));
        assertTrue(impl.match(pay(false, true, "报销")));
        assertFalse(impl.match(pay(false, true, "货款")));
        context.setConfigValue("inner_bank_subac_list", "600100");
        assertFalse(impl.match(salary));
    }
}
