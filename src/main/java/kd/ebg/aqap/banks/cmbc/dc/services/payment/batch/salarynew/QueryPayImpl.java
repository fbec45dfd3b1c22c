/*
 * Inherits the parent's batch result query whole, sending qryBatchCostReimbNew as the code with
 * its own description.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salarynew;

import kd.bos.dataentity.resource.ResManager;

/**
 * Queries the result of a batchCostReimbNew batch.
 */
public class QueryPayImpl extends kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.QueryPayImpl {

    @Override
    public String getBizCode() {
        return "qryBatchCostReimbNew";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("新批量费用报销、代发工资结果查询", "QueryPayImpl_2", "ebg-aqap-banks-cmbc-dc", new Object[0]);
    }
}
