/*
 * Stand-in for the bank's front-end machine (not part of the plug-in): an HTTP server on 127.0.0.1
 * that answers the plug-in's XML transactions from the in-memory Ledger. Every path is served; the
 * reply uses the charset named in the request's XML declaration.
 * Run: java -cp "target/classes:target/lib/*" standin.BankFrontEnd stubs/bank-ledger.json 18080
 */
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

import kd.ebg.egf.common.constant.PropertiesConstants;
import org.jdom2.Document;
import org.jdom2.Element;
import org.jdom2.input.SAXBuilder;
import org.jdom2.output.Format;
import org.jdom2.output.XMLOutputter;
import standin.Ledger.*;

public class BankFrontEnd {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final DateTimeFormatter BASIC = DateTimeFormatter.ofPattern("yyyyMMdd");
    private static final DateTimeFormatter MONTH = DateTimeFormatter.ofPattern("yyyyMM");
    private static final Pattern ENCODING = Pattern.compile("^<\\?xml[^>]*encoding\\s*=\\s*[\"']([^\"']+)[\"']");
    private static final String[] STREAM_HEADER = {"交易日期", "交易流水号", "账号", "户名", "币种", "借方发生额", "贷方发生额",
        "余额", "借贷标志", "凭证号", "摘要", "用途", "附言", "对方账号", "对方户名", "对方行名", "对方行号", "渠道", "备注", "交易时间"};

    private final Ledger ledger;
    private final HttpServer server;

    private BankFrontEnd(String ledgerJson, int port) throws IOException {
        ledger = new Ledger(ledgerJson);
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", this::handle);
        server.start();
    }

    /** Loads the ledger and serves on 127.0.0.1:port (0 = a free port) until stop(). */
    public static BankFrontEnd start(String ledgerJson, int port) {
        try {
            return new BankFrontEnd(ledgerJson, port);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: BankFrontEnd LEDGER.json [PORT]");
            System.exit(2);
        }
        String json = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        BankFrontEnd frontEnd = start(json, args.length > 1 ? Integer.parseInt(args[1]) : 18080);
        System.out.println("bank front-end stand-in listening on http://127.0.0.1:" + frontEnd.getPort()
            + "/ with ledger " + args[0]);
    }

