/*
 * Host-runner stand-in (not part of the plug-in): it plays the host that loads the plug-in. It fills
 * the stand-in request context from a host.properties file, builds the request of one job from the
 * command line, lets the plug-in classes pick themselves by match(...), runs them against the bank
 * front-end and prints the result. It does the host's part and no more.
 * Run: java -cp "target/classes:target/lib/*" standin.HostRunner stubs/host.properties COMMAND ARGS
 *   config | balance ACC [yyyy-MM-dd] | detail ACC FROM TO | pay FILE.csv [IMPL] | reconcile ACC yyyyMM
 *   | xfer company|individual FILE.csv | clearcode BANK_NAME...
 */
package standin;

import java.io.*;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.time.LocalDate;
import java.util.*;

import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.ClearCode;
import kd.ebg.aqap.banks.cmbc.dc.services.balance.*;
import kd.ebg.aqap.banks.cmbc.dc.services.balancereconciliation.*;
import kd.ebg.aqap.banks.cmbc.dc.services.detail.DetailImpl;
import kd.ebg.aqap.banks.cmbc.dc.services.detail.newimpl.NewDetailImpl;
import kd.ebg.aqap.business.balance.atomic.AbstractBalanceImpl;
import kd.ebg.aqap.business.balance.bank.*;
import kd.ebg.aqap.business.balancereconciliation.bank.*;
import kd.ebg.aqap.business.detail.atomic.AbstractDetailImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.common.entity.biz.status.PaymentState;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.aqap.common.model.*;
import kd.ebg.aqap.common.model.repository.SettBankKeyWordsRepository;
import kd.ebg.aqap.common.utils.SpringContextUtil;
import kd.ebg.egf.common.context.*;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.Sequence;

public class HostRunner {

    private static final String CNY = "CNY";
    private static final String PAY = "kd.ebg.aqap.banks.cmbc.dc.services.payment.";
    /** The payment implementations the host tries, in order; the precheck ones run only when named. */
    private static final String[] PAY_IMPLS = {"batch.salarynew.PaymentImpl", "batch.salary.PaymentImpl",
        "batch.PaymentImpl"};
    /** The accounts the settings name (sorted), for the config listing. */
    private static final Set<String> ACCOUNTS = new TreeSet<>();

    public static void load(String path) throws IOException {
        Properties props = new Properties();
        try (Reader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            props.load(in);
        }
        load(props);
    }

    /** A new request context, plus the account store and the keyword table, from the settings. */
    public static void load(Properties props) {
        RequestContext ctx = new RequestContext();
        ctx.setFrontHost(props.getProperty("front.host", "127.0.0.1").trim());
        ctx.setFrontPort(Integer.parseInt(props.getProperty("front.port", "18080").trim()));
        ctx.setCharset(props.getProperty("charset", "GBK").trim());
        ACCOUNTS.clear();
        Map<String, BankAcnt> acnts = new TreeMap<>();
        List<String> names = new ArrayList<>(props.stringPropertyNames());
        // longest first, so a specific bank keyword is tried before a general one
        names.sort(Comparator.comparing(String::length).reversed().thenComparing(Comparator.naturalOrder()));
        for (String name : names) {
            String value = props.getProperty(name).trim();
            int dot = name.indexOf('.', 5);
            if (name.startsWith("bank.")) {
                ctx.getBankParameters().put(name.substring(5), value);
            } else if (name.startsWith("config.")) {
                ctx.setConfigValue(name.substring(7), value);
            } else if (name.startsWith("settkey.")) {
                SpringContextUtil.getBean(SettBankKeyWordsRepository.class).put(name.substring(8), value);
            } else if (name.startsWith("acnt.") && dot > 5) {
                String accNo = name.substring(5, dot);
                String key = name.substring(dot + 1);
                ACCOUNTS.add(accNo);
                BankAcnt acnt = acnts.computeIfAbsent(accNo, k -> new BankAcnt());
                acnt.setAccNo(accNo);
                if ("name".equals(key)) {
                    acnt.setAccName(value);
                } else if ("city".equals(key)) {
                    acnt.setCity(value);
                } else {
                    ctx.setAcntConfigValue(accNo, key, value);
                }
            }
        }
        acnts.values().forEach(BankAcntService.getInstance()::save);
        RequestContextUtils.setRequestContext(ctx);
    }

    /** A bank detail sequence id: the last 8 digits of a new sequence. */
    private static String detailSeqId() {
        String seq = Sequence.genSequence();
        return seq.substring(seq.length() - 8);
    }

