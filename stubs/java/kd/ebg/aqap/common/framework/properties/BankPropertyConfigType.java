/* Stand-in for the host framework (not part of the plug-in): config item groups. */
package kd.ebg.aqap.common.framework.properties;

public enum BankPropertyConfigType {
    PAY_BIZ_PARAM, PAY_FOR_SALARY_PARAM;

    public String getName() {
        return name();
    }
}
