/*
 * Turns a bank reply whose response code differs from the expected success code into a service
 * exception carrying a tip built from the code and message.
 */
package kd.ebg.aqap.banks.cmbc.dc.services;

import kd.ebg.aqap.business.util.ShowTipUtil;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.bank.info.BankResponse;

public class Utils {

	public static void checkRspCode(BankResponse response, String successCode) {
		// successCode must not be null; a null response code never equals it, so it throws.
		if (!successCode.equals(response.getResponseCode())) {
			throw EBExceiptionUtil.serviceException(
                    ShowTipUtil
                            .getResponseErrorTips(response.getResponseCode(), response.getResponseMessage()));
		}
	}
}
