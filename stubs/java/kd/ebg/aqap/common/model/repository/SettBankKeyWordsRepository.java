/* Stand-in for the host framework (not part of the plug-in): the table of clearing-bank keywords. */
package kd.ebg.aqap.common.model.repository;

import java.util.LinkedHashMap;
import java.util.Map;

public class SettBankKeyWordsRepository {

    private final Map<String, String> bankNoByKeyword = new LinkedHashMap<>(16);

    public void put(String keyword, String bankNo) {
        bankNoByKeyword.put(keyword, bankNo);
    }

    /** The bank number of the first keyword the bank name contains, else null. */
    public String matchBankNoByKey(String bankName) {
        if (bankName == null) {
            return null;
        }
        for (Map.Entry<String, String> entry : bankNoByKeyword.entrySet()) {
            if (bankName.contains(entry.getKey())) {
                return entry.getValue();
            }
        }
        return null;
    }
}