    /** Each job gets a fresh bank request sequence. */
    private static void newJob() {
        RequestContextUtils.getRequestContext().setBankRequestSeq(Sequence.genSequence());
    }

    /** The stored account, or one with the number alone. */
    private static BankAcnt acnt(String accNo) {
        BankAcnt acnt = BankAcntService.getInstance().selectByCustomIDAndAccNo(accNo, null);
        if (acnt == null) {
            acnt = new BankAcnt();
            acnt.setAccNo(accNo);
        }
        return acnt;
    }

    public static List<PropertyConfigItem> config() {
        return new BankBusinessConfig().getAllPropertyConfigItems();
    }

    /** Today: every today implementation whose match is true; another day: the history balance. */
    public static List<BalanceInfo> balance(String accNo, LocalDate day) throws Exception {
        newJob();
        BankBalanceRequest rqst = new BankBalanceRequest();
        rqst.setBankAcntList(new ArrayList<>(Collections.singletonList(acnt(accNo))));
        rqst.setCurrency(CNY);
        rqst.setBankCurrency(CNY);
        rqst.setStartDate(day);
        rqst.setEndDate(day);
        List<AbstractBalanceImpl> impls = day.equals(LocalDate.now())
            ? Arrays.asList(new BalanceNewImpl(), new BalanceImpl(), new DepositBalanceImpl())
            : Collections.<AbstractBalanceImpl>singletonList(new HisBalanceImpl());
        List<BalanceInfo> result = new ArrayList<>();
        for (AbstractBalanceImpl impl : impls) {
            if (impl.match(rqst)) {
                result.addAll(impl.doBiz(rqst).getBalances());
            }
        }
        return result;
    }

    /** The details from the first detail implementation whose match is true. */
    public static List<DetailInfo> detail(String accNo, LocalDate from, LocalDate to) throws Exception {
        newJob();
        BankDetailRequest rqst = new BankDetailRequest();
        rqst.setAcnt(acnt(accNo));
        rqst.setBankCurrency(CNY);
        rqst.setStartDate(from);
        rqst.setEndDate(to);
        for (AbstractDetailImpl impl : Arrays.asList(new DetailImpl(), new NewDetailImpl())) {
            if (impl.match(rqst)) {
                return impl.doBiz(rqst).getDetails();
            }
        }
        throw new IllegalStateException("no detail implementation matches " + accNo);
    }

    /** Payments from a CSV file: UTF-8, a header line naming the columns, no commas inside fields. */
    public static List<PaymentInfo> readPayments(String path) throws IOException {
        List<PaymentInfo> infos = new ArrayList<>();
        try (BufferedReader in = Files.newBufferedReader(Paths.get(path), StandardCharsets.UTF_8)) {
            String[] head = in.readLine().replace("\uFEFF", "").split(",", -1);
            for (String line; (line = in.readLine()) != null; ) {
                if (line.trim().isEmpty() || line.startsWith("#")) {
                    continue;
                }
                Map<String, String> row = new HashMap<>();
                String[] cells = line.split(",", -1);
                for (int i = 0; i < head.length && i < cells.length; i++) {
                    row.put(head[i].trim(), cells[i].trim().isEmpty() ? null : cells[i].trim()); // empty: not given
                }
                PaymentInfo p = new PaymentInfo();
                p.setAccNo(row.get("accNo"));
                p.setCustomID(row.get("customID"));
                p.setIncomeAccNo(row.get("incomeAccNo"));
                p.setIncomeAccName(row.get("incomeAccName"));
                p.setIncomeBankName(row.get("incomeBankName"));
                p.setIncomeCnaps(row.get("incomeCnaps"));
                p.setIncomeCity(row.get("incomeCity"));
                p.setAmount(new BigDecimal(row.get("amount")));
                p.setExplanation(row.get("explanation"));
                p.setUseCN(row.get("useCN"));
                p.setSubBizType(row.get("subBizType"));
                p.setIndividual(Boolean.parseBoolean(row.get("individual")));
                p.setSameBank(Boolean.parseBoolean(row.get("sameBank")));
                p.setMerge(Boolean.parseBoolean(row.get("merge")));
                infos.add(p);
            }
        }
        return infos;
    }

