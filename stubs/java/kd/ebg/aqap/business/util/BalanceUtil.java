/* Stand-in for the host framework (not part of the plug-in): fills a balance from the bank's text values. */
package kd.ebg.aqap.business.util;

import java.math.BigDecimal;
import java.time.LocalDateTime;
import java.util.List;

import kd.ebg.aqap.business.balance.bank.BalanceInfo;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

public class BalanceUtil {

    private static BigDecimal amount(String text) {
        return StringUtils.isEmpty(text) ? null : new BigDecimal(text.trim());
    }

    public static void setCurrentBalance(BalanceInfo info, String value) {
        info.setCurrentBalance(amount(value));
    }

    public static void setAvailableBalance(BalanceInfo info, String value) {
        info.setAvailableBalance(amount(value));
    }

    public static void setFreezeBalance(BalanceInfo info, String value) {
        info.setFreezeBalance(amount(value));
    }

    public static void setDepositBalance(BalanceInfo info, String value) {
        info.setDepositBalance(amount(value));
    }

    public static void setBalanceDateTime(BalanceInfo info, LocalDateTime time) {
        info.setBalanceDateTime(time);
    }

    public static void setBankCurrency(BalanceInfo info, String currency) {
        info.setBankCurrency(currency);
    }

    public static void setBankAcnt(BalanceInfo info, BankAcnt acnt) {
        info.setBankAcnt(acnt);
    }

    /** The account of the list whose number is accNo. */
    public static void setBankAcnt(BalanceInfo info, List<BankAcnt> acnts, String accNo) {
        for (BankAcnt acnt : acnts) {
            if (acnt.getAccNo().equals(accNo)) {
                info.setBankAcnt(acnt);
            }
        }
    }
}
