package in.gov.valberio.ec.service.operatordisclosure;

import java.util.HashMap;
import java.util.Map;

/**
 * Per operator id, the day (yyyy-MM-dd) of the operator's last disclosure.
 */
public class DisclosureInfoData {

	private final Map<String, String> disclosedData = new HashMap<>();

	public Map<String, String> getDisclosedData() {
		return disclosedData;
	}
}
