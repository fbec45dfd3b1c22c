/* Stand-in for the host framework (not part of the plug-in): config item input types. */
package kd.ebg.egf.common.constant;

public enum ConfigInputType {
    TEXT, TEXTAREA
}
