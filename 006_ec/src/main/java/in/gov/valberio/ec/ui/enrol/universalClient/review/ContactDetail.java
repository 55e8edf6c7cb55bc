/*
 * Builds the Contact Details section of an enrolment review screen as Swing components, in two
 * independent ways. create() returns its own GridBagLayout panel: a title row with a rule, then
 * ten rows of four cells, each pairing an English label and value with a Hindi label and value,
 * all taken from fixed text. addRows() instead appends rows to a panel the caller supplies,
 * through a ReviewLayoutHelper and starting at a given grid row. It picks foreign or domestic
 * address fields from the Velocity context and registers a new ComponentModal for each value key
 * in the caller's map. It returns the next free row so the caller can place further sections
 * below.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.review;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;

import org.apache.velocity.VelocityContext;

/**
 * Holds only the resource bundle context; all other state lives in the components it builds, so
 * one instance can build any number of panels.
 */
public class ContactDetail {

	/**
	 * Only addRows uses this, passing it on to the layout helper for each row; create() builds its
	 * panel without it.
	 */
	IResourceBundleContext resourceBundleContext;

	public ContactDetail(IResourceBundleContext resourceBundleContext) {
		this.resourceBundleContext = resourceBundleContext;
	}

	/**
	 * Builds a new panel on every call and shares no component with earlier calls, so the result
	 * can be added to exactly one container.
	 */
	public JComponent create() {

		// create the main panel
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		// The outer empty border adds 20 pixels of left padding and 30 of right padding around the
		// whole grid, with none at top or bottom.
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 30));

		// Create GridBagConstraints for the main panel
		GridBagConstraints gbc = new GridBagConstraints();
		// Shared by the title only: gridwidth 4 makes it span all four data columns, and weightx
		// 1.0 lets it take all spare horizontal width.
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridwidth = 4;
		gbc.weightx = 1.0;

		// GBC for different columns

		GridBagConstraints gbcColumn1 = new GridBagConstraints();
		gbcColumn1.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn1.gridx = 0;
		gbcColumn1.gridwidth = 1;
		// Each cell gets 5 pixels above it, 10 on the left and 30 on the right. There are no
		// bottom insets, so the spacing between rows comes only from the top inset.
		gbcColumn1.insets = new Insets(5, 10, 0, 30);

		GridBagConstraints gbcColumn2 = new GridBagConstraints();
		gbcColumn2.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn2.gridx = 1;
		gbcColumn2.gridwidth = 1;
		gbcColumn2.insets = new Insets(5, 10, 0, 30);

		GridBagConstraints gbcColumn3 = new GridBagConstraints();
		gbcColumn3.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn3.gridx = 2;
		gbcColumn3.gridwidth = 1;
		gbcColumn3.insets = new Insets(5, 10, 0, 30);

		GridBagConstraints gbcColumn4 = new GridBagConstraints();
		gbcColumn4.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn4.gridx = 3;
		gbcColumn4.gridwidth = 1;
		gbcColumn4.insets = new Insets(5, 10, 0, 30);

		// panel title

		gbc.gridy = 0;
		// The title goes in grid row 0, so the data rows below start at row 1.
		mainPanel.add(createTitlePanel("Contact Details"), gbc);

		// All four column constraints must be moved to the same gridy before a row is added. If
		// one were missed, its cell would stay in the previous grid row.
		gbcColumn1.gridy = 1;
		gbcColumn2.gridy = 1;
		gbcColumn3.gridy = 1;
		gbcColumn4.gridy = 1;

		// Column order in each row is English label, English value, Hindi label, Hindi value, so
		// createLabel and createValueLabel alternate.
		mainPanel.add(createLabel("C/O"), gbcColumn1);
		mainPanel.add(createValueLabel("Care Of Naam"), gbcColumn2);
		mainPanel.add(createLabel("द्वारा"), gbcColumn3);
		mainPanel.add(createValueLabel("केयर ऑफ़ नाम"), gbcColumn4);

		gbcColumn1.gridy = 2;
		gbcColumn2.gridy = 2;
		gbcColumn3.gridy = 2;
		gbcColumn4.gridy = 2;

		mainPanel.add(createLabel("Street/Road/Lane"), gbcColumn1);
		mainPanel.add(createValueLabel("Very Big Street"), gbcColumn2);
		mainPanel.add(createLabel("सड़क/मार्ग/गली"), gbcColumn3);
		mainPanel.add(createValueLabel("बेरी बिग स्ट्रीट"), gbcColumn4);

		gbcColumn1.gridy = 3;
		gbcColumn2.gridy = 3;
		gbcColumn3.gridy = 3;
		gbcColumn4.gridy = 3;

		mainPanel.add(createLabel("Village/Town/City"), gbcColumn1);
		mainPanel.add(createValueLabel("Bangalore North"), gbcColumn2);
		mainPanel.add(createLabel("गांव/कस्बा/शहर"), gbcColumn3);
		mainPanel.add(createValueLabel("बंगलोर नॉर्थ"), gbcColumn4);

		gbcColumn1.gridy = 4;
		gbcColumn2.gridy = 4;
		gbcColumn3.gridy = 4;
		gbcColumn4.gridy = 4;

		mainPanel.add(createLabel("PostOffice"), gbcColumn1);
		mainPanel.add(createValueLabel("R.m.v. Extension Ii Stage"), gbcColumn2);
		mainPanel.add(createLabel("पोस्ट ऑफिस"), gbcColumn3);
		mainPanel.add(createValueLabel("आर.एम.वी. एक्सटेंशन II स्टेज"), gbcColumn4);

		gbcColumn1.gridy = 5;
		gbcColumn2.gridy = 5;
		gbcColumn3.gridy = 5;
		gbcColumn4.gridy = 5;

		mainPanel.add(createLabel("House/Building/Apartment No."), gbcColumn1);
		mainPanel.add(createValueLabel("Very Big House"), gbcColumn2);
		mainPanel.add(createLabel("घर/निर्माण"), gbcColumn3);
		mainPanel.add(createValueLabel("बेरी बिग हाउस"), gbcColumn4);

		gbcColumn1.gridy = 6;
		gbcColumn2.gridy = 6;
		gbcColumn3.gridy = 6;
		gbcColumn4.gridy = 6;

		mainPanel.add(createLabel("Area/Sector/Locality"), gbcColumn1);
		mainPanel.add(createValueLabel("Some Locality"), gbcColumn2);
		mainPanel.add(createLabel("स्थान"), gbcColumn3);
		mainPanel.add(createValueLabel("कुछ लोकैलिटी"), gbcColumn4);

		gbcColumn1.gridy = 7;
		gbcColumn2.gridy = 7;
		gbcColumn3.gridy = 7;
		gbcColumn4.gridy = 7;

		mainPanel.add(createLabel("District"), gbcColumn1);
		mainPanel.add(createValueLabel("Bengaluru"), gbcColumn2);
		mainPanel.add(createLabel("ज़िला"), gbcColumn3);
		mainPanel.add(createValueLabel("बैंगलोरु"), gbcColumn4);

		gbcColumn1.gridy = 8;
		gbcColumn2.gridy = 8;
		gbcColumn3.gridy = 8;
		gbcColumn4.gridy = 8;

		mainPanel.add(createLabel("State"), gbcColumn1);
		mainPanel.add(createValueLabel("Karnataka"), gbcColumn2);
		mainPanel.add(createLabel("राज्य"), gbcColumn3);
		mainPanel.add(createValueLabel("कर्नाटक"), gbcColumn4);

		gbcColumn1.gridy = 9;
		gbcColumn2.gridy = 9;
		gbcColumn3.gridy = 9;
		gbcColumn4.gridy = 9;

		mainPanel.add(createLabel("Pincode"), gbcColumn1);
		mainPanel.add(createValueLabel("560094"), gbcColumn2);
		mainPanel.add(createLabel("पिन कोड"), gbcColumn3);
		mainPanel.add(createValueLabel("560094"), gbcColumn4);

		// Row 10 is the last row; the panel is returned with rows 0 through 10 filled.
		gbcColumn1.gridy = 10;
		gbcColumn2.gridy = 10;
		gbcColumn3.gridy = 10;
		gbcColumn4.gridy = 10;

		mainPanel.add(createLabel("Landmark"), gbcColumn1);
		mainPanel.add(createValueLabel("My Landmark"), gbcColumn2);
		mainPanel.add(createLabel("स्थान चिह्न"), gbcColumn3);
		mainPanel.add(createValueLabel("माय लैंडमार्क"), gbcColumn4);

		return mainPanel;
	}

	/**
	 * Lays out the title text and a horizontal rule side by side, so the rule starts just after
	 * the text and runs to the panel's right edge.
	 */
	private JPanel createTitlePanel(String title) {
		JPanel titlePanel = new JPanel();

		JLabel titleLabel = new JLabel();

		// If the shared regular font has not been loaded, the title keeps the default Swing label
		// font, while the colour and text are still applied.
		if (CommonUtilsUC.regularFont != null) {
			titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(
					Font.PLAIN, 14f));
		}
		titleLabel.setForeground(Color.decode("#297FB8"));
		titleLabel.setText(title);

		// X_AXIS places the title label and the rule panel next to each other, left to right, in
		// the order they are added.
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.add(titleLabel);

		// This label has no text. Its only visible part is the one-edge border, which draws the
		// rule once the label is stretched.
		JLabel lineLabel = new JLabel();
		Border bottomBorder = new in.gov.valberio.swing.border.SingleLineBorder()
				.drawEdges(false, false, true, false).lineColor("#cccccc");
		lineLabel.setBorder(bottomBorder);

		JPanel linePanel = new JPanel();
		// The rule label sits inside a GridBagLayout. With fill HORIZONTAL and weightx 1.0, the
		// label widens to all the space left over after the title, so the line reaches the full
		// width.
		linePanel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		// A 5 pixel left inset keeps the rule from touching the end of the title text.
		gbc.insets = new Insets(0, 5, 0, 0);
		linePanel.add(lineLabel, gbc);

		titlePanel.add(linePanel);

		return titlePanel;
	}

	/**
	 * Makes a field caption in the semi-bold font at 14 points, with the 14f size forced through
	 * deriveFont. If the font is null, the default label font is used.
	 */
	public JLabel createLabel(String text) {
		JLabel label = new JLabel(text);
		label.setBackground(Color.decode("#297FB8"));
		label.setForeground(Color.decode("#34495E"));
		if (CommonUtilsUC.semiBoldFont != null) {
			label.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,
					14f));
		}
		return label;
	}

	/**
	 * Makes a field value at 13 points, one size smaller than captions, in the regular font when
	 * it has loaded. It uses the same light grey as the title rule.
	 */
	public JLabel createValueLabel(String text) {
		JLabel value = new JLabel(text);
		value.setForeground(Color.decode("#cccccc"));
		if (CommonUtilsUC.regularFont != null) {
			value.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,
					13f));
		}
		return value;
	}
	/**
	 * Returns the first grid row after this section. For example, if addSectionTitle returns 4,
	 * the domestic branch fills rows 4 to 15 (twelve rows) and puts the separator at 16, returning
	 * 17. The foreign branch fills 4 to 8 (five rows), puts the separator at 9 and returns 10.
	 */
	public int addRows(javax.swing.JPanel parent, int startRow, 
            VelocityContext context, 
            java.util.Map<String, ComponentModal> componentsValueMap,
            ReviewLayoutHelper layoutHelper) {
    int row = startRow;
    
    // Check if foreign address
    boolean isForeignAddress = context.get("isForeignAddress") != null && 
                            (Boolean) context.get("isForeignAddress");
                            
    // Add section title
    row = layoutHelper.addSectionTitle(parent, "Contact Details", row,
            CommonUtilsUC.semiBoldFont);
    
    // Handle foreign vs domestic address differently
    if (isForeignAddress) {
        // Care-of entries are registered even though no care-of row is shown
        componentsValueMap.put("CARE_OF_VALUE", new ComponentModal());
        // Map.put replaces any ComponentModal already stored under the same key, so calling this
        // method twice on one map leaves only the latest objects.
        componentsValueMap.put("LOCAL_CARE_OF_VALUE", new ComponentModal());
        
        // row++ passes the current row to the helper and then advances it by one. This works only
        // if each two-column call fills exactly one grid row; the helper's return value is not
        // used here.
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "ADDRESS_ONE_KEY", "ADDRESS_ONE_VALUE", "DOCUMENT_EXTRACTED_ADDRESS_ONE_VALUE", 
            "LOCAL_ADDRESS_ONE_KEY", "LOCAL_ADDRESS_ONE_VALUE", "LOCAL_DOCUMENT_EXTRACTED_ADDRESS_ONE_VALUE", 
            row++, resourceBundleContext);
        
        // Each field registers its English value key and its LOCAL_ value key. The
        // DOCUMENT_EXTRACTED_ keys passed to the helper are never put in the map.
        componentsValueMap.put("ADDRESS_ONE_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_ADDRESS_ONE_VALUE", new ComponentModal());
        
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "ADDRESS_TWO_KEY", "ADDRESS_TWO_VALUE", "DOCUMENT_EXTRACTED_ADDRESS_TWO_VALUE", 
            "LOCAL_ADDRESS_TWO_KEY", "LOCAL_ADDRESS_TWO_VALUE", "LOCAL_DOCUMENT_EXTRACTED_ADDRESS_TWO_VALUE", 
            row++, resourceBundleContext);
        
        componentsValueMap.put("ADDRESS_TWO_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_ADDRESS_TWO_VALUE", new ComponentModal());
        
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "ADDRESS_THREE_KEY", "ADDRESS_THREE_VALUE", "DOCUMENT_EXTRACTED_ADDRESS_THREE_VALUE", 
            "LOCAL_ADDRESS_THREE_KEY", "LOCAL_ADDRESS_THREE_VALUE", "LOCAL_DOCUMENT_EXTRACTED_ADDRESS_THREE_VALUE", 
            row++, resourceBundleContext);
        
        componentsValueMap.put("ADDRESS_THREE_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_ADDRESS_THREE_VALUE", new ComponentModal());
        
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "ZIPCODE_KEY", "ZIPCODE_VALUE", "DOCUMENT_EXTRACTED_ZIPCODE_VALUE", 
            "LOCAL_ZIPCODE_KEY", "LOCAL_ZIPCODE_VALUE", "LOCAL_DOCUMENT_EXTRACTED_ZIPCODE_VALUE", 
            row++, resourceBundleContext);
        
        componentsValueMap.put("ZIPCODE_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_ZIPCODE_VALUE", new ComponentModal());
        
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "COUNTRY_KEY", "COUNTRY_VALUE", "DOCUMENT_EXTRACTED_COUNTRY_VALUE", 
            "LOCAL_COUNTRY_KEY", "LOCAL_COUNTRY_VALUE", "LOCAL_DOCUMENT_EXTRACTED_COUNTRY_VALUE", 
            row++, resourceBundleContext);
            
        // The foreign branch ends after country. Unlike the domestic branch, it adds no mobile or
        // email rows and registers no map keys for them.
        componentsValueMap.put("COUNTRY_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_COUNTRY_VALUE", new ComponentModal());
    } else {
        // Domestic address rows with component initialization
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "CARE_OF_KEY", "CARE_OF_VALUE", "DOCUMENT_EXTRACTED_CARE_OF_VALUE", 
            "LOCAL_CARE_OF_KEY", "LOCAL_CARE_OF_VALUE", "LOCAL_DOCUMENT_EXTRACTED_CARE_OF_VALUE", 
            row++, resourceBundleContext);
        
        // In the domestic branch the care-of row is actually drawn, and each map entry is put
        // right after its row is added.
        componentsValueMap.put("CARE_OF_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_CARE_OF_VALUE", new ComponentModal());
        
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "STREET_ROAD_LANE_KEY", "STREET_ROAD_LANE_VALUE", "DOCUMENT_EXTRACTED_STREET_ROAD_LANE_VALUE", 
            "LOCAL_STREET_ROAD_LANE_KEY", "LOCAL_STREET_ROAD_LANE_VALUE", "LOCAL_DOCUMENT_EXTRACTED_STREET_ROAD_LANE_VALUE", 
            row++, resourceBundleContext);
        
        componentsValueMap.put("STREET_ROAD_LANE_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_STREET_ROAD_LANE_VALUE", new ComponentModal());
        
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "VILLAGE_TOWN_CITY_KEY", "VILLAGE_TOWN_CITY_VALUE", "DOCUMENT_EXTRACTED_VILLAGE_TOWN_CITY_VALUE", 
            "LOCAL_VILLAGE_TOWN_CITY_KEY", "LOCAL_VILLAGE_TOWN_CITY_VALUE", "LOCAL_DOCUMENT_EXTRACTED_VILLAGE_TOWN_CITY_VALUE", 
            row++, resourceBundleContext);
        
        componentsValueMap.put("VILLAGE_TOWN_CITY_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_VILLAGE_TOWN_CITY_VALUE", new ComponentModal());
        
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "POSTOFFICE_KEY", "POSTOFFICE_VALUE", "DOCUMENT_EXTRACTED_POSTOFFICE_VALUE", 
            "LOCAL_POSTOFFICE_KEY", "LOCAL_POSTOFFICE_VALUE", "LOCAL_DOCUMENT_EXTRACTED_POSTOFFICE_VALUE", 
            row++, resourceBundleContext);
        
        componentsValueMap.put("POSTOFFICE_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_POSTOFFICE_VALUE", new ComponentModal());
        
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "HOUSE_BUILDING_APARTMENT_NUMBER_KEY", "HOUSE_BUILDING_APARTMENT_NUMBER_VALUE", 
            "DOCUMENT_EXTRACTED_HOUSE_BUILDING_APARTMENT_NUMBER_VALUE", 
            "LOCAL_HOUSE_BUILDING_APARTMENT_NUMBER_KEY", "LOCAL_HOUSE_BUILDING_APARTMENT_NUMBER_VALUE", 
            "LOCAL_DOCUMENT_EXTRACTED_HOUSE_BUILDING_APARTMENT_NUMBER_VALUE", 
            row++, resourceBundleContext);
        
        componentsValueMap.put("HOUSE_BUILDING_APARTMENT_NUMBER_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_HOUSE_BUILDING_APARTMENT_NUMBER_VALUE", new ComponentModal());
        
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "LOCALITY_KEY", "LOCALITY_VALUE", "DOCUMENT_EXTRACTED_LOCALITY_VALUE", 
            "LOCAL_LOCALITY_KEY", "LOCAL_LOCALITY_VALUE", "LOCAL_DOCUMENT_EXTRACTED_LOCALITY_VALUE", 
            row++, resourceBundleContext);
        
        componentsValueMap.put("LOCALITY_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_LOCALITY_VALUE", new ComponentModal());
        
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "DISTRICT_KEY", "DISTRICT_VALUE", "DOCUMENT_EXTRACTED_DISTRICT_VALUE", 
            "LOCAL_DISTRICT_KEY", "LOCAL_DISTRICT_VALUE", "LOCAL_DOCUMENT_EXTRACTED_DISTRICT_VALUE", 
            row++, resourceBundleContext);
        
        componentsValueMap.put("DISTRICT_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_DISTRICT_VALUE", new ComponentModal());
        
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "STATE_KEY", "STATE_VALUE", "DOCUMENT_EXTRACTED_STATE_VALUE", 
            "LOCAL_STATE_KEY", "LOCAL_STATE_VALUE", "LOCAL_DOCUMENT_EXTRACTED_STATE_VALUE", 
            row++, resourceBundleContext);
        
        componentsValueMap.put("STATE_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_STATE_VALUE", new ComponentModal());
        
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "PINCODE_KEY", "PINCODE_VALUE", "DOCUMENT_EXTRACTED_PINCODE_VALUE", 
            "LOCAL_PINCODE_KEY", "LOCAL_PINCODE_VALUE", "LOCAL_DOCUMENT_EXTRACTED_PINCODE_VALUE", 
            row++, resourceBundleContext);
        
        componentsValueMap.put("PINCODE_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_PINCODE_VALUE", new ComponentModal());
        
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "LANDMARK_KEY", "LANDMARK_VALUE", "DOCUMENT_EXTRACTED_LANDMARK_VALUE", 
            "LOCAL_LANDMARK_KEY", "LOCAL_LANDMARK_VALUE", "LOCAL_DOCUMENT_EXTRACTED_LANDMARK_VALUE", 
            row++, resourceBundleContext);
        
        componentsValueMap.put("LANDMARK_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_LANDMARK_VALUE", new ComponentModal());
        
        // Mobile and email follow the address fields and appear only in the domestic branch.
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "MOBILE_KEY", "MOBILE_VALUE", "DOCUMENT_EXTRACTED_MOBILE_VALUE", 
            "LOCAL_MOBILE_KEY", "LOCAL_MOBILE_VALUE", "LOCAL_DOCUMENT_EXTRACTED_MOBILE_VALUE", 
            row++, resourceBundleContext);
        
        componentsValueMap.put("MOBILE_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_MOBILE_VALUE", new ComponentModal());
        
        layoutHelper.addTwoColumnRowWithComponents(parent, 
            "EMAIL_KEY", "EMAIL_VALUE", "DOCUMENT_EXTRACTED_EMAIL_VALUE", 
            "LOCAL_EMAIL_KEY", "LOCAL_EMAIL_VALUE", "LOCAL_DOCUMENT_EXTRACTED_EMAIL_VALUE", 
            row++, resourceBundleContext);
        
        componentsValueMap.put("EMAIL_VALUE", new ComponentModal());
        componentsValueMap.put("LOCAL_EMAIL_VALUE", new ComponentModal());
    }
    
    // Add horizontal separator at the end of this section
    layoutHelper.addHorizontalSeparator(parent, row++);
    // The caller should pass this value as the next startRow, or the next section will overlap the
    // separator.
    return row;
}


}
