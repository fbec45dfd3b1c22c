/* Stand-in for the host framework (not part of the plug-in): the balances a balance implementation returns. */
package kd.ebg.aqap.business.balance.bank;

import java.util.ArrayList;
import java.util.List;

public class EBBankBalanceResponse {

    private List<BalanceInfo> balances;

    public EBBankBalanceResponse() {
        this(new ArrayList<>(0));
    }

    public EBBankBalanceResponse(List<BalanceInfo> balances) {
        this.balances = balances;
    }

    public List<BalanceInfo> getBalances() {
        return balances;
    }

    public void setBalances(List<BalanceInfo> balances) {
        this.balances = balances;
    }
}
