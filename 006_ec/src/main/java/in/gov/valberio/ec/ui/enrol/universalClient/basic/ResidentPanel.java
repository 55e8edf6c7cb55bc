/*
 * Builds the resident-details section of the enrolment form as a white GridBagLayout panel. It
 * holds a title row with a rule line, then a foreigner-type combo and a nationality combo under
 * mandatory-marked headings, with a refresh button beside them. createNew first calls initialise,
 * which creates and styles every widget and stores it in the fields, and then lays out the ones it
 * places. The getters hand those same widgets to callers so they can fill and wire them. Until
 * createNew runs the widget fields are null, and each later call replaces them with new instances.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.basic;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.model.Country;
import in.gov.valberio.ec.service.enrollment.model.NationalityTypes;
import in.gov.valberio.ec.swing.ToggleButtonAssociation;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.RadioButtonCustom;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.stream.IntStream;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.SwingConstants;

public class ResidentPanel implements IViewElementComposite {

	//    region resident widgets
	protected RadioButtonCustom foreignButton;
	protected RadioButtonCustom indianButton;
	protected JComboBox<Country> nationalityList;
	protected JComboBox<NationalityTypes> foreignType;
	protected RadioButtonCustom nriButtton;
	protected JButton refresh;

	// endregion


//	Init Data
	private final IResourceBundleContext enrolRbctx;
	private JLabel title;
	private JLabel heading;
	private JLabel heading1;
	private JLabel heading2;


	/**
	 * Only stores the resource-bundle context. No widget exists until createNew runs, and the
	 * context is read then to fetch the localized titles and button texts.
	 */
	public ResidentPanel(IResourceBundleContext enrolRbctx) {
		this.enrolRbctx = enrolRbctx;
	}

	/**
	 * Resulting grid: row 0 holds the title panel across four columns, and row 1 holds heading2 at
	 * column 0 and heading1 at column 1. Row 2 holds foreignType, nationalityList and refresh at
	 * columns 0, 1 and 2. The constraints object is reused, so every field not reset carries over
	 * from the previous add.
	 */
	public JComponent createNew() {
		initialise();

		final JPanel residentPanel = new JPanel();
		residentPanel.setBackground(new Color(255, 255, 255));
		residentPanel.setLayout(new GridBagLayout());

		JLabel label = new JLabel();
		label.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#cccccc"));


		final GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = 0;
		gbc.gridy = 0;
		gbc.insets = new Insets(2, 20, 0, 20);
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridwidth = 4;
		gbc.weightx = 2;
		residentPanel.add(createTitlePanel(), gbc);

		gbc.gridwidth = 1;
		gbc.gridx = 0;
		gbc.gridy++;
		gbc.weightx = 0.25;
		gbc.insets = new Insets(2, 20, 0, 10);
		residentPanel.add(heading2, gbc);

		gbc.gridy = 2;
		residentPanel.add(foreignType, gbc);

		// Moving to column 1 drops the left inset to 0, because the right inset of 10 on column 0
		// already separates the two columns.
		gbc.gridx++;
		gbc.gridy = 1;
		gbc.insets = new Insets(2, 0, 0, 10);
		residentPanel.add(heading1, gbc);

		gbc.gridy = 2;
		residentPanel.add(nationalityList, gbc);

		// gridy is still 2 from the nationality combo, so refresh lands at column 2 of row 2. Its
		// 500-pixel right inset leaves that much blank space inside its cell, to the right of the
		// button.
		gbc.gridx++;
		gbc.insets = new Insets(2, 0, 0, 500);
		residentPanel.add(refresh, gbc);


		label.setPreferredSize(new Dimension(residentPanel.getPreferredSize().width - title.getPreferredSize().width,1));

		return residentPanel;
	}

	/**
	 * Creates a fresh instance for every widget field, then styles each one. The three radio
	 * buttons and nationalityList start disabled, while foreignType and refresh stay enabled.
	 * Headings pass through CommonUtilsUC.setMandatoryText, so they render with a red asterisk
	 * after the text.
	 */
	private void initialise() {
		title =new JLabel();
		heading = new JLabel();

//		Residence Type
		indianButton = new RadioButtonCustom();
		nriButtton = new RadioButtonCustom();
		foreignButton = new RadioButtonCustom();

		heading1 = new JLabel();
		heading2 = new JLabel();


//		Nationality List
		nationalityList = new JComboBox<>();

//		ForeignType
		foreignType = new JComboBox<>();

//		Refresh Button
		refresh = new JButton();

		indianButton.setEnabled(false);
		nriButtton.setEnabled(false);
		foreignButton.setEnabled(false);

		nationalityList.setEnabled(false);

		// regularFont and semiBoldFont stay null until CommonUtilsUC.setFontsAndIcon succeeds, and
		// deriveFont on a null font throws NullPointerException here.
		title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14));
		title.setForeground(Color.decode("#297FB8"));
		title.setText(enrolRbctx.getMessage(LabelKeysHeader.RESIDENT_DETAILS));

