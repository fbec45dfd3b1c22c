/*
 * Plugs the batchXfer batch payment into the payment framework. match decides which payments this
 * service takes and stamps each matched payment with a package key built from its payer account.
 * pack hands the array to the batch PayPacker, parse hands the reply to the salarynew PayParser,
 * and configFactory points the connection at Packer.getURL(). Results are queried through
 * QueryPayImpl.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.batch;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.banks.cmbc.dc.BankBusinessConfig;
import kd.ebg.aqap.banks.cmbc.dc.services.AcntHelp;
import kd.ebg.aqap.banks.cmbc.dc.services.Packer;
import kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salarynew.PayParser;
import kd.ebg.aqap.business.payment.atomic.AbstractPayImpl;
import kd.ebg.aqap.business.payment.atomic.IQueryPay;
import kd.ebg.aqap.business.payment.bank.BankPayRequest;
import kd.ebg.aqap.business.payment.bank.EBBankPayResponse;
import kd.ebg.aqap.common.framework.utils.UseConvertor;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.framework.communication.ConnectionFactory;

public class PaymentImpl extends AbstractPayImpl {
    public PaymentImpl() throws EBServiceException {
    }

    @Override
    public void configFactory(ConnectionFactory factory) {
        factory.setUri(Packer.getURL());
    }

    @Override
    public int getBatchSize() {
        // Up to 1000 payments per request; the count of each request becomes totalRow in the
        // packed message.
        return 1000;
    }

    @Override
    public Class<? extends IQueryPay> defaultQueryClass() {
        return QueryPayImpl.class;
    }

    @Override
    public String getDeveloper() {
        return "ebg_developer";
    }

    @Override
    public String getBizCode() {
        return "batchXfer";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("批量付款" + "(batchXfer)",
                "PaymentImpl_1", "ebg-aqap-banks-cmbc-dc", new Object[0]);
    }

    @Override
    public boolean match(PaymentInfo paymentInfo) {
        // First accepting case: an individual payee at another bank. It is taken only when online
        // payment is off and the cross-bank-individual-to-batch switch is on. Both cases require
        // subBizType "pay", a non-salary and non-transfer use, and a payer account that is not
        // virtual.
        if ("pay".equalsIgnoreCase(paymentInfo.getSubBizType())//subBizType = pay
                && !UseConvertor.isSalary(paymentInfo)//非代发工资
                && !UseConvertor.isTransfer(paymentInfo)//非内部转账
                && !BankBusinessConfig.isVirtualAccount(paymentInfo.getAccNo())//非行内虚拟账户
                && paymentInfo.is2Individual()//收款账号为个人账户
                && !BankBusinessConfig.isUseOnlinePay()//未启用线上支付
                && !paymentInfo.is2SameBank()//非行内收款账号
                && BankBusinessConfig.isDiffBankIndividual2Batch()//是否跨行个人-批量
        ) {
            // Payments from the same payer account get the same key, which fits PayPacker reading
            // the payer account from the first payment only.
            paymentInfo.setPackageKey("accNo=" + paymentInfo.getAccNo());
            return true;
        }
        // Second case: corporate payees. checkAccCity, setIndividual(false) and the package key
        // are applied before the config result is returned, so they take effect even when the
        // method returns false.
        if ("pay".equalsIgnoreCase(paymentInfo.getSubBizType())//subBizType = pay
                && !UseConvertor.isSalary(paymentInfo)//非代发工资
                && !UseConvertor.isTransfer(paymentInfo)//非内部转账
                && !BankBusinessConfig.isVirtualAccount(paymentInfo.getAccNo())//非行内虚拟账户
                && !paymentInfo.is2Individual()//收款账号为对公
        ) {
            AcntHelp.checkAccCity(paymentInfo);
            paymentInfo.setIndividual(false);
            paymentInfo.setPackageKey("accNo=" + paymentInfo.getAccNo());
            //未启用线上支付且支持对公批量时走批量支付
            return !BankBusinessConfig.isUseOnlinePay() && BankBusinessConfig.isCompany2Batch();
        }
        // Everything else, including individual same-bank payees under "pay", is rejected here.
        return false;
    }

    @Override
    public String pack(BankPayRequest request) {
        // The code passed matches getBizCode, and it becomes the message head code.
        return PayPacker.packPay(request.getPaymentInfoAsArray(), "batchXfer");
    }

    @Override
    public EBBankPayResponse parse(BankPayRequest request, String responseStr) {
        return PayParser.parsePay(request.getPaymentInfoAsArray(), responseStr);
    }

}
