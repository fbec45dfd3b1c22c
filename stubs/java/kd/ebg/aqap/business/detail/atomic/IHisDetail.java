/* Stand-in for the host framework (not part of the plug-in): history details. */
package kd.ebg.aqap.business.detail.atomic;

public interface IHisDetail extends IDetail {
}
