/* Stand-in for the host framework (not part of the plug-in): reply checks. */
package kd.ebg.aqap.common.framework.utils;

import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.bank.info.BankResponse;
import kd.ebg.egf.common.model.bank.BankAcnt;

import org.jdom2.Element;

public class ParserUtils {

    /** Throws with the account, the business name and the bank's code and message unless the code is successCode. */
    public static void checkRspCode(BankAcnt acnt, String bizName, BankResponse response, String successCode) {
        if (!successCode.equals(response.getResponseCode())) {
            throw new EBServiceException(String.format("%s[%s] failed: %s %s", bizName, acnt.getAccNo(),
                    response.getResponseCode(), response.getResponseMessage()));
        }
    }

    /** The trimmed text of the child; throws when the child is missing. */
    public static String checkUnNullableElement(Element parent, String name) {
        Element child = parent.getChild(name);
        if (child == null) {
            throw new EBServiceException("element missing: " + name);
        }
        return child.getTextTrim();
    }
}
