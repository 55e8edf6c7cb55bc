/*
 * Builds the "Personal Details" section of a review screen in two ways. create() returns a
 * standalone GridBagLayout panel with a title row and three four-column rows of fixed text.
 * addRows instead appends the section to a caller's panel through ReviewLayoutHelper, starting at
 * a given row and returning the next free one, while registering a fresh ComponentModal per value
 * key in the caller's map. The label helpers fall back to the default Swing font whenever the
 * shared CommonUtilsUC fonts are null.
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

public class PersonalDetail {

	/**
	 * Passed to the layout helper's component rows in addRows; create() never reads it.
	 */
	IResourceBundleContext resourceBundleContext;

	public PersonalDetail(IResourceBundleContext resourceBundleContext) {

		this.resourceBundleContext = resourceBundleContext;
	}

	public JComponent create() {

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 30));

		// Spans all four columns with weightx 1, so the title row stretches across the panel and
		// takes the extra horizontal space.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridwidth = 4;
		gbc.weightx = 1;

		// One constraints object per column: gridx stays fixed and each row only changes gridy
		// before adding. Reuse is possible because GridBagLayout copies the constraints when a
		// component is added.
		GridBagConstraints gbcColumn1 = new GridBagConstraints();
		gbcColumn1.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn1.gridx = 0;
		gbcColumn1.gridwidth = 1;
		// 5 px above, 10 px left, 30 px right and none below, so rows sit 5 px apart and columns
		// at least 40 px apart.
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

		// Title Row starts
		gbc.gridy = 0;
		mainPanel.add(createTitlePanel("Personal Details"), gbc);
		// Title Row ends

		// Row 1
		gbcColumn1.gridy = 1;
		gbcColumn2.gridy = 1;
		gbcColumn3.gridy = 1;
		gbcColumn4.gridy = 1;
		// Cells alternate caption and value: English caption, English value, local-language
		// caption, local-language value.
		mainPanel.add(createLabel("Name"), gbcColumn1);
		mainPanel.add(createValueLabel("Naam"), gbcColumn2);
		mainPanel.add(createLabel("नाम"), gbcColumn3);
		mainPanel.add(createValueLabel("नाम"), gbcColumn4);

		// Row 2
		gbcColumn1.gridy = 2;
		gbcColumn2.gridy = 2;
		gbcColumn3.gridy = 2;
		gbcColumn4.gridy = 2;
		mainPanel.add(createLabel("Gender"), gbcColumn1);
		mainPanel.add(createValueLabel("Male"), gbcColumn2);
		mainPanel.add(createLabel("लिंग"), gbcColumn3);
		mainPanel.add(createValueLabel("Male"), gbcColumn4);

		// Row 3
		gbcColumn1.gridy = 3;
		gbcColumn2.gridy = 3;
		gbcColumn3.gridy = 3;
		gbcColumn4.gridy = 3;
		mainPanel.add(createLabel("Age/DOB"), gbcColumn1);
		mainPanel.add(createValueLabel("09-10-2000 (24 years)"), gbcColumn2);
		mainPanel.add(createLabel("आयु या जन्म तिथि"), gbcColumn3);
		mainPanel.add(createValueLabel("09-10-2000 (24)"), gbcColumn4);

		return mainPanel;
	}

	/**
	 * A title label followed by a panel holding an empty label whose bottom-edge border draws a
	 * grey rule. The inner GridBagLayout with weightx 1 stretches the rule over the remaining
	 * width, 5 px right of the text.
	 */
	private JPanel createTitlePanel(String title) {
		JPanel titlePanel = new JPanel();
		JLabel titleLabel = new JLabel();
		// Without the shared font the label keeps its look-and-feel default rather than failing.
		if (CommonUtilsUC.regularFont != null) {
			titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
		}
		titleLabel.setForeground(Color.decode("#297FB8"));
		titleLabel.setText(title);
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.add(titleLabel);

		JLabel lineLabel = new JLabel();
		lineLabel.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#cccccc"));
		JPanel linePanel = new JPanel();
		linePanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(0, 5, 0, 0);
		linePanel.add(lineLabel, gbc);
		titlePanel.add(linePanel); // Line Value for Title heading
		return titlePanel;
	}

	public JLabel createLabel(String text) {

		JLabel label = new JLabel(text);
		// A JLabel is not opaque by default, so this background colour does not show unless
		// opacity is turned on elsewhere.
		label.setBackground(Color.decode("#297FB8"));
		label.setForeground(Color.decode("#34495E"));
		if (CommonUtilsUC.semiBoldFont != null) {
			label.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
		}
		return label;
	}

	public JLabel createValueLabel(String text) {
		JLabel value = new JLabel(text);
		value.setForeground(Color.decode("#cccccc"));
		if (CommonUtilsUC.regularFont != null) {
			value.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 13f));
		}
		return value;
	}

	/**
	 * Row arithmetic: if addSectionTitle returns r, the four field rows take r to r+3, the
	 * separator takes r+4 and r+5 is returned. The caller should hand the result to the next
	 * section.
	 */
	public int addRows(JPanel parent, int startRow, ReviewLayoutHelper layoutHelper,
			Map<String, ComponentModal> componentsValueMap) {
		int row = startRow;

		// Calling Review Layout helper
		String title = "Personal Details";
		row = layoutHelper.addSectionTitle(parent, title, row, CommonUtilsUC.semiBoldFont);
		// row++ passes the current row and then advances it, so each call gets its own row.
		layoutHelper.addTwoColumnRow(parent, "AADHAAR_NUMBER_KEY", "AADHAAR_NUMBER_VALUE", row++);
		layoutHelper.addTwoColumnRowWithComponents(parent, "NAME_KEY", "NAME_VALUE",
				"DOCUMENT_EXTRACTED_NAME_VALUE", "LOCAL_NAME_KEY", "LOCAL_NAME_VALUE",
				"LOCAL_DOCUMENT_EXTRACTED_NAME_VALUE", row++, resourceBundleContext);
		// Keys match the value keys passed to the helper. Map.put replaces any model already
		// stored under the same key.
		componentsValueMap.put("NAME_VALUE", new ComponentModal());
		componentsValueMap.put("LOCAL_NAME_VALUE", new ComponentModal());

		layoutHelper.addTwoColumnRowWithComponents(parent, "GENDER_KEY", "GENDER_VALUE",
				"DOCUMENT_EXTRACTED_GENDER_VALUE", "LOCAL_GENDER_KEY", "LOCAL_GENDER_VALUE",
				"LOCAL_DOCUMENT_EXTRACTED_GENDER_VALUE", row++, resourceBundleContext);
		componentsValueMap.put("GENDER_VALUE", new ComponentModal());
		componentsValueMap.put("LOCAL_GENDER_VALUE", new ComponentModal());

		layoutHelper.addTwoColumnRowWithComponents(parent, "AGE_DOB_KEY", "AGE_DOB_VALUE",
				"DOCUMENT_EXTRACTED_AGE_DOB_VALUE", "LOCAL_AGE_DOB_KEY", "LOCAL_AGE_DOB_VALUE",
				"LOCAL_DOCUMENT_EXTRACTED_AGE_DOB_VALUE", row++, resourceBundleContext);
		componentsValueMap.put("AGE_DOB_VALUE", new ComponentModal());
		componentsValueMap.put("LOCAL_AGE_DOB_VALUE", new ComponentModal());

		layoutHelper.addHorizontalSeparator(parent, row++);

		return row;
	}

}
