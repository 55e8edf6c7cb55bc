/*
 * Appends a "Relative Details" section to a shared review panel through ReviewLayoutHelper. It
 * adds three two-column rows for father, mother and guardian, each pairing a name with an
 * identifier, and ends with a separator. Every value key also gets a new ComponentModal in the
 * caller's map.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;

import java.util.Map;

import javax.swing.JPanel;

public class RelativeDetail {

	IResourceBundleContext resourceBundleContext;

	public RelativeDetail(IResourceBundleContext resourceBundleContext) {
		this.resourceBundleContext = resourceBundleContext;
	}

	/**
	 * If addSectionTitle returns r, rows r to r+2 hold the relatives, r+3 the separator, and r+4
	 * is returned for the next section. Unlike the personal section, these calls pass no resource
	 * bundle context.
	 */
	public int addRows(JPanel parent, int startRow, ReviewLayoutHelper layoutHelper,
			Map<String, ComponentModal> componentsValueMap) {
		int row = startRow;
		row = layoutHelper.addSectionTitle(parent, "Relative Details", row, CommonUtilsUC.semiBoldFont);
		layoutHelper.addTwoColumnRowWithComponents(parent, "FATHER_NAME_KEY", "FATHER_NAME_VALUE",
				"DOCUMENT_EXTRACTED_FATHER_NAME_VALUE", "FATHER_UID_KEY", "FATHER_UID_VALUE",
				"DOCUMENT_EXTRACTED_FATHER_UID_VALUE", row++);
		componentsValueMap.put("FATHER_NAME_VALUE", new ComponentModal());
		componentsValueMap.put("FATHER_UID_VALUE", new ComponentModal());

		layoutHelper.addTwoColumnRowWithComponents(parent, "MOTHER_NAME_KEY", "MOTHER_NAME_VALUE",
				"DOCUMENT_EXTRACTED_MOTHER_NAME_VALUE", "MOTHER_UID_KEY", "MOTHER_UID_VALUE",
				"DOCUMENT_EXTRACTED_MOTHER_UID_VALUE", row++);
		componentsValueMap.put("MOTHER_NAME_VALUE", new ComponentModal());
		componentsValueMap.put("MOTHER_UID_VALUE", new ComponentModal());

		layoutHelper.addTwoColumnRowWithComponents(parent, "GUARDIAN_NAME_KEY", "GUARDIAN_NAME_VALUE",
				"DOCUMENT_EXTRACTED_GUARDIAN_NAME_VALUE", "GUARDIAN_UID_KEY", "GUARDIAN_UID_VALUE",
				"DOCUMENT_EXTRACTED_GUARDIAN_UID_VALUE", row++);
		componentsValueMap.put("GUARDIAN_NAME_VALUE", new ComponentModal());
		componentsValueMap.put("GUARDIAN_UID_VALUE", new ComponentModal());

		layoutHelper.addHorizontalSeparator(parent, row++);

		return row;
	}

}
