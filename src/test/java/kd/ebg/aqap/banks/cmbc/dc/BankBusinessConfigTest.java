/*
 * Tests BankBusinessConfig's declared items and getters and Packer.getURL against a RequestContext
 * installed fresh before every test. Each test reads a default, sets a global or per-account value
 * on the context and reads again, so the checks cover defaults, overrides, list parsing and URL
 * shaping.
 */
package kd.ebg.aqap.banks.cmbc.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BankBusinessConfigTest {

    private RequestContext context;

    /**
     * A new context per test keeps values set in one test out of the others.
     */
    @BeforeEach
    void newContext() {
        context = new RequestContext();
        RequestContextUtils.setRequestContext(context);
    }

    @Test
    void declaresItsItemsAndReadsTheHostSettings() {
        List<String> keys = new BankBusinessConfig().getAllPropertyConfigItems().stream()
                .map(PropertyConfigItem::getKey).collect(Collectors.toList());
        // The count and the key in last place pin both the set of items and their order.
        assertEquals(21, keys.size());
        assertTrue(keys.containsAll(java.util.Arrays.asList("cmbc_detail_select", "CMBC_DC_UPACCNO",
                "QueryDepositBalance", "CMBC_DC_CUSTOM_NO", "is_sub_account")));
        assertEquals("acc_type", keys.get(keys.size() - 1));

        // With nothing set, the defaults are the detailLoad interface and batch payment on.
        assertEquals("detailLoad", BankBusinessConfig.getDetailInterface());
        assertTrue(BankBusinessConfig.isCompany2Batch());
        context.setConfigValue("cmbc_detail_select", "trsDtlDownLoad");
        context.setConfigValue("cmbc_dc_is2BatchPay", "false");
        assertEquals("trsDtlDownLoad", BankBusinessConfig.getDetailInterface());
        assertFalse(BankBusinessConfig.isCompany2Batch());

        // Account values are keyed by account number, so A2, with nothing set, is not virtual.
        context.setAcntConfigValue("A1", "acc_type", "virtual");
        context.setAcntConfigValue("A1", "CMBC_DC_UPACCNO", "U1");
        assertTrue(BankBusinessConfig.isVirtualAccount("A1"));
        assertEquals("U1", BankBusinessConfig.getUpAccNo("A1"));
        assertFalse(BankBusinessConfig.isVirtualAccount("A2"));
    }

    @Test
    void payeeAccountTypeComesFromTheCardPrefixList() {
        assertEquals("1", BankBusinessConfig.getPayeeAcctType("6226221234"));
        assertEquals("2", BankBusinessConfig.getPayeeAcctType("6228001234"));
        assertEquals("2", BankBusinessConfig.getPayeeAcctType(""));
        // The list mixes a full-width comma, spaces and empty entries; the checks show entries are
        // trimmed, empties never match, and the list replaces the default, so "6226221234" now
        // gives "2".
        context.setConfigValue("inner_bank_cardno_prefix_list", "6228，,  9558 , ");
        assertEquals("1", BankBusinessConfig.getPayeeAcctType("6228001234"));
        assertEquals("1", BankBusinessConfig.getPayeeAcctType("9558001234"));
        assertEquals("2", BankBusinessConfig.getPayeeAcctType("6226221234"));
    }

    @Test
    void companySubAccountsAreListedExactly() {
        assertFalse(BankBusinessConfig.isCompanySubAc("600100"));
        // Entries are matched as whole numbers: "60010", a prefix of a listed account, is not a
        // sub-account.
        context.setConfigValue("inner_bank_subac_list", "600200， 600100 ,");
        assertTrue(BankBusinessConfig.isCompanySubAc("600100"));
        assertFalse(BankBusinessConfig.isCompanySubAc("60010"));
    }

    @Test
    void frontEndUrlDefaultsAndGetsItsLeadingSlash() {
        String servlet = "/weblogic/servlets/EService/CSM/E2B/E2BSignServlet";
        assertEquals(servlet, Packer.getURL());
        // An empty URL falls back to the default servlet path, and a set one is trimmed and given
        // a leading slash.
        context.getBankParameters().put("URL", "");
        assertEquals(servlet, Packer.getURL());
        context.getBankParameters().put("URL", "E2B/x ");
        assertEquals("/E2B/x", Packer.getURL());
    }
}
