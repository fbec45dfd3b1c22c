/*
 * Reads the status code and message of any reply from responseHeader/status into a BankResponse,
 * which each parser checks before reading the body.
 */
package kd.ebg.aqap.banks.cmbc.dc.services;

import kd.ebg.egf.common.framework.bank.info.BankResponse;

import org.jdom2.Element;

/**
 * Reads the status every bank reply carries in responseHeader/status.
 */
public class Parser implements Constants {

    public static BankResponse parseResponse(Element root) {
        // A reply without responseHeader or status makes this line throw NullPointerException.
        Element statusElement = root.getChild(responseHeader).getChild(status);
        BankResponse response = new BankResponse();
        response.setResponseCode(statusElement.getChildTextTrim(code));
        response.setResponseMessage(statusElement.getChildTextTrim(message));
        return response;
    }
}
