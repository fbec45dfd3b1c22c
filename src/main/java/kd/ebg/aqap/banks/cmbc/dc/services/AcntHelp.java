/*
 * Fills in and checks the city data a payment needs before it is sent, and tells whether an
 * account is configured as a cash pool account. checkAccCity takes a missing payer city from the
 * stored bank account record and writes it back into the payment, so later steps read it from the
 * PaymentInfo.
 */
package kd.ebg.aqap.banks.cmbc.dc.services;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.framework.properties.BankAcntPropertyConfig;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.service.acnt.BankAcntService;
import kd.ebg.egf.common.model.bank.BankAcnt;
import kd.ebg.egf.common.utils.string.StringUtils;

public class AcntHelp {
	/**
	 * True when the configured account type equals "cashpool", ignoring case, so "CashPool" also
	 * matches.
	 */
	public static boolean isCashPoolAcnt(String accNo) {
		return "cashpool".equalsIgnoreCase(BankAcntPropertyConfig.getAccType(accNo));
	}
	
	public static void checkAccCity(PaymentInfo paymentInfo) throws EBServiceException {
	    String payerCity = paymentInfo.getAccCity();
	    String payeeCity = paymentInfo.getIncomeCity();
	    
	    // A payer city that is null or empty is looked up by account number and custom ID; a found
	    // record without a city fails the same way as no record.
	    if (StringUtils.isEmpty(payerCity)) {
	        String accNo = paymentInfo.getAccNo();
	        String customID = paymentInfo.getCustomID();
			BankAcntService bankAcntService = BankAcntService.getInstance();
			BankAcnt bankAcnt = bankAcntService.selectByCustomIDAndAccNo(accNo, customID);
			if(bankAcnt == null || StringUtils.isEmpty(bankAcnt.getCity())) {
				throw new EBServiceException(String.format(ResManager.loadKDString("请在银企云维护付款方%1$s(%2$s)城市信息",
						"AcntHelp_3", "ebg-aqap-banks-cmbc-dc", new Object[0]), accNo, customID));
			} else {
				paymentInfo.setAccCity(bankAcnt.getCity());
			}
        }
	    
        // Only null is rejected here, so an empty payee city still passes.
        if (payeeCity == null) {
            throw new EBServiceException(ResManager.loadKDString("缺少收款方'城市'信息",
                    "AcntHelp_2", "ebg-aqap-banks-cmbc-dc", new Object[0]));
        }
    }

}
