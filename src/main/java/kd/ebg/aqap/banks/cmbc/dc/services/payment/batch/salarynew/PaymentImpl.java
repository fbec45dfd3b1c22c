/*
 * Connects the new batch salary/reimbursement interface to the payment framework. match picks the
 * payments this interface handles, pack and parse hand off to PayPacker and PayParser, and
 * QueryPayImpl is given as the class that queries results. Batches hold up to 1000 payments.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salarynew;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.framework.utils.UseConvertor;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public class PaymentImpl extends AbstractPayImpl {

	public String getDeveloper() {
		return null;
	}

	public String getBizCode() {
		return "batchCostReimbNew";
	}

	@Override
	public void configFactory(ConnectionFactory factory) {
		factory.setUri(Packer.getURL());
	}

	public String getBizDesc() {
		return ResManager.loadKDString("新批量费用报销、代发工资", "PaymentImpl_3", "ebg-aqap-banks-cmbc-dc", new Object[0]);
	}

	@Override
	public boolean match(PaymentInfo paymentInfo) {
		String subBizType = paymentInfo.getSubBizType();
		if ("pay_for_salary".equals(subBizType) || "pay".equals(subBizType)){
			paymentInfo.setIndividual(true);
			if (UseConvertor.isSalary(paymentInfo) || UseConvertor.isReim(paymentInfo)){
				return !BankBusinessConfig.isCompanySubAc(paymentInfo.getAccNo()) && BankBusinessConfig.isSalary2NewInterface();
			}
		}
		return false;
	}

	/**
	 * Up to 1000 payments are packed into one request.
	 */
	public int getBatchSize() {
		return 1000;
	}

	public Class<? extends IQueryPay> defaultQueryClass() {
		return QueryPayImpl.class;
	}

	public String pack(BankPayRequest request) {
		return PayPacker.packPay(request.getPaymentInfos());
	}

	public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
		return PayParser.parsePay(request.getPaymentInfoAsArray(), responseStr);
	}
}
