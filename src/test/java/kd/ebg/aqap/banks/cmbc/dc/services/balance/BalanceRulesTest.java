/*
 * Tests how balance requests are split between the two balance implementations and the rules of
 * their reply parsers. Each case sets account types with setAcntConfigValue on a fresh context,
 * builds a one-account request, and calls match, doBiz or a parser with a reply made by
 * TestSupport.reply. The fixed-account case keeps its paging state in running parameters, so its
 * three parser calls depend on the order in which they run.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.balance;

import static kd.ebg.aqap.banks.cmbc.dc.TestSupport.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.List;

import kd.ebg.aqap.banks.cmbc.dc.TestSupport;
import kd.ebg.aqap.banks.cmbc.dc.services.balance.margin.MarginBalanceParser;
import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Which implementation takes an account, the single-day check and the reply rules of the balance
 * parsers.
 */
class BalanceRulesTest {

    /**
     * Replaced before every test, so account types set in one case are not seen by another.
     */
    private RequestContext context;

    @BeforeEach
    void newContext() {
        context = TestSupport.newContext();
    }

    /**
     * One-account request in CNY with bank currency code 01; the parser cases pass null dates, and
     * only the doBiz case uses a real range.
     */
    private static BankBalanceRequest request(String accNo, LocalDate from, LocalDate to) {
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo(accNo);
        BankBalanceRequest request = new BankBalanceRequest();
        request.setBankAcntList(Arrays.asList(acnt));
        request.setCurrency("CNY");
        request.setBankCurrency("01");
        request.setStartDate(from);
        request.setEndDate(to);
        return request;
    }

    @Test
    void specialAccountTypesGoToBalanceImplAndTheRestToBalanceNewImpl() {
        // Each of the four special types must be taken by BalanceImpl and refused by
        // BalanceNewImpl, and normal the other way round, so each of these types is claimed by
        // exactly one implementation.
        for (String type : new String[] {"virtual", "CashPool", "margin", "fixed", "normal"}) {
            context.setAcntConfigValue("A1", "acc_type", type);
            BankBalanceRequest request = request("A1", LocalDate.now(), LocalDate.now());
            boolean special = !"normal".equals(type);
            assertEquals(special, new BalanceImpl().match(request), type);
            assertEquals(!special, new BalanceNewImpl().match(request), type);
        }
    }

    @Test
    void todayBalanceIsOneDayOnly() {
        BankBalanceRequest twoDays = request("A1", LocalDate.now().minusDays(1), LocalDate.now());
        // A range from yesterday to today is refused by both implementations with a message
        // containing the single-day wording.
        assertTrue(assertThrows(EBServiceException.class, () -> new BalanceNewImpl().doBiz(twoDays)).getMessage().contains("单日"));
        assertTrue(assertThrows(EBServiceException.class, () -> new BalanceImpl().doBiz(twoDays)).getMessage().contains("单日"));
    }

    /**
     * Successful reply whose totalNum gives the number of accounts, which the fixed-account parser
     * compares with the page key to decide on paging.
     */
    private static String regularList(int total, String rows) {
        return reply("0", "ok", "<totalNum>" + total + "</totalNum><balList>" + rows + "</balList>");
    }

    @Test
    void fixedAccountPagesOnUntilTheNotFoundEntry() {
        context.setAcntConfigValue("F2", "acc_type", "fixed");
        BankBalanceRequest request = request("F2", LocalDate.now(), LocalDate.now());
        String otherOnly = "<balInfo><account>F1</account><acctBal>5.00</acctBal><currCode>01</currCode></balInfo>";
        // Starting at page key 0 with total 25 and only F1 on the page, the parser returns no
        // balance, moves the key to 20 and sets lastPageKey to false, so another page is asked
        // for.
        RequestContextUtils.setRunningParam("pageKey", "0");
        assertTrue(TodayBalanceParser.parseTodayBalance(request, regularList(25, otherOnly)).getBalances().isEmpty());
        assertEquals("20", RequestContextUtils.getRunningParam("pageKey"));
        assertEquals("false", RequestContextUtils.getRunningParam("lastPageKey"));

        // The second call starts from the key 20 left by the first; finding F2 returns its balance
        // of 700.00 and sets lastPageKey to true.
        String found = "<balInfo><account>F2</account><acctBal>700.00</acctBal><currCode>01</currCode></balInfo>";
        List<BalanceInfo> balances = TodayBalanceParser.parseTodayBalance(request, regularList(25, found)).getBalances();
        assertEquals(new BigDecimal("700.00"), balances.get(0).getCurrentBalance());
        assertEquals("true", RequestContextUtils.getRunningParam("lastPageKey"));

        // With the key at 40, past the total of 25, an empty list yields one entry carrying the
        // not-found error rather than an empty result.
        RequestContextUtils.setRunningParam("pageKey", "40");
        balances = TodayBalanceParser.parseTodayBalance(request, regularList(25, "")).getBalances();
        assertEquals("没有找到该账号余额。", balances.get(0).getError());
    }

    @Test
    void marginBalanceIsMatchedByAccountAndCurrency() {
        // Both rows belong to M1; only the one whose currNo equals the request bank currency 01 is
        // used, so 2.00 is returned and the USD row with 1.00 is skipped.
        String rows = reply("0", "ok", "<acctList>"
                + "<acctInfo><acctNo>M1</acctNo><acctBal>1.00</acctBal><currNo>USD</currNo></acctInfo>"
                + "<acctInfo><acctNo>M1</acctNo><acctBal>2.00</acctBal><currNo>01</currNo></acctInfo></acctList>");
        BalanceInfo cny = MarginBalanceParser.parseTodayBalance(request("M1", null, null), rows).getBalances().get(0);
        assertEquals(new BigDecimal("2.00"), cny.getCurrentBalance());
        assertEquals("01", cny.getBankCurrency());
        // An account absent from the reply still yields one entry, with no balance and an error
        // that names the account.
        BalanceInfo missing = MarginBalanceParser.parseTodayBalance(request("M2", null, null), rows).getBalances().get(0);
        assertNull(missing.getCurrentBalance());
        assertTrue(missing.getError().contains("M2"));
    }

    @Test
    void balListEntryMustHaveStateOne() {
        // An entry with state 1 is accepted; the available balance comes from avlBal and the
        // account name from acntName.
        String ok = reply("0", "ok", "<balList><balInfo><state>1</state><acntNo>A1</acntNo><acntName>甲</acntName>"
                + "<acctBal>10.50</acctBal><avlBal>8.00</avlBal><frzBal>2.50</frzBal></balInfo></balList>");
        BalanceInfo info = new BalanceNewImpl().parse(request("A1", null, null), ok).getBalances().get(0);
        assertEquals(new BigDecimal("8.00"), info.getAvailableBalance());
        assertEquals("甲", info.getBankAcnt().getAccName());
        // State 0 makes the parser throw, and the errCode from the entry appears in the exception
        // message.
        String refused = reply("0", "ok", "<balList><balInfo><state>0</state><errCode>E1001</errCode>"
                + "<errMsg>账户不存在</errMsg></balInfo></balList>");
        assertTrue(assertThrows(EBServiceException.class,
                () -> new BalanceNewImpl().parse(request("A1", null, null), refused)).getMessage().contains("E1001"));
    }
}
