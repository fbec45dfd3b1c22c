/*
 * Maps a payee bank name to a clearing bank code and name, using a bank list loaded once from the
 * classpath resource shanghaisamecity.xml. The static block parses each bank element's id and name
 * into a name array, kept in file order, and a name-to-id map. getBackConpAndName scans that array
 * and returns the first hit. A failure while loading is thrown from class initialization, so the
 * class cannot be used at all after it.
 */
package kd.ebg.aqap.banks.cmbc.dc.services;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.resource.ResManager;
import kd.ebg.aqap.common.model.PaymentInfo;
import kd.ebg.egf.common.exception.EBExceiptionUtil;
import kd.ebg.egf.common.framework.communication.util.IOUtils;
import kd.ebg.egf.common.utils.xml.JDomUtils;

import org.jdom2.Element;

public class ClearCode {

	/**
	 * Keyed by bank name; with a duplicate name the later id overwrites the earlier one, while the
	 * name array keeps both entries.
	 */
	private static Map<String, String> shangHaiSameCityNames2Id = new HashMap<String, String>(16);
	/**
	 * Keeps the file order, which decides which name wins when several match.
	 */
	private static String names[];
	private static ClearCode instance =null;
	private final static String CONFIG_FILE = "shanghaisamecity.xml";

	static {
		try (InputStream is = getShangHaiSameCityConfigAsIS()) {
			String content = IOUtils.readFully(is, "UTF-8");
			Element root = JDomUtils.string2Root(content, "UTF-8");
			List<Element> list = root.getChildren("bank");
			names = new String[list.size()];
			for (int i = 0; i < list.size(); i++) {
				Element bank = list.get(i);
				String id = bank.getChildText("id"), name = bank.getChildText("name");
				names[i] = name;
				shangHaiSameCityNames2Id.put(name, id);
			}
		} catch (Exception e) {
			throw EBExceiptionUtil
					.serviceException(ResManager.loadKDString("初始化民生银行交换数据(接收清算行行号)异常。",
							"ClearCode_0", "ebg-aqap-banks-cmbc-dc", new Object[0]), e);
		}
	}
	
	private ClearCode(){
		
	}
	
	/**
	 * Lazily creates the single instance; the lookup data is static and already loaded by then, so
	 * the instance carries no state.
	 */
	public static synchronized ClearCode instance() {
		if(null==instance){
			instance = new ClearCode();
		}
		return instance;
	}
	
	public String getBackConpAndName(PaymentInfo paymentInfo){
		String bankName = paymentInfo.getIncomeBankName();
		for (int i = 0; i < names.length; i++) {
			// Matches by substring: a configured name "X" matches an incoming name such as "X
			// branch", giving "id@_X". The first listed name found wins.
			if ((-1) != bankName.indexOf(names[i])) {
				return shangHaiSameCityNames2Id.get(names[i]) + "@_" + names[i];
			}
		}
		// The empty string means no configured bank name occurs in the payee bank name.
		return "";
	}
	
	private static InputStream getShangHaiSameCityConfigAsIS() {
		try {
			return ClearCode.class.getClassLoader().getResourceAsStream(CONFIG_FILE);
		} catch (Exception e) {
			throw EBExceiptionUtil.serviceException(ResManager.loadKDString("无法获取shanghaisamecity.xml文件。",
					"ClearCode_1", "ebg-aqap-banks-cmbc-dc", new Object[0]), e);
		}
	}

}
