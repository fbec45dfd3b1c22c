package kd.ebg.aqap.banks.cmbc.dc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.stream.Collectors;

import kd.ebg.aqap.common.framework.properties.PropertyConfigItem;
import kd.ebg.egf.common.context.RequestContext;
import kd.ebg.egf.common.context.RequestContextUtils;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BankBusinessConfigTest {

    private RequestContext context;

    @BeforeEach
    void newContext() {
        context = new RequestContext();
        RequestContextUtils.setRequestContext(context);
    }

    @Test
    void declaresItsItemsAndReadsTheHostSettings() {
        List<String> keys = new BankBusinessConfig().getAllPropertyConfigItems().stream()
                .map(PropertyConfigItem::getKey).collect(Collectors.toList());
        assertEquals(21, keys.size());
        assertTrue(keys.containsAll(java.util.Arrays.asList("cmbc_detail_select", "CMBC_DC_UPACCNO",
                "QueryDepositBalance", "CMBC_DC_CUSTOM_NO", "is_sub_account")));
        assertEquals("acc_type", keys.get(keys.size() - 1));

        assertEquals("detailLoad", BankBusinessConfig.getDetailInterface());
        assertTrue(BankBusinessConfig.isCompany2Batch());
        context.setConfigValue("cmbc_detail_select", "trsDtlDownLoad");
        context.setConfigValue("cmbc_dc_is2BatchPay", "false");
        assertEquals("trsDtlDownLoad", BankBusinessConfig.getDetailInterface());
        assertFalse(BankBusinessConfig.isCompany2Batch());

        context.setAcntConfigValue("A1", "acc_type", "virtual");
        context.setAcntConfigValue("A1", "CMBC_DC_UPACCNO", "U1");
        assertTrue(BankBusinessConfig.isVirtualAccount("A1"));
        assertEquals("U1", BankBusinessConfig.getUpAccNo("A1"));
        assertFalse(BankBusinessConfig.isVirtualAccount("A2"));
    }
}
