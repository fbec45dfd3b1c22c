/*
 * Stand-in for the bank's front-end machine (not part of the plug-in): the in-memory ledger that
 * BankFrontEnd answers from, loaded from a JSON file such as stubs/bank-ledger.json. Dates in the
 * file are relative to the day the front-end starts.
 */
package standin;

import com.alibaba.fastjson.JSON;

import java.math.BigDecimal;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.stream.Collectors;

public class Ledger {

    /** An error the front-end reports in the reply header (code and message). */
    public static class BankError extends RuntimeException {
        final String code;

        BankError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** A transaction; the public fields are the ledger file's, the rest is derived. */
    public static class Txn {
        public int daysAgo;
        public String time = "00:00:00", oppAccNo = "", oppAccName = "", oppBankName = "", explain = "";
        public BigDecimal amount = BigDecimal.ZERO; // positive = credit, negative = debit
        LocalDate date;
        String svrId;
        BigDecimal balanceAfter; // set by sorted()
    }

    public static class Account {
        public String accNo = "", accName = "", type = "normal", currency = "CNY", upperAccNo = "", customNo = "";
        public BigDecimal balance = BigDecimal.ZERO, frozen = BigDecimal.ZERO, deposited = BigDecimal.ZERO;
        public List<Txn> transactions = new ArrayList<>();

        BigDecimal available() {
            return balance.subtract(frozen);
        }
    }

    public static class Statement {
        public String checkSeq = "", accNo = "", status = "0";
        public int monthsAgo;
        YearMonth month;
        String result; // the confirmed result, null until confirmed
    }

    /** The ledger file: accounts and monthly statements. */
    public static class Data {
        public List<Account> accounts = new ArrayList<>();
        public List<Statement> statements = new ArrayList<>();
    }

    /** One payment row of a batch, whatever the layout it came in. */
    static class Row {
        boolean sameBank;
        String seq, acc, name, usage, explain, flag, cnaps, bankName, code, msg;
        BigDecimal amount;
    }

    static class Batch {
        final String family; // the query transaction that may read it
        final List<Row> rows;

        Batch(String family, List<Row> rows) {
            this.family = family;
            this.rows = rows;
        }
    }

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final DateTimeFormatter BASIC = DateTimeFormatter.ofPattern("yyyyMMdd");

    final Map<String, Account> accounts = new LinkedHashMap<>();
    final List<Statement> statements;
    final Map<String, Batch> batches = new HashMap<>();

    Ledger(String json) {
        LocalDate startDay = LocalDate.now();
        Data data = JSON.parseObject(json, Data.class);
        for (Account a : data.accounts) {
            for (Txn t : a.transactions) {
                stamp(a, t, startDay.minusDays(t.daysAgo));
            }
            accounts.put(a.accNo, a);
        }
        statements = data.statements;
        for (Statement s : statements) {
            s.month = YearMonth.from(startDay).minusMonths(s.monthsAgo);
        }
    }

    /** Dates a booked transaction; its serial comes from the date, the account and its place in the list. */
    private static void stamp(Account a, Txn t, LocalDate date) {
        String digits = "000000" + a.accNo;
        t.date = date;
        t.svrId = date.format(BASIC) + digits.substring(digits.length() - 6)
            + String.format("%04d", a.transactions.indexOf(t) + 1);
    }

    /** Books a transaction of today, now. */
    private static void book(Account a, BigDecimal amount, String oppAccNo, String oppAccName, String oppBankName,
                             String explain) {
        Txn t = new Txn();
        t.time = LocalTime.now().format(TIME);
        t.amount = amount;
        t.oppAccNo = oppAccNo;
        t.oppAccName = oppAccName;
        t.oppBankName = oppBankName;
        t.explain = explain;
        a.transactions.add(t);
        stamp(a, t, LocalDate.now());
    }

    Account account(String accNo) {
        Account a = accounts.get(accNo == null ? "" : accNo.trim());
        if (a == null) {
            throw new BankError("E1001", "账户不存在:" + accNo);
        }
        return a;
    }

    /** The account of a sub-account type, which must hang under the given upper account. */
    Account under(String upperAccNo, String accNo, String type) {
        Account a = account(accNo);
        if (!type.equals(a.type) || !a.upperAccNo.equals(upperAccNo)) {
            throw new BankError("E1001", "账户" + accNo + "不是" + upperAccNo + "下的" + type + "账户");
        }
        return a;
    }

    /** The account's transactions in date/time order, each with the balance after it. */
    List<Txn> sorted(Account a) {
        List<Txn> list = new ArrayList<>(a.transactions);
        list.sort(Comparator.comparing((Txn t) -> t.date).thenComparing(t -> t.time).thenComparing(t -> t.svrId));
        BigDecimal run = a.balance;
        for (Txn t : list) {
            run = run.subtract(t.amount);
        }
        for (Txn t : list) {
            run = run.add(t.amount);
            t.balanceAfter = run;
        }
        return list;
    }

    List<Txn> inRange(Account a, LocalDate from, LocalDate to) {
        return sorted(a).stream().filter(t -> !t.date.isBefore(from) && !t.date.isAfter(to))
            .collect(Collectors.toList());
    }

    /** Balance at the end of the day: the current balance less everything booked after that day. */
    BigDecimal balanceAt(Account a, LocalDate day) {
        return a.transactions.stream().filter(t -> t.date.isAfter(day)).map(t -> t.amount)
            .reduce(a.balance, BigDecimal::subtract);
    }

    Statement statement(String checkSeq) {
        return statements.stream().filter(s -> s.checkSeq.equals(checkSeq)).findFirst()
            .orElseThrow(() -> new BankError("E1701", "对账单不存在:" + checkSeq));
    }

    /** Runs every row of a new batch in order and keeps the batch for its query. */
    void submit(String insId, String family, Account payer, List<Row> rows) {
        if (batches.containsKey(insId)) {
            throw new BankError("E1603", "批次号重复:" + insId);
        }
        for (Row r : rows) {
            pay(payer, r);
        }
        batches.put(insId, new Batch(family, rows));
    }

    private void pay(Account payer, Row r) {
        r.code = "20";
        r.msg = r.amount.signum() <= 0 ? "金额无效" : "账户可用余额不足";
        if (r.amount.signum() <= 0 || payer.available().compareTo(r.amount) < 0) {
            return;
        }
        payer.balance = payer.balance.subtract(r.amount);
        book(payer, r.amount.negate(), r.acc, r.name, r.sameBank ? "本行" : r.bankName, r.explain);
        Account payee = accounts.get(r.acc);
        if (payee != null) {
            payee.balance = payee.balance.add(r.amount);
            book(payee, r.amount, payer.accNo, payer.accName, "本行", r.explain);
        }
        r.code = "10";
        r.msg = "成功";
    }
}
