/*
 * Builds the common outer part of this bank's XML request messages and resolves the servlet path
 * requests are posted to. createMessageWithHead first makes the CMBC root element with its
 * protocol attributes, then adds a requestHeader child holding the client time, credentials and
 * app identity. Credentials, the path and the charset come from the current request context's bank
 * parameters, so these methods depend on that context being set.
 */
package kd.ebg.aqap.banks.cmbc.dc.services;

import java.util.Date;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.exception.EBServiceException;
import kd.ebg.egf.common.log.EBGLogger;
import kd.ebg.egf.common.utils.datetime.DateUtil;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class Packer implements Constants {

    private static EBGLogger log = EBGLogger.getInstance().getLogger(Packer.class);

    public Packer() {
    }

    /**
     * Falls back to the default servlet path when reading the URL parameter throws or gives an
     * empty value. Otherwise a leading "/" is added when missing, so "E2B/Servlet" becomes
     * "/E2B/Servlet", and outer spaces are trimmed last.
     */
    public static String getURL() {
        String url = "";
        try {
            url = RequestContextUtils.getBankParameterValue("URL");
        } catch (EBServiceException e) {
            log.info("获取银行前置机URL地址异常,将次采用默认值：" + "/weblogic/servlets/EService/CSM/E2B/E2BSignServlet");
            log.info(e.getMessage());
            return "/weblogic/servlets/EService/CSM/E2B/E2BSignServlet";
        }
        if (StringUtils.isEmpty(url)) {
            return "/weblogic/servlets/EService/CSM/E2B/E2BSignServlet"; // 默认值
        }
        if(!url.startsWith("/")){
            url = "/" + url;
        }
        return url.trim();
    }

    /**
     * The header is the first child of the returned root, so anything added later follows it.
     */
    public static Element createMessageWithHead(String transCode) throws EBServiceException {
        Element root = createMessage(transCode);
        Element headMessage = createHeadMessage();
        JDomUtils.addChild(root, headMessage);
        return root;
    }

    private static Element createMessage(String transCode) {
        Element element = new Element("CMBC");
        element.setAttribute(header, "100");
        element.setAttribute(version, "100");
        element.setAttribute(security, "none");
        // GBK is sent as "chs"; any other charset name, such as "UTF-8", is sent as is.
        // createHeadMessage uses the same rule for the language element.
        element.setAttribute(lang, RequestContextUtils.getCharset().equalsIgnoreCase("GBK") ? "chs" : RequestContextUtils.getCharset());
        element.setAttribute(trnCode, transCode);
        return element;
    }

    private static Element createHeadMessage() throws EBServiceException {
        Element element = new Element("requestHeader");
        // Stamps the time at which the header is built, not the time it is sent.
        JDomUtils.addChild(element, dtClient, DateUtil.formatDate4Persion(new Date()));
        JDomUtils.addChild(element, clientId, RequestContextUtils.getBankParameterValue(clientId));
        JDomUtils.addChild(element, userId, RequestContextUtils.getBankParameterValue(userId));
        JDomUtils.addChild(element, userPd, RequestContextUtils.getBankParameterValue(userPd));
        JDomUtils.addChild(element, language, RequestContextUtils.getCharset().equalsIgnoreCase("GBK") ? "chs" : RequestContextUtils.getCharset());
        // Application ID and version are fixed values, not bank parameters.
        JDomUtils.addChild(element, appId, "nsbdes");
        JDomUtils.addChild(element, appVer, "201");
        return element;
    }
}
