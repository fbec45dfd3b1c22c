/*
 * Tests how NewDetailImpl reads a trsDtlDownLoad reply and how NewDetailPage decides the next
 * page. The impl instance keeps its current page between calls, so the parse helper resets it to 0
 * and the tests then read the page and last-page flag the parse left. record builds the 20-field
 * rows carried in the reply's dataStream, filling only the fields the assertions check.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.detail;

import static kd.ebg.aqap.banks.cmbc.dc.TestSupport.reply;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.math.BigDecimal;
import java.util.List;

import kd.ebg.aqap.banks.cmbc.dc.TestSupport;
import kd.ebg.aqap.banks.cmbc.dc.services.detail.newimpl.NewDetailImpl;
import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.constant.PropertiesConstants;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The trsDtlDownLoad reply rules of NewDetailImpl and the page rule of NewDetailPage.
 */
class DetailRulesTest {

    /**
     * Shared by the parse helper and the assertions, so the page state written by parse can be
     * read afterwards.
     */
    private final NewDetailImpl impl = new NewDetailImpl();
    private BankDetailRequest request;

    @BeforeEach
    void newContext() {
        TestSupport.newContext();
        BankAcnt acnt = new BankAcnt();
        acnt.setAccNo("A1");
        request = new BankDetailRequest();
        request.setAcnt(acnt);
        request.setBankCurrency("CNY");
    }

    /** One trsDtlDownLoad record of 20 "|"-ended fields. */
    private static String record(String serial, String debit, String credit, String explanation) {
        // Unset fields stay empty strings so every row keeps all 20 separators; as the assertions
        // read them, index 0 is the transaction date, 1 the serial, 5 and 6 debit and credit, 10
        // the explanation, 13 the opposite account and 19 the timestamp.
        String[] fields = new String[20];
        java.util.Arrays.fill(fields, "");
        fields[0] = "20261201";
        fields[1] = serial;
        fields[5] = debit;
        fields[6] = credit;
        fields[7] = "100.00";
        fields[10] = explanation;
        fields[13] = "B9";
        fields[19] = "20261201093015.250";
        // Every field, the last included, ends with |, so rows can be concatenated straight into
        // one stream.
        return String.join("|", fields) + "|";
    }

    private List<DetailInfo> parse(String code, String message, String body) {
        // Page 0 is set before each parse so every call starts as the first page.
        impl.setCurrentPage("0");
        return impl.parse(request, reply(code, message, body)).getDetails();
    }

    @Test
    void noRecordReplyIsEmptyAndOtherErrorsFail() {
        // E4014 with the configured no-record message gives an empty result and ends paging; the
        // same code with another message throws.
        assertTrue(parse("E4014", PropertiesConstants.getValue("ERROR_NOT_RECORD"), "").isEmpty());
        assertTrue(impl.isLastPage());
        assertThrows(EBServiceException.class, () -> parse("E4014", "账号不存在", ""));
        // For E6002 the exception message adds wording about the bank interface limit to the
        // bank's own message.
        EBServiceException mixed = assertThrows(EBServiceException.class, () -> parse("E6002", "日期跨当日", ""));
        assertTrue(mixed.getMessage().contains("日期跨当日由于银行接口限制"));
    }

    @Test
    void recordsSkipTheHeaderAndCarryKdFlagAndNumberedReceipts() {
        // The header row has text in the date column; it is dropped, leaving three details from
        // the three data rows.
        String header = record("流水号", "借方", "贷方", "摘要").replaceFirst("20261201", "交易日期");
        // All three rows share one serial: the first receipt number is account-date-serial and
        // later repeats get -0001 and -0002, so each receipt number is distinct.
        String data = header + record("000000001RECEIPT", "12.50", "0.00", "1234567890_KD_办公用品")
                + record("000000001RECEIPT", "0.00", "30.00", "来款")
                + record("000000001RECEIPT", "0.00", "5.00", "来款");
        List<DetailInfo> details = parse("0", "ok", "<totalNum>3</totalNum><dataStream>" + data + "</dataStream>");
        assertEquals(3, details.size());
        DetailInfo debit = details.get(0);
        assertEquals(new BigDecimal("12.50"), debit.getDebitAmount());
        // From 1234567890_KD_办公用品 the parser keeps the text after _KD_ as the explanation and the
        // last eight digits before it, 34567890, as the payment detail id.
        assertEquals("34567890", debit.getPayBankDetailSeqID());
        assertEquals("办公用品", debit.getExplanation());
        assertEquals("B9", debit.getOppAccNo());
        // The fractional .250 of the timestamp field is dropped in the transaction time.
        assertEquals("2026-12-01T09:30:15", debit.getTransTime().toString());
        assertEquals("A1-20261201-000000001RECEIPT", debit.getReceiptNo());
        assertEquals("A1-20261201-000000001RECEIPT-0001", details.get(1).getReceiptNo());
        assertEquals("A1-20261201-000000001RECEIPT-0002", details.get(2).getReceiptNo());
        // A credit row carries cdFlag 1 in its JSON map.
        assertTrue(details.get(1).getJsonMap().contains("\"cdFlag\":\"1\""));
        // Parsing page 0 leaves the next page at 51, and getNextPageTag below moves 51 to 101,
        // steps of 50.
        assertEquals("51", impl.getCurrentPage());
    }

    @Test
    void lastPageWhenTotalIsMissingOrPassed() {
        String total120 = reply("0", "ok", "<totalNum>120</totalNum>");
        // With totalNum 120, page 101 is not last as it does not pass 120, while 151 does; a reply
        // without totalNum, here E4014, is treated as last.
        assertEquals("101", NewDetailPage.getNextPageTag(total120, "51"));
        assertFalse(NewDetailPage.isLastPage(total120, "101"));
        assertTrue(NewDetailPage.isLastPage(total120, "151"));
        assertTrue(NewDetailPage.isLastPage(reply("E4014", "无", ""), "51"));
    }
}
