/* Stand-in for the host framework (not part of the plug-in): the base of balance implementations. Its
 * paging state lives in the running params pageKey and lastPageKey, which the parsers also use. */
package kd.ebg.aqap.business.balance.atomic;

import kd.ebg.aqap.business.balance.bank.BankBalanceRequest;
import kd.ebg.aqap.business.balance.bank.EBBankBalanceResponse;
import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.framework.communication.AbstractBankImpl;

public abstract class AbstractBalanceImpl extends AbstractBankImpl<BankBalanceRequest, EBBankBalanceResponse> {

    /** Every implementation runs unless it narrows this. */
    public boolean match(BankBalanceRequest request) {
        return true;
    }

    public boolean isSupportPage(BankBalanceRequest request) {
        return false;
    }

    public String getCurrentPage() {
        return RequestContextUtils.getRunningParam("pageKey");
    }

    public void setCurrentPage(String page) {
        RequestContextUtils.setRunningParam("pageKey", page);
    }

    public boolean isLastPage() {
        return Boolean.parseBoolean(RequestContextUtils.getRunningParam("lastPageKey"));
    }

    public void setLastPage(boolean lastPage) {
        RequestContextUtils.setRunningParam("lastPageKey", String.valueOf(lastPage));
    }
}
