/* Stand-in for the host framework (not part of the plug-in): the base of detail implementations. Its
 * default doBiz gathers every page while the implementation pages and the last page is not reached;
 * the current page starts at "0". */
package kd.ebg.aqap.business.detail.atomic;

import java.util.ArrayList;
import java.util.List;

import kd.ebg.aqap.business.detail.bank.BankDetailRequest;
import kd.ebg.aqap.business.detail.bank.EBBankDetailResponse;
import kd.ebg.aqap.common.model.DetailInfo;
import kd.ebg.egf.common.framework.communication.AbstractBankImpl;

public abstract class AbstractDetailImpl extends AbstractBankImpl<BankDetailRequest, EBBankDetailResponse> {

    private String currentPage = "0";
    private boolean lastPage;

    public abstract boolean match(BankDetailRequest request);

    @Override
    public EBBankDetailResponse doBiz(BankDetailRequest request) {
        setCurrentPage("0");
        setLastPage(false);
        List<DetailInfo> details = new ArrayList<>(16);
        do {
            details.addAll(super.doBiz(request).getDetails());
        } while (isSupportPage() && !isLastPage());
        return new EBBankDetailResponse(details);
    }

    /** The host marks the implementation it runs; the stand-in has nothing to keep for it. */
    public void setDetailImpl() {
    }

    public boolean isSupportPage() {
        return false;
    }

    public String getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(String currentPage) {
        this.currentPage = currentPage;
    }

    public boolean isLastPage() {
        return lastPage;
    }

    public void setLastPage(boolean lastPage) {
        this.lastPage = lastPage;
    }
}
