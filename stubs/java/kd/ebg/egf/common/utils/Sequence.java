/* Stand-in for the host framework (not part of the plug-in): unique sequence numbers for messages. */
package kd.ebg.egf.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class Sequence {

    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** yyMMddHHmmss and a 4-digit counter, 16 characters. */
    public static String genSequence() {
        return new SimpleDateFormat("yyMMddHHmmss").format(new Date())
                + String.format("%04d", COUNTER.incrementAndGet() % 10000);
    }
}
