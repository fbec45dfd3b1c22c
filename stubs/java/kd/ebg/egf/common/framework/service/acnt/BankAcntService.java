/* Stand-in for the host framework (not part of the plug-in): the host's store of bank accounts. */
package kd.ebg.egf.common.framework.service.acnt;

import java.util.HashMap;
import java.util.Map;

import kd.ebg.egf.common.model.bank.BankAcnt;

public class BankAcntService {

    private static final BankAcntService INSTANCE = new BankAcntService();
    private final Map<String, BankAcnt> acnts = new HashMap<>(16);

    public static BankAcntService getInstance() {
        return INSTANCE;
    }

    public void save(BankAcnt acnt) {
        acnts.put(acnt.getAccNo(), acnt);
    }

    /** The stored account, or null; the stand-in keeps one customer, so customID is not compared. */
    public BankAcnt selectByCustomIDAndAccNo(String accNo, String customID) {
        return acnts.get(accNo);
    }
}
