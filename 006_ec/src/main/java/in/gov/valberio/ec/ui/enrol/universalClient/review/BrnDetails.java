/*
 * Adds a birth-registration section to a review grid: a title, one row pairing state and number
 * with their entered and document-extracted value keys, and a separator. It also registers empty
 * ComponentModal entries under both value keys in the caller's map, replacing any existing entries
 * for those keys. It returns the next free row index.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;

import java.util.Map;

import javax.swing.JPanel;

public class BrnDetails {

    IResourceBundleContext resourceBundleContext;
    public BrnDetails(IResourceBundleContext resourceBundleContext){
        this.resourceBundleContext = resourceBundleContext;
    }
    public int addRows(JPanel parent, int startRow, ReviewLayoutHelper layoutHelper, Map<String, ComponentModal> componentsValueMap) {
        int row = startRow;
        row = layoutHelper.addSectionTitle(parent,"Brn Details",row, CommonUtilsUC.semiBoldFont);
        layoutHelper.addTwoColumnRowWithComponents(parent, "BRN_STATE_KEY", "BRN_STATE_VALUE", "DOCUMENT_EXTRACTED_BRN_STATE_VALUE", "BRN_NUMBER_KEY", "BRN_NUMBER_VALUE", "DOCUMENT_EXTRACTED_BRN_NUMBER_VALUE",row++);
        componentsValueMap.put("BRN_STATE_VALUE",new ComponentModal());
        componentsValueMap.put("BRN_NUMBER_VALUE",new ComponentModal());
        layoutHelper.addHorizontalSeparator(parent,row++);
        return row;
    }
}
