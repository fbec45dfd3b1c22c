/* Stand-in for the host framework (not part of the plug-in): link-pay modes. */
package kd.ebg.aqap.common.framework.properties;

public enum LinkPayConfig {
    ALLOCATION_AND_PAY, NATIVE_LINK_PAY
}
