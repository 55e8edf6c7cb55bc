/*
 * Builds a form section with a titled heading, a yes/no radio pair, a text field and a state
 * dropdown, laid out on a four-column grid. `createNew` must run first, because `initialise`
 * creates every component that the getters, `setDefault`, `setEnabled` and `setMandatory` later
 * use. Every input starts disabled with "no" preselected. `setEnabled` clears the values,
 * re-selects "no" and toggles only the radio pair, leaving the dropdown disabled. The four fields
 * marked with `ExportViewElement` are published to the view framework under the names given in
 * their annotations.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.basic;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.RadioButtonCustom;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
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
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class BRNDetailsPanel implements IViewElementComposite {

	@ExportViewElement(as="BrnYesRadioButton", using=StandardSwingElementFactory.class)
	protected RadioButtonCustom haveBRNNumberButton;

	@ExportViewElement(as="BrnNoRadioButton", using=StandardSwingElementFactory.class)
	protected RadioButtonCustom notHaveBRNNumberButton;

	/**
	 * Holds the two radio buttons so that selecting one deselects the other.
	 */
	protected ButtonGroup  brnNumberButtonGroup;

	@ExportViewElement(as="BrnTextField", using=StandardSwingElementFactory.class)
	protected PlaceholderTextField brnTextField;

	@ExportViewElement(as="BrnStateDropdown", using=StandardSwingElementFactory.class)
	protected JComboBox<String> stateList;
	/**
	 * Supplies the text of every label, button and placeholder in this section.
	 */
	private final IResourceBundleContext enrolRbctx;
	private JLabel titleLabel;
	private JLabel brnQueryLabel;
	private JLabel brnStateLabel;
	private JLabel brnNumberLabel;

	public BRNDetailsPanel(IResourceBundleContext enrolRbctx) {
		this.enrolRbctx = enrolRbctx;
	}

	/**
	 * Each call runs `initialise` again, so the exported fields are replaced by fresh components
	 * and any panel returned earlier no longer matches what the getters return.
	 */
	public JComponent createNew() {
		initialise();

		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0,20, 0, 30));
		// Spans all four columns, so the title row stretches across the whole width.
		var gbc = new GridBagConstraints();
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.gridx=0;
		gbc.gridwidth=4;
		gbc.weightx=1;


		// Extra width is shared by these weights (0.06, 0.3, 0.25, 0.25), so column 2 gets five
		// times column 1's share (0.3 / 0.06), and columns 3 and 4 get equal shares.
		var gbcColumn1 = new GridBagConstraints();
		gbcColumn1.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn1.gridx = 0;
		gbcColumn1.gridwidth = 1;
		gbcColumn1.weightx = 0.06;
		gbcColumn1.insets = new Insets(0, 10,0, 13);

		var gbcColumn2 = new GridBagConstraints();
		gbcColumn2.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn2.gridx = 1;
		gbcColumn2.gridwidth = 1;
		gbcColumn2.weightx = 0.3;
		gbcColumn2.insets = new Insets(0, 0, 0, 15);

		var gbcColumn3 = new GridBagConstraints();
		gbcColumn3.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn3.gridx = 2;
		gbcColumn3.gridwidth = 1;
		gbcColumn3.weightx = 0.25;
		gbcColumn3.insets = new Insets(0, 30,0, 0);

		var gbcColumn4 = new GridBagConstraints();
		gbcColumn4.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn4.gridx = 3;
		gbcColumn4.gridwidth = 1;
		gbcColumn4.weightx = 0.25;
		gbcColumn4.insets = new Insets(0, 10,0, 0);

		gbc.gridy=0;
		mainPanel.add(createTitlePanel(), gbc);

		// Row 1 holds the captions: the question over the radio pair, then the captions for the
		// text field and the dropdown.
		gbcColumn3.gridy=1;
		gbcColumn2.gridy=1;
		gbcColumn1.gridy=1;
		mainPanel.add(brnQueryLabel, gbcColumn1);
		mainPanel.add(brnNumberLabel,gbcColumn3);
		mainPanel.add(brnStateLabel, gbcColumn4);

		// Row 2 puts "yes" under the question, "no" in column 2, and the text field and dropdown
		// under their captions.
		gbcColumn3.gridy=2;
		gbcColumn2.gridy=2;
		gbcColumn1.gridy=2;
		mainPanel.add(haveBRNNumberButton,gbcColumn1);
		mainPanel.add(notHaveBRNNumberButton, gbcColumn2);
		mainPanel.add(brnTextField, gbcColumn3);
		mainPanel.add(stateList,gbcColumn4);

		return mainPanel;
	}

	/**
	 * Places the title label beside a stretching empty label that draws a single light-grey edge,
	 * giving a heading with a rule after it.
	 */
	private JPanel createTitlePanel() {
		JPanel titlePanel=new JPanel();
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.add(titleLabel);

		JLabel label=new JLabel();
		label.setBorder(new SingleLineBorder().drawEdges(false, false,true, false).lineColor("#cccccc"));

		// A weightx of 1 with horizontal fill lets the rule take all the width left after the
		// title, with a 5-pixel gap before it.
		JPanel linePanel=new JPanel();
		linePanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc=new GridBagConstraints();
		gbc.fill=GridBagConstraints.HORIZONTAL;
		gbc.weightx=1;
		gbc.insets=new Insets(0, 5, 0, 0);
		linePanel.add(label, gbc);
		titlePanel.add(linePanel);
		return titlePanel;
	}

	/**
	 * Creates and styles every component; the question label gets no text here, only through
	 * `setMandatory`.
	 */
	private void initialise() {

		this.titleLabel = new JLabel();
		this.brnQueryLabel = new JLabel();
		this.haveBRNNumberButton = new RadioButtonCustom();
		this.notHaveBRNNumberButton = new RadioButtonCustom();
		// Action commands let a shared listener tell which radio button fired.
		haveBRNNumberButton.setActionCommand("brn_yes_action_command");
		notHaveBRNNumberButton.setActionCommand("brn_no_action_command");
		// The group is filled before "no" is preselected, so exactly one of the pair is selected
		// from the start.
		this.brnNumberButtonGroup = new ButtonGroup();
		brnNumberButtonGroup.add(haveBRNNumberButton);
		brnNumberButtonGroup.add(notHaveBRNNumberButton);
		this.brnStateLabel = new JLabel();
		this.brnTextField = new PlaceholderTextField();
		this.brnNumberLabel = new JLabel();
		this.stateList = new JComboBox<>();

		titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
		titleLabel.setForeground(Color.decode("#297FB8"));
		titleLabel.setText(enrolRbctx.getMessage(LabelKeysHeader.BRN));

		brnQueryLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
		brnQueryLabel.setForeground(Color.decode("#34495E"));

		haveBRNNumberButton.setBackground(Color.decode("#297FB8"));
		haveBRNNumberButton.setForeground(Color.decode("#34495E"));
		haveBRNNumberButton.setText(enrolRbctx.getMessage(LabelKeysDemoTab.BRN_YES));
		haveBRNNumberButton.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
		// All inputs start disabled; only `setEnabled(true)` later turns on the radio pair.
		haveBRNNumberButton.setEnabled(false);

		notHaveBRNNumberButton.setBackground(Color.decode("#297FB8"));
		notHaveBRNNumberButton.setForeground(Color.decode("#34495E"));
		notHaveBRNNumberButton.setText(enrolRbctx.getMessage(LabelKeysDemoTab.BRN_NO));
		notHaveBRNNumberButton.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
		notHaveBRNNumberButton.setSelected(true);
		notHaveBRNNumberButton.setEnabled(false);

		brnNumberLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
		brnNumberLabel.setForeground(Color.decode("#34495E"));
        brnNumberLabel.setText(enrolRbctx.getMessage(LabelKeysDemoTab.BRN_NUMBER.toString()));

		brnTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
		brnTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.ENTER_BRN_NUMBER.toString()));
		brnTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
		// The height is fixed at 40 pixels, the same as the dropdown, so both controls in row 2
		// line up.
		brnTextField.setPreferredSize(new Dimension(-1,40));
		brnTextField.setEnabled(false);

		brnStateLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
		brnStateLabel.setForeground(Color.decode("#34495E"));
        brnStateLabel.setText(enrolRbctx.getMessage(LabelKeysDemoTab.BRN_STATE.toString()));

		stateList.setActionCommand("brn_state_selected_action_command");
		stateList.addFocusListener(new ScrollToVisibleFocusHandler());
		stateList.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
		stateList.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		stateList.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
		stateList.setPreferredSize(new Dimension(-1,40));
		stateList.setEnabled(false);
		// Forces a heavyweight popup window for the list instead of drawing it inside the window's
		// layered pane.
		stateList.setLightWeightPopupEnabled(false);
	}

	/**
	 * @return the haveBRNNumberButton
	 *
	 */
	public RadioButtonCustom getHaveBRNNumberButton() {
		return haveBRNNumberButton;
	}

	/**
	 * @return the notHaveBRNNumberButton
	 */
	public RadioButtonCustom getNotHaveBRNNumberButton() {
		return notHaveBRNNumberButton;
	}

	/**
	 * @return the brnTextField
	 */
	public PlaceholderTextField getBrnTextField() {
		return brnTextField;
	}

	/**
	 * @return the stateList
	 */
	public JComboBox<String> getStateList() {
		return stateList;
	}

	/**
	 * `setSelectedItem` on a non-editable combo box changes nothing unless an equal "Select" item
	 * is already in the list.
	 */
	public void setDefault() {
		stateList.setSelectedItem("Select");
		brnTextField.setText("");
	}

	/**
	 * Always resets the values and forces "no" before applying `enable`, which controls only the
	 * radio pair; the dropdown is disabled whatever `enable` is.
	 */
	public void setEnabled(boolean enable) {
		setDefault();
		notHaveBRNNumberButton.setSelected(true);
		haveBRNNumberButton.setSelected(false);
		notHaveBRNNumberButton.setEnabled(enable);
		haveBRNNumberButton.setEnabled(enable);
		stateList.setEnabled(false);
	}

	/**
	 * The question label's text comes only from here, so it stays empty until this is called; when
	 * `mandatory` is true the message is passed through `CommonUtilsUC.setMandatoryText`.
	 */
	public void setMandatory(boolean mandatory) {
		if(mandatory) {
			brnQueryLabel.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.BRN_QUERY)));
		}
		else {
			brnQueryLabel.setText(enrolRbctx.getMessage(LabelKeysDemoTab.BRN_QUERY));
		}
	}

}
