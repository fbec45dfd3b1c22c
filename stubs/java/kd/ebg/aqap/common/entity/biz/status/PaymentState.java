/* Stand-in for the host framework (not part of the plug-in): payment states. */
package kd.ebg.aqap.common.entity.biz.status;

public enum PaymentState {
    SUBMITED(1), SUCCESS(2), FAIL(3), UNKNOWN(4);

    private final int id;

    PaymentState(int id) {
        this.id = id;
    }

    public int getId() {
        return id;
    }

    public static PaymentState of(int id) {
        for (PaymentState state : values()) {
            if (state.id == id) {
                return state;
            }
        }
        return null;
    }
}
