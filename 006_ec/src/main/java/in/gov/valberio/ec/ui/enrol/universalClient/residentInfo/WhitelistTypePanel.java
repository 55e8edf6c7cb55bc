/*
 * Builds a Swing panel that asks whether an enrolment is whitelisted. It has a title row with a
 * rule line, then one row with Yes/No radio buttons, a linked-ID text field, a status icon label
 * and a Verify button. create() calls initialise() first, which builds and styles every public
 * component, so those fields stay null until create() runs and each call replaces them with new
 * instances. The two radio buttons share one ButtonGroup with No selected, and nothing here
 * enables the text field or the button.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.residentInfo;

import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.RadioButtonCustom;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class WhitelistTypePanel {

	public RadioButtonCustom yesRadioBtn;
	public RadioButtonCustom noRadioBtn;
	/**
	 * The export name matches the component name set on the field in initialise(), so both refer
	 * to it as "linkedEid".
	 */
	@ExportViewElement(as = "linkedEid", using = StandardSwingElementFactory.class)
	public PlaceholderTextField linkedEid;
	public JLabel status;
	public JButton verifyBtn;
	private ButtonGroup bttnGrp;

	public JComponent create() {
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 30)); // top, left, bottom, right
		// This must run before the add calls below, because Container.add throws a
		// NullPointerException when handed a still-null field.
		initialise();
		// Header -> Using GridBagLayout
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		// The header spans grid columns 0 to 3 only, while the second row uses columns 0 to 4, so
		// the title does not reach over the Verify column.
		gbc.gridwidth = 4;
		gbc.weightx = 1;

		// Column 1
		GridBagConstraints gbcColumn1 = new GridBagConstraints();
		gbcColumn1.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn1.gridx = 0; // First column
		gbcColumn1.gridwidth = 1;
		gbcColumn1.insets = new Insets(0, 10, 0, 10);

		// Column 2
		GridBagConstraints gbcColumn2 = new GridBagConstraints();
		gbcColumn2.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn2.gridx = 1; // Second column
		gbcColumn2.gridwidth = 1;
		gbcColumn2.insets = new Insets(0, 10, 0, 10);

		// Column 3
		GridBagConstraints gbcColumn3 = new GridBagConstraints();
		gbcColumn3.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn3.gridx = 2; // Third column
		gbcColumn3.gridwidth = 1;
		// In the second row, the ID field's column takes the largest share of any extra width. The
		// button's column takes 0.15 and the status column 0.05, and the radio columns have no
		// weight, so they keep their preferred width.
		gbcColumn3.weightx = 0.8;
		gbcColumn3.insets = new Insets(0, 10, 0, 10);

		// Column 4
		GridBagConstraints gbcColumn4 = new GridBagConstraints();
		gbcColumn4.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn4.gridx = 3; // Fourth column
		gbcColumn4.gridwidth = 1;
		gbcColumn4.weightx = 0.05;
		gbcColumn4.insets = new Insets(0, 10, 0, 10);

		// Column 5
		GridBagConstraints gbcColumn5 = new GridBagConstraints();
		gbcColumn5.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn5.gridx = 4; // Fifth column
		gbcColumn5.gridwidth = 1;
		gbcColumn5.weightx = 0.15;
		gbcColumn5.insets = new Insets(0, 10, 0, 10);

		gbc.gridy = 0;
		mainPanel.add(createTitlePanel(), gbc);
		
		// All five constraints need the same gridy so their components share the row under the
		// title.
		gbcColumn5.gridy = 1;
		gbcColumn4.gridy = 1;
		gbcColumn3.gridy = 1;
		gbcColumn2.gridy = 1;
		gbcColumn1.gridy = 1;
		
		mainPanel.add(yesRadioBtn, gbcColumn1);
		mainPanel.add(noRadioBtn, gbcColumn2);
		mainPanel.add(linkedEid, gbcColumn3);
		// The order of the add calls does not matter, because placement follows gridx. The status
		// label therefore sits at index 3, between the field and the button, even though it is
		// added last.
		mainPanel.add(verifyBtn, gbcColumn5);
		mainPanel.add(status, gbcColumn4);

		return mainPanel;
	}
	
	private void initialise() {
		yesRadioBtn = new RadioButtonCustom();
		noRadioBtn = new RadioButtonCustom();
		linkedEid = new PlaceholderTextField();
		status = new JLabel();
		verifyBtn = new JButton();
		bttnGrp = new ButtonGroup();
		bttnGrp.add(yesRadioBtn);
		bttnGrp.add(noRadioBtn);
		
		yesRadioBtn.setBackground(Color.decode("#297FB8"));
		yesRadioBtn.setForeground(Color.decode("#34495E"));
		yesRadioBtn.setText("Yes");
		yesRadioBtn.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
		
		noRadioBtn.setBackground(Color.decode("#297FB8"));
		noRadioBtn.setForeground(Color.decode("#34495E"));
		noRadioBtn.setText("No");
		noRadioBtn.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
		// Since both buttons are in bttnGrp, choosing Yes later clears this default selection of
		// No.
		noRadioBtn.setSelected(true);
		
		linkedEid.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14));
		linkedEid.setPlaceholder("Enter Linked Enrollment ID");
		linkedEid.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3,3));
		// The 40-pixel height matches the status label and the Verify button, so the row lines up.
		linkedEid.setPreferredSize(new Dimension(-1,40));
		linkedEid.setName("linkedEid");
		linkedEid.setEnabled(false);

		// The text is a glyph code point drawn by the Material Icons font set on the next line.
		// The grey colour shows the neutral state.
		status.setText("\ue86c");
		status.setFont(new Font("Material Icons", Font.PLAIN, 25));
		status.setForeground(Color.decode("#BEC3C7"));
		status.setHorizontalAlignment(SwingConstants.CENTER);
		status.setPreferredSize(new Dimension(-1,40));
		status.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3,3));
		
		verifyBtn.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
		verifyBtn.setPreferredSize(new Dimension(154,40));
		verifyBtn.setText("Verify");
		// The button starts disabled, like the ID field.
		verifyBtn.setEnabled(false);
		
	}

	/**
	 * The title label and a line panel are laid out side by side. Inside the line panel, weightx 1
	 * and horizontal fill stretch an empty label, so its single-edge border draws a rule across
	 * the width left after the title.
	 */
	private JPanel createTitlePanel() {
		JPanel titlePanel = new JPanel();
		JLabel titleLabel = new JLabel();
		titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
		titleLabel.setForeground(Color.decode("#297FB8"));
		titleLabel.setText("Is it a Whitelisted New or Update Enrollment?");

		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.add(titleLabel);

		JLabel label = new JLabel();
		label.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#cccccc"));
		JPanel linePanel = new JPanel();
		linePanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
		gbc.insets = new Insets(0, 5, 0, 0);
		linePanel.add(label, gbc);
		titlePanel.add(linePanel);
		return titlePanel;
	}
}
