package kd.ebg.aqap.banks.cmbc.dc.services.detail;

import kd.ebg.egf.common.context.RequestContextUtils;
import kd.ebg.egf.common.utils.string.StringUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

/**
 * Page tags of the detail queries: the 1-based number of a page's first record.
 */
public class NewDetailPage {

    /**
     * Records asked for in one page.
     */
    public static final int PAGE_SIZE = 50;

    public String getFirstPageTag() {
        return "1";
    }

    public static String getNextPageTag(String rspStr, String pageTag) {
        return String.valueOf(Integer.parseInt(pageTag) + PAGE_SIZE);
    }

    /**
     * True when the reply gives no totalNum or the tag is past it. With 120 records, tag "101"
     * is not the last page and tag "151" is.
     */
    public static boolean isLastPage(String rspStr, String pageTag) {
        Element xDataBody = JDomUtils.string2Root(rspStr, RequestContextUtils.getCharset()).getChild("xDataBody");
        String totalNum = xDataBody == null ? null : xDataBody.getChildTextTrim("totalNum");
        if (StringUtils.isEmpty(totalNum)) {
            return true;
        }
        return Integer.parseInt(pageTag) > Integer.parseInt(totalNum);
    }
}
