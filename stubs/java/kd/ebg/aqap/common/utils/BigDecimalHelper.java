/* Stand-in for the host framework (not part of the plug-in): amount helpers. */
package kd.ebg.aqap.common.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;

public class BigDecimalHelper {

    public static final BigDecimal ZERO = BigDecimal.ZERO;

    public static BigDecimal add(BigDecimal a, BigDecimal b) {
        return a.add(b);
    }

    /** Plain text with two decimals, e.g. "1000000.00". */
    public static String plain2(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }
}
