/* Stand-in for the host framework (not part of the plug-in): the payment module's sequence numbers. */
package kd.ebg.aqap.common.core.utils;

public class Sequence {

    public static String genSequence() {
        return kd.ebg.egf.common.utils.Sequence.genSequence();
    }
}
