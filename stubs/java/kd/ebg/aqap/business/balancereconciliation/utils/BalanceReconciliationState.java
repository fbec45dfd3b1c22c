/* Stand-in for the host framework (not part of the plug-in): reconciliation states. */
package kd.ebg.aqap.business.balancereconciliation.utils;

public enum BalanceReconciliationState {
    SUBMITED, SUCCESS, FAIL, UNKNOWN
}
