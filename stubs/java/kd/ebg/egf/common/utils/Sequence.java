/* Stand-in for the host framework (not part of the plug-in): unique sequence numbers for messages. */
package kd.ebg.egf.common.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.atomic.AtomicInteger;

public class Sequence {

    private static final AtomicInteger COUNTER = new AtomicInteger();

    /** yyMMddHHmmssSSS and a 3-digit counter, 18 characters, so separate runs do not repeat. */
    public static String genSequence() {
        return new SimpleDateFormat("yyMMddHHmmssSSS").format(new Date())
                + String.format("%03d", COUNTER.incrementAndGet() % 1000);
    }
}