//		Refresh Button
		refresh.setText("\uE627");
		// The font is looked up by family name. The glyph shows only once setFontsAndIcon has
		// registered the Material Icons font; otherwise Java falls back to a default font.
		refresh.setFont(new Font("Material Icons",Font.PLAIN,25));
		refresh.setForeground(Color.decode("#34495E"));
		refresh.setHorizontalAlignment(SwingConstants.CENTER);
		refresh.setToolTipText("Sync the list");

		heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14));
		heading.setForeground(Color.decode("#34495E"));
		heading.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.RESIDENT_TYPE)));

		indianButton.setBackground(Color.decode("#297FB8"));
		indianButton.setText(enrolRbctx.getMessage(LabelKeysDemoTab.INDIAN_RESIDENT));
		indianButton.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14));

		nriButtton.setBackground(Color.decode("#297FB8"));
		nriButtton.setForeground(Color.decode("#34495E"));
		nriButtton.setText(enrolRbctx.getMessage(LabelKeysDemoTab.NON_RESIDENT_INDIAN));
		nriButtton.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14));

		foreignButton.setBackground(Color.decode("#297FB8"));
		foreignButton.setForeground(Color.decode("#34495E"));
		foreignButton.setText(enrolRbctx.getMessage(LabelKeysDemoTab.FOREIGN_NATIONAL_RESIDENT));
		foreignButton.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14));

		heading2.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14));
		heading2.setForeground(Color.decode("#34495E"));
		heading2.setText(CommonUtilsUC.setMandatoryText("Type of Foreigner"));

		// ForeignType and Nationality are what a shared ActionListener reads from getActionCommand
		// to tell the two combos apart.
		foreignType.setActionCommand("ForeignType");
		foreignType.addFocusListener(new ScrollToVisibleFocusHandler());
		foreignType.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));
		foreignType.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		foreignType.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14));
		foreignType.setPreferredSize(new Dimension(235,40));

		heading1.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14));
		heading1.setForeground(Color.decode("#34495E"));
		heading1.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.NATIONALITY)));

		nationalityList.setActionCommand("Nationality");
		nationalityList.addFocusListener(new ScrollToVisibleFocusHandler());
		nationalityList.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));
		nationalityList.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		nationalityList.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14));
		nationalityList.setPreferredSize(new Dimension(235,40));

	}



	/**
	 * Builds one ToggleButtonAssociation per residence radio button, each passing the other two to
	 * deselect, so the same link is declared from every button's side.
	 */
	private void handleToggleButtons() {
		new ToggleButtonAssociation(indianButton).deselect(nriButtton).deselect(foreignButton);
		new ToggleButtonAssociation(nriButtton).deselect(indianButton).deselect(foreignButton);
		new ToggleButtonAssociation(foreignButton).deselect(indianButton).deselect(nriButtton);
	}





	/**
	 * Puts the title and a rule side by side on the X axis. The rule is an empty label whose only
	 * visible part is a #cccccc bottom border. It is stretched by fill HORIZONTAL and weightx 1 to
	 * take the width left after the title, starting 5 pixels from it.
	 */
	private JPanel createTitlePanel() {
		JPanel titlePanel = new JPanel();
		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));

		titlePanel.add(title);


		JLabel label = new JLabel();
		label.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#cccccc"));

		JPanel linePanel = new JPanel();
		linePanel.setLayout(new GridBagLayout());

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(0, 5, 0, 0);
		linePanel.add(label, gbc);

		titlePanel.add(linePanel);
		return titlePanel;
	}

	public JRadioButton getForeignButton() { return foreignButton; }

	public JRadioButton getNriButtton() {
		return nriButtton;
	}

	public JRadioButton getIndianButton() { return indianButton; }


	public JComboBox<Country> getNationalityList() { return nationalityList; }

	public JButton getRefresh() { return refresh; }

	public JComboBox<NationalityTypes> getForeignType() { return foreignType; }

	/**
	 * Scans the combo by index and calls equals on each stored item with the candidate, stopping
	 * at the first match; an empty combo gives false. For items A and B and candidate B, index 0
	 * fails and index 1 matches, so the result is true.
	 */
	public boolean nationalityExists(final JComboBox<NationalityTypes> comboBox, final Object item)
	{
		return IntStream.range(0, comboBox.getItemCount())
				.anyMatch(i -> comboBox.getItemAt(i).equals(item));
	}

	/**
	 * Same index scan as nationalityExists, applied to a combo of Country items.
	 */
	public boolean countryExists(final JComboBox<Country> comboBox, final Object item){
		return IntStream.range(0, comboBox.getItemCount())
				.anyMatch(i -> comboBox.getItemAt(i).equals(item));
	}


}