    /**
     * Submits the payments, then queries their results. Without implName each payment goes to the
     * first implementation whose match takes it; with it (a precheck class's simple name) all go to
     * that class. A payment nothing takes keeps status 0, its status message saying why.
     */
    public static List<PaymentInfo> pay(List<PaymentInfo> infos, String implName) throws Exception {
        Map<String, List<PaymentInfo>> groups = new LinkedHashMap<>();
        Map<String, AbstractPayImpl> implOf = new HashMap<>();
        for (PaymentInfo p : infos) {
            AbstractPayImpl impl = implName != null ? newImpl(PAY + "precheck." + implName) : choose(p);
            if (impl != null) { // a batch has one implementation, one payer and one package key
                String key = impl.getClass().getName() + "|" + p.getAccNo() + "|" + p.getPackageKey();
                groups.computeIfAbsent(key, k -> new ArrayList<>()).add(p);
                implOf.put(key, impl);
            }
        }
        for (Map.Entry<String, List<PaymentInfo>> group : groups.entrySet()) {
            AbstractPayImpl impl = implOf.get(group.getKey());
            List<PaymentInfo> all = group.getValue();
            for (int from = 0; from < all.size(); from += impl.getBatchSize()) {
                List<PaymentInfo> batch = new ArrayList<>(all.subList(from, Math.min(all.size(), from + impl.getBatchSize())));
                String batchSeq = Sequence.genSequence();
                for (PaymentInfo p : batch) {
                    p.setBankBatchSeqId(batchSeq);
                    p.setBankDetailSeqId(detailSeqId());
                }
                newJob();
                impl.doBiz(new BankPayRequest(batch));
                System.out.println("submitted " + impl.getBizCode() + " batch " + batchSeq + " ("
                    + impl.getClass().getName().substring(PAY.length()) + ", " + batch.size() + " payments)");
                for (PaymentInfo p : batch) {
                    System.out.println("  " + p.getBankDetailSeqId() + " " + state(p) + " " + p.getStatusMsg());
                }
                newJob();
                impl.defaultQueryClass().newInstance().doBiz(new BankPayRequest(batch));
            }
        }
        return infos;
    }

    /** The first implementation whose match takes the payment; a refusal leaves the payment as it was. */
    private static AbstractPayImpl choose(PaymentInfo p) throws ReflectiveOperationException {
        for (String name : PAY_IMPLS) {
            AbstractPayImpl impl = newImpl(PAY + name);
            boolean individual = p.getIndividual();
            String packageKey = p.getPackageKey();
            try {
                if (impl.match(p)) {
                    return impl;
                }
                p.setIndividual(individual);
                p.setPackageKey(packageKey);
            } catch (RuntimeException e) {
                p.setStatusMsg("refused by " + name + ": " + e.getMessage());
                return null;
            }
        }
        p.setStatusMsg("no implementation");
        return null;
    }

    private static AbstractPayImpl newImpl(String className) throws ReflectiveOperationException {
        try {
            return (AbstractPayImpl) Class.forName(className).newInstance();
        } catch (ClassNotFoundException e) {
            throw new IllegalArgumentException("no payment implementation " + className);
        }
    }

    private static String state(PaymentInfo p) {
        PaymentState s = PaymentState.of(p.getStatus());
        return s == null ? "NOT_SUBMITTED" : s.name();
    }

    /** Lists the month's statements (yyyyMM), confirms each, then queries each result. */
    public static List<BalanceReconciliationDetail> reconcile(String accNo, String month) {
        newJob();
        List<BalanceReconciliationDetail> details =
            new BalanceStatementImpl().doBiz(new BankBalanceStatementRequest(accNo, month)).getDetails();
        for (BalanceReconciliationDetail d : details) {
            newJob();
            new BalanceReconciliationImpl().doBiz(new BankBalanceReconciliationRequest(d));
            System.out.println("statement " + d.getStatementNo() + " " + d.getAccNo() + " " + d.getCurrency() + " "
                + d.getBalance() + " confirmed: " + d.getState() + " [" + d.getBankCode() + " " + d.getBankMsg() + "]");
            newJob();
            new QueryBalanceReconciliationImpl().doBiz(new BankQueryBalanceReconciliationRequest(d));
            System.out.println("  result: " + d.getState() + " [" + d.getBankCode() + " " + d.getBankMsg() + "]");
        }
        return details;
    }

