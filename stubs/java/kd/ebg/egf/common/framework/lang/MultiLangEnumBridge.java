/* Stand-in for the host framework (not part of the plug-in): a text with its resource key. */
package kd.ebg.egf.common.framework.lang;

public class MultiLangEnumBridge {

    private final String description;
    private final String key;

    public MultiLangEnumBridge(String description, String key, String module) {
        this.description = description;
        this.key = key;
    }

    public String getDescription() {
        return description;
    }

    public String getKey() {
        return key;
    }
}
