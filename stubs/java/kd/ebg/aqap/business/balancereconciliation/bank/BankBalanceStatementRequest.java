/* Stand-in for the host framework (not part of the plug-in): the statement list request of one account and month (yyyyMM). */
package kd.ebg.aqap.business.balancereconciliation.bank;

public class BankBalanceStatementRequest {

    private final String accNo;
    private final String startMonth;

    public BankBalanceStatementRequest(String accNo, String startMonth) {
        this.accNo = accNo;
        this.startMonth = startMonth;
    }

    public String getAccNo() {
        return accNo;
    }

    public String getStartMonth() {
        return startMonth;
    }
}