    public static void main(String[] args) {
        try {
            if (args.length < 2) {
                throw new IllegalArgumentException("usage: HostRunner HOST.properties config | balance ACC [yyyy-MM-dd]"
                    + " | detail ACC FROM TO | pay FILE.csv [IMPL] | reconcile ACC yyyyMM"
                    + " | xfer company|individual FILE.csv | clearcode BANK_NAME...");
            }
            load(args[0]);
            run(args[1], Arrays.copyOfRange(args, 2, args.length));
        } catch (Exception e) {
            Throwable t = e;
            while (t.getMessage() == null && t.getCause() != null) {
                t = t.getCause();
            }
            System.out.println("error: " + (t.getMessage() == null ? t.toString() : t.getMessage()));
            System.exit(1);
        }
    }

    private static void run(String command, String[] a) throws Exception {
        if ("config".equals(command)) {
            for (PropertyConfigItem item : config()) {
                String name = item.getMlName() == null ? null : item.getMlName().getDescription();
                System.out.println(item.getKey() + " (" + name + ")"
                    + (item.isAccNo() ? " [account]" : " = " + item.getCurrentValues()));
                for (String accNo : item.isAccNo() ? ACCOUNTS : Collections.<String>emptySet()) {
                    System.out.println("    " + accNo + " = " + item.getCurrentValueWithObjectID(accNo));
                }
            }
        } else if ("balance".equals(command) && (a.length == 1 || a.length == 2)) {
            for (BalanceInfo b : balance(a[0], a.length > 1 ? LocalDate.parse(a[1]) : LocalDate.now())) {
                BankAcnt acnt = b.getBankAcnt();
                System.out.println((acnt == null ? a[0] : acnt.getAccNo() + " " + acnt.getAccName()) + " "
                    + b.getBankCurrency() + " current=" + b.getCurrentBalance() + " available=" + b.getAvailableBalance()
                    + " frozen=" + b.getFreezeBalance() + " deposited=" + b.getDepositBalance() + " time="
                    + b.getBalanceDateTime() + (b.getError() == null ? "" : " error=" + b.getError()));
            }
        } else if ("detail".equals(command) && a.length == 3) {
            List<DetailInfo> rows = detail(a[0], LocalDate.parse(a[1]), LocalDate.parse(a[2]));
            for (DetailInfo d : rows) {
                System.out.println((d.getTransTime() != null ? d.getTransTime() : d.getTransDate()) + " debit="
                    + d.getDebitAmount() + " credit=" + d.getCreditAmount() + " balance=" + d.getBalance() + " | "
                    + d.getOppAccNo() + " " + d.getOppAccName() + " " + d.getOppBankName() + " | " + d.getExplanation()
                    + " | receipt=" + d.getReceiptNo() + " bankDetailNo=" + d.getBankDetailNo());
            }
            System.out.println(rows.size() + " details");
        } else if ("pay".equals(command) && (a.length == 1 || a.length == 2)) {
            List<PaymentInfo> infos = pay(readPayments(a[0]), a.length > 1 ? a[1] : null);
            System.out.println("results:");
            for (PaymentInfo p : infos) {
                System.out.println(p.getAccNo() + " -> " + p.getIncomeAccNo() + " " + p.getIncomeAccName() + " "
                    + p.getAmount() + " " + state(p) + " " + p.getStatusMsg() + " [" + p.getBankStatus() + " "
                    + p.getBankMsg() + "]");
            }
        } else if ("xfer".equals(command) && a.length == 2 && a[0].matches("company|individual")) {
            List<PaymentInfo> infos = readPayments(a[1]);
            for (PaymentInfo p : infos) {
                p.setBankDetailSeqId(detailSeqId());
            }
            PaymentInfo[] array = infos.toArray(new PaymentInfo[0]);
            newJob();
            System.out.println("company".equals(a[0]) ? kd.ebg.aqap.banks.cmbc.dc.services.payment.company.PayPacker.packPay(array)
                : kd.ebg.aqap.banks.cmbc.dc.services.payment.individual.PayPacker.packPay(array));
        } else if ("clearcode".equals(command) && a.length > 0) {
            for (String name : a) {
                PaymentInfo p = new PaymentInfo();
                p.setIncomeBankName(name);
                String found = ClearCode.instance().getBackConpAndName(p);
                System.out.println(name + " -> " + (found.isEmpty() ? "(none)" : found));
            }
        } else if ("reconcile".equals(command) && a.length == 2) {
            System.out.println(reconcile(a[0], a[1]).size() + " statements");
        } else {
            throw new IllegalArgumentException("unknown command or wrong arguments: " + command + " " + String.join(" ", a));
        }
    }
}
