/*
 * Reuses the parent's connection, packing and parsing unchanged and overrides only the transaction
 * code, qryBatchCostReimb, and the description.
 */
package kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.salary;

import kd.bos.dataentity.resource.ResManager;

/**
 * Queries the result of a batchCostReimb or BatchTransferCostReimb batch.
 */
public class QueryPayImpl extends kd.ebg.aqap.banks.cmbc.dc.services.payment.batch.QueryPayImpl {

    @Override
    public String getBizCode() {
        return "qryBatchCostReimb";
    }

    @Override
    public String getBizDesc() {
        return ResManager.loadKDString("批量代发代报销结果查询", "QueryPayImpl_1", "ebg-aqap-banks-cmbc-dc", new Object[0]);
    }
}
