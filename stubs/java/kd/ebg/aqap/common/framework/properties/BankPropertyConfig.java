/* Stand-in for the host framework (not part of the plug-in): the base of a bank's parameter declaration,
 * with the shared choice lists and the account-type item. */
package kd.ebg.aqap.common.framework.properties;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.ebg.egf.common.framework.lang.MultiLangEnumBridge;

public class BankPropertyConfig {

    protected static final List<MultiLangEnumBridge> mlTrueFalseCN = Arrays.asList(
            new MultiLangEnumBridge("是", "BankPropertyConfig_0", "ebg-aqap-common"),
            new MultiLangEnumBridge("否", "BankPropertyConfig_1", "ebg-aqap-common"));
    protected static final List<String> trueFalseEN = Arrays.asList("true", "false");
    protected static final List<MultiLangEnumBridge> mlFalseTrueCN = Arrays.asList(
            new MultiLangEnumBridge("否", "BankPropertyConfig_1", "ebg-aqap-common"),
            new MultiLangEnumBridge("是", "BankPropertyConfig_0", "ebg-aqap-common"));
    protected static final List<String> falseTrueEN = Arrays.asList("false", "true");
    protected static final List<String> defaultTrue = Arrays.asList("true");
    protected static final List<String> defaultFalse = Arrays.asList("false");

    /** The host's shared items, chosen by the flags; the stand-in declares none of them. */
    public List<PropertyConfigItem> getBankAddtionalPropertyConfigItems(boolean a, boolean b, boolean c,
            boolean d, boolean e) {
        return new ArrayList<>(32);
    }

    /** Adds the account-level account-type item with the given choices. */
    public void specialAccNoTypeMl(List<PropertyConfigItem> items, List<MultiLangEnumBridge> names,
            List<String> values) {
        items.add(PropertyConfigItem.builder().key(BankAcntPropertyConfig.ACC_TYPE_KEY)
                .mlName(new MultiLangEnumBridge("账户类别", "BankPropertyConfig_2", "ebg-aqap-common"))
                .mlSourceNames(names).sourceValues(values).isAccNo(true).build());
    }
}