    private void handle(HttpExchange exchange) throws IOException {
        try {
            byte[] body = readAll(exchange.getRequestBody());
            String charset = charsetOf(body);
            Format format = Format.getRawFormat().setEncoding(charset);
            byte[] out = new XMLOutputter(format).outputString(new Document(answer(body))).getBytes(charset);
            exchange.getResponseHeaders().set("Content-Type", "text/xml;charset=" + charset);
            exchange.sendResponseHeaders(200, out.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(out);
            }
        } finally {
            exchange.close();
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream buf = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        for (int n; (n = in.read(chunk)) > 0; ) {
            buf.write(chunk, 0, n);
        }
        return buf.toByteArray();
    }

    /** The charset the XML declaration names (UTF-8 when none or unknown). */
    static String charsetOf(byte[] body) {
        String head = new String(body, 0, Math.min(body.length, 200), StandardCharsets.ISO_8859_1).trim();
        Matcher m = ENCODING.matcher(head);
        if (m.find() && Charset.isSupported(m.group(1))) {
            return m.group(1);
        }
        return "UTF-8";
    }

    /** The whole reply: the transaction's answer, or an error header; never throws. */
    private Element answer(byte[] body) {
        String trnCode = "";
        Element out = new Element("xDataBody");
        try {
            Element root = new SAXBuilder().build(new ByteArrayInputStream(body)).getRootElement();
            trnCode = root.getAttributeValue("trnCode", "");
            Element in = root.getChild("xDataBody") == null ? new Element("xDataBody") : root.getChild("xDataBody");
            add(out, "trnId", text(in, "trnId"));
            synchronized (ledger) {
                dispatch(trnCode, in, out);
            }
            return envelope(trnCode, "0", "ok", out);
        } catch (BankError e) {
            return envelope(trnCode, e.code, e.getMessage(), trnIdOnly(out));
        } catch (DateTimeException | IllegalArgumentException e) { // a malformed date or number
            return envelope(trnCode, "E1002", "请求字段格式错误:" + e.getMessage(), trnIdOnly(out));
        } catch (Exception e) {
            return envelope(trnCode, "E9999", e.getClass().getSimpleName() + ": " + e.getMessage(), trnIdOnly(out));
        }
    }

    /** An error reply's body keeps only the echoed trnId. */
    private static Element trnIdOnly(Element out) {
        Element trnId = out.getChild("trnId");
        return new Element("xDataBody").addContent(trnId == null ? new Element("trnId") : trnId.clone());
    }

    private static Element envelope(String trnCode, String code, String message, Element body) {
        Element root = new Element("CMBC").setAttribute("trnCode", trnCode);
        Element header = add(root, "responseHeader", null);
        fill(add(header, "status", null), "code", code, "severity", "0".equals(code) ? "info" : "error",
            "message", message);
        add(header, "dtServer", LocalDateTime.now().format(STAMP));
        root.addContent(body);
        return root;
    }

    private void dispatch(String trnCode, Element in, Element out) {
        switch (trnCode) {
            case "qryBalNew": balanceNew(in, out); break;
            case "B2EVirtualAcctBalQry": virtualBalance(in, out); break;
            case "XJCActFincDetail": cashPoolBalance(in, out); break;
            case "qryMarginBal": marginBalance(in, out); break;
            case "queryRegularList": fixedBalances(in, out); break;
            case "SignUpActFincDetailB2e": depositBalance(in, out); break;
            case "qryHistoryBal": historyBalance(in, out); break;
            case "detailLoad":
                detailList(detailRange(ledger.account(text(in, "acntNo")), text(in, "dateFrom"), text(in, "dateTo")),
                    number(in, "startNo", 1), number(in, "endNo", Integer.MAX_VALUE), out);
                break;
            case "B2EVirtualTransDetailQryNew": {
                Account v = ledger.under(text(in, "AcNo"), text(in, "VirtualAcNo"), "virtual");
                int start = number(in, "startNo", 1);
                detailList(detailRange(v, text(in, "BeginDate"), text(in, "EndDate")),
                    start, start + number(in, "recordNumber", 100) - 1, out);
                break;
            }
            case "trsDtlDownLoad": detailStream(in, out); break;
            case "batchXfer":
            case "batchTransferXfer": submitBatch(trnCode, "qryBatchXfer", text(in, "payerAcct"), in); break;
            case "batchCostReimb": submitBatch(trnCode, "qryBatchCostReimb", text(in, "PayerAcNo"), in); break;
            case "BatchTransferCostReimb": submitBatch(trnCode, "qryBatchCostReimb", text(in, "payerAcNo"), in); break;
            case "batchCostReimbNew": submitBatch(trnCode, "qryBatchCostReimbNew", text(in, "PayerAcNo"), in); break;
            case "qryBatchXfer":
            case "qryBatchCostReimb":
            case "qryBatchCostReimbNew": queryBatch(trnCode, in, out); break;
            case "QryVerifyAccRecList": statementList(in, out); break;
            case "VerifyAccRecConf": confirmStatement(in); break;
            case "QryDebtResultList": reconciliationResults(in, out); break;
            default: throw new BankError("E9999", "不支持的交易:" + trnCode);
        }
    }

    // ---- balances ----

    private void balanceNew(Element in, Element out) {
        Element list = add(out, "balList", null);
        Element accs = in.getChild("acntList");
        for (Element no : accs == null ? new ArrayList<Element>() : accs.getChildren("acntNo")) {
            Element info = add(list, "balInfo", null);
            Account a = ledger.accounts.get(no.getTextTrim());
            if (a == null) {
                fill(info, "state", "0", "errCode", "E1001", "errMsg", "账户不存在", "acntNo", no.getTextTrim());
                continue;
            }
            fill(info, "state", "1", "acntNo", a.accNo, "acntName", a.accName, "acctBal", money(a.balance),
                "avlBal", money(a.available()), "frzBal", money(a.frozen));
        }
    }

    private void virtualBalance(Element in, Element out) {
        Account v = ledger.under(text(in, "AcNo"), text(in, "VirtualAcNo"), "virtual");
        fill(add(add(out, "List", null), "Map", null), "VirtualAcNo", v.accNo, "VirtualAcName", v.accName,
            "Currency", v.currency, "SelfBalance", money(v.balance));
    }

    private void cashPoolBalance(Element in, Element out) {
        String upper = text(in, "uppAcno");
        Account a = upper.isEmpty() ? ledger.account(text(in, "AcNo"))
            : ledger.under(upper, text(in, "AcNo"), "cashpool");
        fill(add(add(out, "List", null), "Map", null), "bal", money(a.balance), "selfBal", money(a.available()),
            "curCode", a.currency);
    }

    private void marginBalance(Element in, Element out) {
        Account a = ledger.account(text(in, "acntNo"));
        if (!"margin".equals(a.type)) {
            throw new BankError("E1001", "非保证金账户:" + a.accNo);
        }
        fill(add(add(out, "acctList", null), "acctInfo", null), "acctNo", a.accNo, "acctName", a.accName,
            "acctBal", money(a.balance), "currNo", a.currency);
    }

    private void fixedBalances(Element in, Element out) {
        List<Account> fixed = ledger.accounts.values().stream().filter(a -> "fixed".equals(a.type))
            .collect(Collectors.toList());
        int offset = Math.max(number(in, "startNo", 0), 0); // 0-based here
        add(out, "totalNum", fixed.size());
        Element list = add(out, "balList", null);
        for (Account a : page(fixed, offset + 1, offset + number(in, "pageSize", 20))) {
            fill(add(list, "balInfo", null), "account", a.accNo, "acctName", a.accName, "acctBal", money(a.balance),
                "currCode", a.currency);
        }
    }

    private void depositBalance(Element in, Element out) {
        Account a = ledger.account(text(in, "AcNo"));
        fill(add(add(out, "List", null), "Map", null), "AcNo", a.accNo, "CurCode", a.currency,
            "UppAmt", money(a.deposited));
    }

    private void historyBalance(Element in, Element out) {
        Account a = ledger.account(text(in, "acntNo"));
        fill(out, "acntNo", a.accNo, "currency", a.currency,
            "balance", money(ledger.balanceAt(a, LocalDate.parse(text(in, "qryDate"), DAY))));
    }

    // ---- details ----

    private List<Txn> detailRange(Account a, String fromText, String toText) {
        LocalDate from = LocalDate.parse(fromText, DAY);
        LocalDate to = LocalDate.parse(toText, DAY);
        LocalDate today = LocalDate.now();
        if (from.isAfter(to)) {
            throw new BankError("E1002", "起始日期晚于终止日期");
        }
        if (from.isBefore(today) && !to.isBefore(today)) {
            throw new BankError("E6002", "查询日期不能同时包含当日和历史日期");
        }
        List<Txn> txns = ledger.inRange(a, from, to);
        if (txns.isEmpty()) {
            throw new BankError("E4014", PropertiesConstants.getValue("ERROR_NOT_RECORD"));
        }
        return txns;
    }

    /** Records startNo..endNo (1-based, inclusive) in the detailLoad layout. */
    private static void detailList(List<Txn> txns, int startNo, int endNo, Element out) {
        add(out, "totalNum", txns.size());
        Element list = add(out, "dtlList", null);
        for (Txn t : page(txns, startNo, endNo)) {
            fill(add(list, "dtlInfo", null), "svrId", t.svrId, "actDate", t.date.format(DAY),
                "timestamp", t.date.format(DAY) + " " + t.time, "type", t.amount.signum() < 0 ? "1" : "2",
                "amount", money(t.amount.abs()), "balance", money(t.balanceAfter), "opAcntNo", t.oppAccNo,
                "opAcntName", t.oppAccName, "opBankName", t.oppBankName, "explain", t.explain);
        }
    }

    /** trsDtlDownLoad: 20 "|"-ended fields a record, a header record on the first page. */
    private void detailStream(Element in, Element out) {
        Account a = ledger.account(text(in, "acntNo"));
        List<Txn> txns = detailRange(a, text(in, "dateFrom"), text(in, "dateTo"));
        int start = Math.max(number(in, "startNo", 1), 1);
        StringBuilder stream = new StringBuilder();
        if (start == 1) {
            appendRecord(stream, STREAM_HEADER);
        }
        for (Txn t : page(txns, start, start + number(in, "pageSize", 100) - 1)) {
            boolean debit = t.amount.signum() < 0;
            String day = t.date.format(BASIC);
            appendRecord(stream, new String[] {day, t.svrId, a.accNo, a.accName, a.currency,
                debit ? money(t.amount.negate()) : "0.00", debit ? "0.00" : money(t.amount), money(t.balanceAfter),
                debit ? "D" : "C", "", t.explain, "", "", t.oppAccNo, t.oppAccName, t.oppBankName, "", "", "",
                day + t.time.replace(":", "")});
        }
        add(out, "totalNum", txns.size());
        add(out, "dataStream", stream);
    }

    private static void appendRecord(StringBuilder stream, String[] fields) {
        for (String f : fields) {
            stream.append(clean(f)).append('|');
        }
    }

    // ---- batch payments ----

    private void submitBatch(String trnCode, String family, String payerAccNo, Element in) {
        String insId = text(in, "insId");
        if (insId.isEmpty()) {
            throw new BankError("E1002", "批次号为空");
        }
        Account payer = ledger.account(payerAccNo);
        String content = text(in, "fileContent");
        String[] lines = content.isEmpty() ? new String[0] : content.split("\\^", -1);
        if (lines.length != number(in, "totalRow", -1)) {
            throw new BankError("E1002", "总笔数与明细笔数不符");
        }
        List<Row> rows = new ArrayList<>();
        for (String line : lines) {
            rows.add(parseRow(trnCode, line.split("\\|", -1)));
        }
        ledger.submit(insId, family, payer, rows);
    }

    /**
     * Where each layout keeps seq, acc, name, usage, explanation, flag, cnaps, bank name and amount
     * (-1 = absent); the last number is the field count.
     */
    private static final int[] XFER = {1, 5, 6, 13, 9, 0, 7, 8, 14, 15};       // batchXfer, batchTransferXfer
    private static final int[] REIMB_NEW = {0, 1, 2, 3, 4, 5, 8, 7, 13, 14};  // batchCostReimbNew
    private static final int[] REIMB_SAME = {4, 0, 1, -1, 2, -1, -1, -1, 3, 5}; // batchCostReimb etc., same bank
    private static final int[] REIMB_CROSS = {6, 0, 1, 2, 3, 4, 5, -1, 7, 8};   // batchCostReimb etc., other bank

    /** One fileContent row in the layout of its transaction code. */
    private static Row parseRow(String trnCode, String[] f) {
        boolean reimb = !trnCode.endsWith("Xfer") && !"batchCostReimbNew".equals(trnCode);
        int[] at = trnCode.endsWith("Xfer") ? XFER : "batchCostReimbNew".equals(trnCode) ? REIMB_NEW
            : f.length == 5 ? REIMB_SAME : REIMB_CROSS;
        if (f.length != at[9]) {
            throw new BankError("E1002", "明细字段数应为" + at[9] + ",实为" + f.length);
        }
        String[] v = new String[9];
        for (int i = 0; i < 9; i++) {
            v[i] = at[i] < 0 ? "" : f[at[i]];
        }
        Row r = new Row();
        r.seq = v[0]; r.acc = v[1]; r.name = v[2]; r.usage = v[3]; r.explain = v[4];
        r.flag = v[5]; r.cnaps = v[6]; r.bankName = v[7]; r.amount = new BigDecimal(v[8].trim());
        r.sameBank = reimb ? at == REIMB_SAME : "0".equals(r.flag);
        return r;
    }

    private void queryBatch(String trnCode, Element in, Element out) {
        Batch b = ledger.batches.get(text(in, "insId"));
        if (b == null || !b.family.equals(trnCode)) {
            throw new BankError("E1602", "批次不存在:" + text(in, "insId"));
        }
        Element status = add(out, "statusId", null);
        fill(status, "statusCode", "0", "statusSeverity", "", "statusErrMsg", "处理完成");
        List<String> rows = new ArrayList<>();
        boolean sameBank = !b.rows.isEmpty() && b.rows.get(0).sameBank; // the whole batch in its first row's layout
        for (Row r : b.rows) {
            String[] f = sameBank
                ? new String[] {r.acc, r.name, r.explain, money(r.amount), r.code, r.msg, r.seq}
                : new String[] {r.seq, r.acc, r.name, r.usage, r.explain, r.flag, r.cnaps, money(r.amount), r.code,
                    r.msg};
            rows.add(Arrays.stream(f).map(BankFrontEnd::clean).collect(Collectors.joining("|")));
        }
        add(add(out, "batchTransfers", null), "fileContent", String.join("^", rows));
    }

    // ---- statements and reconciliation ----

    private void statementList(Element in, Element out) {
        YearMonth month = YearMonth.of(number(in, "qryYear", 0), number(in, "qryMonth", 0));
        String customNo = text(in, "customNo");
        List<Statement> found = ledger.statements.stream()
            .filter(s -> s.month.equals(month) && customNo.equals(ledger.account(s.accNo).customNo))
            .collect(Collectors.toList());
        int start = number(in, "startNo", 1);
        Element list = add(out, "List", null);
        for (Statement s : page(found, start, start + number(in, "queryRows", 100) - 1)) {
            Account a = ledger.account(s.accNo);
            fill(add(list, "Map", null), "CheckSeq", s.checkSeq, "AcNo", a.accNo, "Currency", a.currency,
                "Balance", money(ledger.balanceAt(a, month.atEndOfMonth())), "status", s.status);
        }
    }

    private void confirmStatement(Element in) {
        String[] parts = text(in, "confContent").split("\\|", -1);
        if (parts.length != 3) {
            throw new BankError("E1002", "回执内容应为 结果|对账单号|账号");
        }
        Statement s = ledger.statement(parts[1]);
        String confDate = text(in, "confDate");
        if (!s.accNo.equals(parts[2]) || !text(in, "customNo").equals(ledger.account(s.accNo).customNo)
            || (!confDate.isEmpty() && !confDate.equals(s.month.format(MONTH)))) {
            throw new BankError("E1701", "对账单" + parts[1] + "与账号、客户号或月份不符");
        }
        s.result = parts[0];
        s.status = "1";
    }

    private void reconciliationResults(Element in, Element out) {
        Account a = ledger.account(text(in, "acNo"));
        String customNo = text(in, "customNo");
        if (!customNo.isEmpty() && !customNo.equals(a.customNo)) {
            throw new BankError("E1001", "账户不属于客户:" + customNo);
        }
        YearMonth from = YearMonth.parse(text(in, "qryStartDate"), MONTH);
        YearMonth to = YearMonth.parse(text(in, "qryEndDate"), MONTH);
        List<Statement> found = ledger.statements.stream().filter(s -> s.accNo.equals(a.accNo) && s.result != null
            && !s.month.isBefore(from) && !s.month.isAfter(to)).collect(Collectors.toList());
        int start = number(in, "currentIndex", 1);
        Element list = add(out, "List", null);
        for (Statement s : page(found, start, start + number(in, "pageSize", 10) - 1)) {
            fill(add(list, "Map", null), "CheckSeq", s.checkSeq, "AcNo", a.accNo, "checkResult", s.result);
        }
    }

    // ---- helpers ----

    private static Element add(Element parent, String name, Object text) {
        Element e = new Element(name);
        if (text != null) {
            e.setText(String.valueOf(text));
        }
        parent.addContent(e);
        return e;
    }

    /** Adds one child per name/value pair. */
    private static void fill(Element parent, Object... namesAndValues) {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            add(parent, (String) namesAndValues[i], namesAndValues[i + 1]);
        }
    }

    private static String text(Element in, String name) {
        String s = in.getChildTextTrim(name);
        return s == null ? "" : s;
    }

    private static int number(Element in, String name, int orElse) {
        return text(in, name).isEmpty() ? orElse : Integer.parseInt(text(in, name));
    }

    /** Records from (1-based) to, inclusive, of the whole list. */
    private static <T> List<T> page(List<T> all, int from, int to) {
        from = Math.max(from, 1);
        to = Math.min(to, all.size());
        return from > to ? new ArrayList<T>() : all.subList(from - 1, to);
    }

    private static String money(BigDecimal d) {
        return d.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** A field value that cannot break the "|" and "^" layouts. */
    private static String clean(String s) {
        return s == null ? "" : s.replace('|', '-').replace('^', '-');
    }
}
