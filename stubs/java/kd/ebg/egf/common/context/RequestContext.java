/* Stand-in for the host framework (not part of the plug-in): the current request's context: charset,
 * bank login parameters, running params, the bank request sequence, the front-end address and
 * the host settings (config values bank-wide and per account). */
package kd.ebg.egf.common.context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.ebg.egf.common.utils.Sequence;

public class RequestContext {

    private String charset = "GBK";
    private String frontHost = "127.0.0.1";
    private int frontPort;
    private String bankRequestSeq = Sequence.genSequence();
    private final Map<String, String> bankParameters = new HashMap<>(8);
    private final Map<String, String> runningParams = new HashMap<>(8);
    private final Map<String, List<String>> configValues = new HashMap<>(16);
    private final Map<String, Map<String, String>> acntConfigValues = new HashMap<>(16);

    public String getCharset() {
        return charset;
    }

    public void setCharset(String charset) {
        this.charset = charset;
    }

    public String getFrontHost() {
        return frontHost;
    }

    public void setFrontHost(String frontHost) {
        this.frontHost = frontHost;
    }

    public int getFrontPort() {
        return frontPort;
    }

    public void setFrontPort(int frontPort) {
        this.frontPort = frontPort;
    }

    public String getBankRequestSeq() {
        return bankRequestSeq;
    }

    public void setBankRequestSeq(String bankRequestSeq) {
        this.bankRequestSeq = bankRequestSeq;
    }

    public Map<String, String> getBankParameters() {
        return bankParameters;
    }

    public Map<String, String> getRunningParams() {
        return runningParams;
    }

    /** Bank-wide setting; a value holding several entries is given as several list items. */
    public void setConfigValue(String key, String value) {
        List<String> values = new ArrayList<>(1);
        values.add(value);
        configValues.put(key, values);
    }

    public List<String> getConfigValues(String key) {
        return configValues.get(key);
    }

    public void setAcntConfigValue(String accNo, String key, String value) {
        acntConfigValues.computeIfAbsent(accNo, k -> new HashMap<>(8)).put(key, value);
    }

    public String getAcntConfigValue(String accNo, String key) {
        Map<String, String> values = acntConfigValues.get(accNo);
        return values == null ? null : values.get(key);
    }
}
