/* Stand-in for the host framework (not part of the plug-in): sets a system field of a detail. */
package kd.ebg.aqap.business.detail.utils;

import kd.ebg.aqap.common.model.DetailInfo;

public class DetailSysFiled {

    public static void set(DetailInfo detail, String name, String value) {
        detail.getSysFields().put(name, value);
    }
}
