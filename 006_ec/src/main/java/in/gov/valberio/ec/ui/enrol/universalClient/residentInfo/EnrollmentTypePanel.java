/*
 * Builds the "Enrollment Type" section: a titled row above two radio buttons for document-based
 * and head-of-family-based enrollment, a relationship combo box and a head-of-family UID field.
 * create() must run before any other method, because its call to initialise() constructs every
 * control. The other methods dereference those fields and throw NullPointerException if called
 * first. All four controls start disabled. Callers later unlock them through setEnable,
 * enableButtonGroupWithDefault and enableHofFields, or freeze them through setDisable. The UID
 * field and combo box are exported through annotations whose names match the component names set
 * in initialise().
 */
package in.gov.valberio.ec.ui.enrol.universalClient.residentInfo;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.RadioButtonCustom;
import in.gov.valberio.ec.ui.shared.InlineValidations;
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
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class EnrollmentTypePanel implements IViewElementComposite{


	public RadioButtonCustom document;

	public RadioButtonCustom hof;

	/**
	 * Exported as "HofUid", the same string initialise() passes to setName on this field.
	 */
	@ExportViewElement(as="HofUid", using = StandardSwingElementFactory.class)
	public PlaceholderTextField hofUid;

	/**
	 * Exported as "HofRel", matching the setName call in initialise().
	 */
	@ExportViewElement(as="HofRel", using = StandardSwingElementFactory.class)
	public JComboBox<RelationshipType> relationType;

	/**
	 * Holds hof and document, so selecting one deselects the other; enableButtonGroupWithDefault
	 * walks this group to toggle both.
	 */
	private ButtonGroup bttnGrp;

	protected IResourceBundleContext rbCtxt;

	public EnrollmentTypePanel(IResourceBundleContext rbCtxt)
	{
		this.rbCtxt = rbCtxt;
	}

	/**
	 * Each call rebuilds every control through initialise(), so the public fields always refer to
	 * the controls of the most recently created panel. Row 0 holds the title across four columns;
	 * row 1 holds the two radios, the combo box and the UID field in columns 0 to 3.
	 */
	public JComponent create()
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 30));
		initialise();

		// Spans all four columns with weightx 1 so the title row stretches across the full width.
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		gbc.gridwidth = 4;
		gbc.weightx = 1;

		GridBagConstraints gbcColumn1 = new GridBagConstraints();
		gbcColumn1.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn1.gridx = 0;
		gbcColumn1.gridwidth = 1;
		gbcColumn1.insets= new Insets(0,10,0,10);

		GridBagConstraints gbcColumn2 = new GridBagConstraints();
		gbcColumn2.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn2.gridx = 1;
		gbcColumn2.gridwidth = 1;
		gbcColumn2.insets= new Insets(0,10,0,10);

		GridBagConstraints gbcColumn3 = new GridBagConstraints();
		gbcColumn3.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn3.gridx = 2;
		gbcColumn3.gridwidth = 1;
		// Columns 2 and 3 each carry weightx 0.5 while columns 0 and 1 keep the default 0. Spare
		// width is therefore split evenly between the combo box and the UID field, and the radio
		// buttons keep their preferred width.
		gbcColumn3.weightx = 0.5;
		gbcColumn3.insets= new Insets(0,10,0,10);

		GridBagConstraints gbcColumn4 = new GridBagConstraints();
		gbcColumn4.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn4.gridx = 3;
		gbcColumn4.gridwidth = 1;
		gbcColumn4.weightx = 0.5;
		gbcColumn4.insets= new Insets(0,10,0,10);

		gbc.gridy=0;
		mainPanel.add(createTitlePanel(), gbc);

		gbcColumn4.gridy = 1;
		gbcColumn3.gridy = 1;
		gbcColumn2.gridy = 1;
		gbcColumn1.gridy = 1;

		mainPanel.add(document, gbcColumn1);
		mainPanel.add(hof, gbcColumn2);
		mainPanel.add(relationType, gbcColumn3);
		mainPanel.add(hofUid, gbcColumn4);

		return mainPanel;
	}

	/**
	 * Creates the controls, joins the radios into bttnGrp, styles everything, leaves all four
	 * controls disabled, and attaches inline validation to the UID field.
	 */
	private void initialise() {
		document = new RadioButtonCustom();
		hof = new RadioButtonCustom();
		hofUid = new PlaceholderTextField();

		bttnGrp = new ButtonGroup();
		bttnGrp.add(hof);
		bttnGrp.add(document);

		document.setBackground(Color.decode("#297FB8"));
		document.setForeground(Color.decode("#34495E"));
		document.setText("Document Based Enrollment");
		document.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
		// Document-based enrollment is the preselected choice; because both radios share bttnGrp,
		// hof starts unselected.
		document.setSelected(true);
		document.setEnabled(false);

		hof.setBackground(Color.decode("#297FB8"));
		hof.setForeground(Color.decode("#34495E"));
		hof.setText("Head of Family Based Enrollment");
		hof.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
		hof.setEnabled(false);

		hofUid.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14f));
		hofUid.setPlaceholder("Enter Head of Family UID");
		hofUid.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
		// Fixes the preferred height at 40 pixels, the same as relationType, so the two fields
		// line up in row 1.
		hofUid.setPreferredSize(new Dimension(-1,40));
		hofUid.setEnabled(false);
		hofUid.setName("HofUid");

		// Offers four relationships; a JComboBox built from an array selects its first item, so
		// NOT_GIVEN is shown initially.
		relationType = new JComboBox<>(new RelationshipType[] {RelationshipType.NOT_GIVEN, RelationshipType.FATHER, RelationshipType.MOTHER, RelationshipType.LEGAL_GUARDIAN});
		relationType.addFocusListener(new ScrollToVisibleFocusHandler());
		relationType.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
		relationType.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		relationType.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
		relationType.setPreferredSize(new Dimension(-1,40));
		relationType.setEnabled(false);
		relationType.setName("HofRel");

		// The validator is built from the resource-bundle context passed to the constructor and is
		// attached to hofUid only.
		InlineValidations ilv = new InlineValidations(rbCtxt);
		ilv.applyAadhaarNumberILV(hofUid);

	}

	/**
	 * Toggles only the two radio buttons; the UID field and combo box keep their current enabled
	 * state.
	 */
	public void setEnable(boolean enable)
	{
		document.setEnabled(enable);
		hof.setEnabled(enable);
		
	}
	
	/**
	 * Passes the flag unchanged to both radios and the UID field, then trims the combo box to its
	 * current selection. For example, with MOTHER selected the list becomes just [MOTHER]. No
	 * method here restores the four original entries, and the combo box's own enabled state is not
	 * changed.
	 */
	public void setDisable(boolean enable)
	{
		document.setEnabled(enable);
		hof.setEnabled(enable);
		hofUid.setEnabled(enable);
		// Leave only the current selection in the relation list
		RelationshipType selectedRelation = (RelationshipType)relationType.getSelectedItem();
		relationType.removeAllItems();
		relationType.addItem(selectedRelation);
	    relationType.setSelectedItem(selectedRelation);
	}

	/**
	 * Places the title label beside a panel holding an empty label that draws only its bottom
	 * edge. Stretched by weightx 1, that edge forms a horizontal rule running from the end of the
	 * text to the right edge.
	 */
	private JPanel createTitlePanel()
	{
		JPanel titlePanel = new JPanel();
		JLabel titleLabel = new JLabel();

		titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
		titleLabel.setForeground(Color.decode("#297FB8"));
		titleLabel.setText("Enrollment Type");

		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.add(titleLabel);

		JLabel label = new JLabel();
		label.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#cccccc"));

		JPanel linePanel = new JPanel();
		linePanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(0,5,0,0);
		linePanel.add(label, gbc);

		titlePanel.add(linePanel);

		return titlePanel;
	}

	/**
	 * Selects the given button first, which clears the other radio in bttnGrp. It then applies the
	 * enable flag to every button in the group, so the default choice is in place before the user
	 * can change it.
	 */
	public void enableButtonGroupWithDefault(RadioButtonCustom button, boolean enable) 
	{
		button.setSelected(true);
		Enumeration<AbstractButton> buttonGroupEnumeration = bttnGrp.getElements();
		while (buttonGroupEnumeration.hasMoreElements()) 
		{
			buttonGroupEnumeration.nextElement().setEnabled(enable);
		}
	}
	
	/**
	 * Clears the UID text whether enabling or disabling, so no earlier entry survives a toggle;
	 * the combo box selection is left as it is.
	 */
	public void enableHofFields(boolean enable)
	{
		hofUid.setText("");
		hofUid.setEnabled(enable);
		relationType.setEnabled(enable);
	}
	
}
