/*
 * Builds a "Resident Detail" review section. create() returns a standalone titled panel with one
 * row of fixed text. addRows appends the section to a shared panel via ReviewLayoutHelper and
 * returns the next free row. Unlike PersonalDetail, the font calls here do no null check, so
 * CommonUtilsUC.regularFont and semiBoldFont must be loaded first or a NullPointerException
 * follows.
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

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ResidentDetail {

	IResourceBundleContext resourceBundleContext;

	public ResidentDetail(IResourceBundleContext resourceBundleContext) {
		this.resourceBundleContext = resourceBundleContext;
	}

	public JComponent create() {

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 30));

		// Title constraints span the four columns and take all extra width; column constraints
		// below fix gridx and set gridy per row.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridwidth = 4; // Fields occupies 4 columns
		gbc.weightx = 1;

		GridBagConstraints gbcColumn1 = new GridBagConstraints();
		gbcColumn1.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn1.gridx = 0;
		gbcColumn1.gridwidth = 1;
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

		gbc.gridy = 0; // this is Title Panel row-0
		mainPanel.add(createTitlePanel(), gbc);

		gbcColumn2.gridy = 1;
		gbcColumn1.gridy = 1;
		// All four cells use createLabel, so values share the caption's semi-bold, dark style
		// instead of the lighter value style.
		mainPanel.add(createLabel("Resident Type"), gbcColumn1);
		mainPanel.add(createLabel("Indian Resident"), gbcColumn2);
		mainPanel.add(createLabel("Local language"), gbcColumn3);
		mainPanel.add(createLabel("Local language"), gbcColumn4);
		return mainPanel;
	}

	/**
	 * Same title-with-rule layout as in PersonalDetail: the text is followed by a stretched empty
	 * label whose bottom border draws the rule.
	 */
	private JPanel createTitlePanel() {
		JPanel titlePanel = new JPanel();
		JLabel titleLabel = new JLabel();
		titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
		titleLabel.setForeground(Color.decode("#297FB8"));
		titleLabel.setText("Resident Detail");
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.add(titleLabel);

		JLabel label = new JLabel();
		label.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#cccccc"));
		JPanel linePanel = new JPanel();
		linePanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(0, 5, 0, 0);
		linePanel.add(label, gbc);
		titlePanel.add(linePanel); // Line Value for Title heading
		return titlePanel;

	}

	/**
	 * Semi-bold 14 pt caption label. The blue background stays hidden while the label is
	 * non-opaque, the JLabel default.
	 */
	public JLabel createLabel(String text) {

		JLabel label = new JLabel(text);
		label.setBackground(Color.decode("#297FB8"));
		label.setForeground(Color.decode("#34495E"));

		label.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));

		return label;
	}

	/**
	 * Adds one four-key row (caption, value, local caption, local value), resolved with the
	 * resource bundle context, then a separator. If the title returns r, the row is r, the
	 * separator r+1, and r+2 is returned. No component models are registered here.
	 */
	public int addRows(JPanel parent, int startRow, ReviewLayoutHelper reviewLayoutHelper) {

		int row = startRow;
		row = reviewLayoutHelper.addSectionTitle(parent, "Resident Detail", row, CommonUtilsUC.semiBoldFont);
		reviewLayoutHelper.addRow(parent, "RESIDENT_TYPE_KEY", "RESIDENT_TYPE_VALUE", "LOCAL_RESIDENT_TYPE_KEY",
				"LOCAL_RESIDENT_TYPE_VALUE", row++, resourceBundleContext);

		reviewLayoutHelper.addHorizontalSeparator(parent, row++);
		return row;

	}

}
