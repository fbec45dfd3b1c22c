/*
 * Checks that ClearCode turns a payee branch name into a clearing code and bank name joined by @_,
 * and returns an empty string for a bank it does not list.
 */
package kd.ebg.aqap.banks.cmbc.dc.services;

import static org.junit.jupiter.api.Assertions.assertEquals;

import kd.ebg.aqap.common.model.PaymentInfo;

import org.junit.jupiter.api.Test;

class ClearCodeTest {

    private static String lookUp(String bankName) {
        PaymentInfo info = new PaymentInfo();
        info.setIncomeBankName(bankName);
        return ClearCode.instance().getBackConpAndName(info);
    }

    @Test
    void findsTheClearingBankOfAShanghaiBankName() {
        assertEquals("325@_上海银行", lookUp("上海银行浦东分行"));
        assertEquals("104@_中国银行", lookUp("中国银行上海市分行"));
        assertEquals("", lookUp("汇丰银行上海分行"));
    }
}
