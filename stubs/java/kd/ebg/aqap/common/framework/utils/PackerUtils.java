/* Stand-in for the host framework (not part of the plug-in): packing constants. */
package kd.ebg.aqap.common.framework.utils;

import java.math.BigDecimal;

public class PackerUtils {

    public static final BigDecimal ZERO = new BigDecimal("0.00");
}
