/*
 * Builds the relative-details section: a title with a stretching divider, then a grid with three
 * column headings (relation type, UID, name) and one row each for father, mother and legal
 * guardian. createNew calls initialise, which creates every field afresh. Until it runs, the
 * getters return null and the setters throw, and each later call replaces the fields.
 * Relation-type cells are read-only fields with fixed text. Name fields get capitalisation,
 * full-name validation and auto-suggest. UID fields come from EidUidFieldBuilder. The guardian's
 * name and UID start non-editable, and setDefault, setEditable and setEnable act only on the
 * father and mother fields.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.basic;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.AutoSuggestDecorator;
import in.gov.valberio.swing.CapitalizeDecorator;
import in.gov.valberio.swing.EidUidFieldBuilder;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.border.SingleLineBorder;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

public class RelativeDetailPanel implements IViewElementComposite {

    private final IResourceBundleContext enrolRbctx;

    /**
     * Created in initialise and styled in createTitlePanel, so initialise must run first.
     */
    protected JLabel titleLabel;

    protected PlaceholderTextField fatherName;
    protected PlaceholderTextField motherName;
    protected PlaceholderTextField otherName;
    protected JFormattedTextField fatherUID;
    protected JFormattedTextField motherUID;
    protected JFormattedTextField otherUID;
    protected PlaceholderTextField fatherRelationType;
    protected PlaceholderTextField motherRelationType;
    protected PlaceholderTextField guardianRelationType;

    protected IUIPreference uiPref;

    protected EnrollmentService enrollmentService;

    public RelativeDetailPanel(IResourceBundleContext enrolRbctx, IUIPreference uiPref, EnrollmentService enrollmentService) {
        this.enrolRbctx = enrolRbctx;
        this.uiPref = uiPref;
        this.enrollmentService = enrollmentService;
    }

    /**
     * Uses a GridBagLayout four grid columns wide. The title fills row 0 across all columns. Three
     * constraint objects are moved down row by row to place the headings at row 1 and the father,
     * mother and guardian rows at rows 2 to 4.
     */
    public JComponent createNew() {
        // Must come before createTitlePanel and the adds below, because both use the fields it
        // creates.
        initialise();
        JPanel mainPanel = new JPanel();

        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 30));

        GridBagConstraints gbc= new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridy= 0;
        gbc.gridx = 0;
        // Spans all four grid columns so the title and its divider run the full width.
        gbc.gridwidth = 4;
        gbc.weightx = 1;

        mainPanel.add(createTitlePanel(), gbc);


        // The relative weights 0.175, 0.19 and 0.51 give the name column the largest share of any
        // extra horizontal space.
        GridBagConstraints gbcColumn1= new GridBagConstraints();

        gbcColumn1.fill = GridBagConstraints.HORIZONTAL;
        gbcColumn1.gridx = 0;
        gbcColumn1.gridwidth = 1;
        gbcColumn1.weightx = 0.175;
        gbcColumn1.insets= new Insets(10, 10, 0 ,10);

        GridBagConstraints gbcColumn2= new GridBagConstraints();

        gbcColumn2.fill = GridBagConstraints.HORIZONTAL;
        gbcColumn2.gridx = 1;
        gbcColumn2.gridwidth = 1;
        gbcColumn2.weightx = 0.19;
        gbcColumn2.insets= new Insets(10, 0, 0 ,15);

        GridBagConstraints gbcColumn3= new GridBagConstraints();
        gbcColumn3.fill = GridBagConstraints.HORIZONTAL;
        gbcColumn3.gridx = 2;
        // Covers grid columns 2 and 3, the last two of the four the title spans.
        gbcColumn3.gridwidth = 2;
        gbcColumn3.weightx = 0.51;
        gbcColumn3.insets= new Insets(10, 20, 0, 0);


        // The same constraint objects are reused for every row. This works because GridBagLayout
        // copies the constraints when a component is added, so changing gridy later does not move
        // components already placed.
        gbcColumn3.gridy = 1;
        gbcColumn2.gridy = 1;
        gbcColumn1.gridy = 1;

        mainPanel.add(createHeadingPanel(enrolRbctx.getMessage(LabelKeysDemoTab.BRN_RELATION_TYPES.toString())), gbcColumn1);
        mainPanel.add(createHeadingPanel(enrolRbctx.getMessage(LabelKeysDemoTab.BRN_RELATION_UIDS.toString())), gbcColumn2);
        mainPanel.add(createHeadingPanel(enrolRbctx.getMessage(LabelKeysDemoTab.BRN_RELATION_NAMES.toString())), gbcColumn3);

        gbcColumn3.gridy = 2;
        gbcColumn2.gridy = 2;
        gbcColumn1.gridy = 2;

        mainPanel.add(fatherRelationType, gbcColumn1);
        mainPanel.add(fatherUID, gbcColumn2);
        mainPanel.add(fatherName, gbcColumn3);

        gbcColumn3.gridy = 3;
        gbcColumn2.gridy = 3;
        gbcColumn1.gridy = 3;

        mainPanel.add(motherRelationType, gbcColumn1);
        mainPanel.add(motherUID, gbcColumn2);
        mainPanel.add(motherName, gbcColumn3);

        gbcColumn3.gridy = 4;
        gbcColumn2.gridy = 4;
        gbcColumn1.gridy = 4;
        mainPanel.add(guardianRelationType, gbcColumn1);
        mainPanel.add(otherUID, gbcColumn2);
        mainPanel.add(otherName, gbcColumn3);

        return mainPanel;
    }
    /**
     * Creates and styles every field. A single InlineValidations instance is shared by all three
     * name fields.
     */
    void initialise(){
        InlineValidations ilv= new InlineValidations(enrolRbctx);
        titleLabel = new JLabel();
        fatherRelationType = new PlaceholderTextField();
        initialiseTextField(fatherRelationType);
        // The relation labels are fixed English strings, not resource-bundle messages, and the
        // user cannot edit them.
        fatherRelationType.setText("Father");
        fatherRelationType.setEditable(false);

        fatherName = new PlaceholderTextField();
        initialiseTextField(fatherName,ilv, enrolRbctx.getMessage(LabelKeysDemoTab.BRN_ENTER_FATHERS_NAME.toString()));

        // UID fields come from the shared builder and are then styled and emptied by
        // initialiseUidField.
        fatherUID = EidUidFieldBuilder.createUidField();
        initialiseUidField(fatherUID);
        fatherName.setName("Father Name");
        fatherUID.setName("Father UID");
        motherRelationType = new PlaceholderTextField();
        initialiseTextField(motherRelationType);

        motherRelationType.setText("Mother");
        motherRelationType.setEditable(false);

        motherName = new PlaceholderTextField();
        initialiseTextField(motherName,ilv, enrolRbctx.getMessage(LabelKeysDemoTab.BRN_ENTER_MOTHERS_NAME.toString()));

        motherUID = EidUidFieldBuilder.createUidField();
        initialiseUidField(motherUID);
        motherName.setName("Mother Name");
        motherUID.setName("Mother UID");

        guardianRelationType = new PlaceholderTextField();
        initialiseTextField(guardianRelationType);

        guardianRelationType.setText("Legal Guardian");
        guardianRelationType.setEditable(false);

        // The guardian fields start non-editable. Because the setters below skip them, they stay
        // that way unless a caller changes them through getOtherName or getOtherUID.
        otherName = new PlaceholderTextField();
        otherName.setEditable(false);
        initialiseTextField(otherName,ilv, enrolRbctx.getMessage(LabelKeysDemoTab.BRN_ENTER_GUARDIANS_NAME.toString()) );

        otherUID = EidUidFieldBuilder.createUidField();
        otherUID.setEditable(false);
        initialiseUidField(otherUID);
        otherName.setName("Guardian Name");
        otherUID.setName("Guardian UID");

    }
    /**
     * Places the title and a divider side by side. The divider label sits in its own GridBagLayout
     * panel with fill HORIZONTAL and weightx 1, so it stretches over the width left after the
     * title, 5 pixels from it. titleLabel must already exist.
     */
    private JPanel createTitlePanel() {
        JPanel titlePanel = new JPanel();
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));

        titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f)); // NOI18N
        titleLabel.setForeground(Color.decode("#297FB8")); // NOI18N
        titleLabel.setText(enrolRbctx.getMessage(LabelKeysDemoTab.BRN_RELATIVE_DETAILS.toString()));
        titlePanel.add(titleLabel);

        JLabel label = new JLabel();
        label.setBorder(new SingleLineBorder().drawEdges(false,false,true,false).lineColor("#cccccc"));

        JPanel linePanel = new JPanel();
        linePanel.setLayout(new GridBagLayout());

        GridBagConstraints gbc= new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.weightx = 1;
        gbc.insets= new Insets(0, 5, 0 ,0);

        linePanel.add(label, gbc);
        titlePanel.add(linePanel);

        return titlePanel;
    }


    /**
     * Full styling for an editable name field. It adds capitalisation, full-name inline validation
     * and auto-suggest under the key fullName. It also attaches an overlay-reset listener on
     * document changes and sets the placeholder text. Finally it sets a plain 14-point font in the
     * field's current family, the rounded border and a preferred height of 40.
     */
    void initialiseTextField(PlaceholderTextField textField, InlineValidations ilv, String placeholderText) {
        new CapitalizeDecorator(textField);
        ilv.applyFullNameILV(textField);
        new AutoSuggestDecorator(textField).name("fullName");
        textField.getDocument().addDocumentListener(new OverlayResetDocumentListener(textField));
        textField.setPlaceholder(placeholderText);
        textField.setFont(new Font(textField.getFont().getName(), Font.PLAIN, 14));
        textField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3,3));
        textField.setPreferredSize(new Dimension(-1, 40));
    }

    /**
     * Styles a UID field like the name fields but without decorators or a placeholder.
     * setValue(null) clears the formatted value so the field starts empty.
     */
    void initialiseUidField(JFormattedTextField uidField) {
        uidField.getDocument().addDocumentListener(new OverlayResetDocumentListener(uidField));
        uidField.setValue(null);
        uidField.setFont(new Font(uidField.getFont().getName(), Font.PLAIN, 14));
        uidField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3,3));
        uidField.setPreferredSize(new Dimension(-1, 40));
    }

    /**
     * Overload for the read-only relation-type fields. It sets only border, font and height, with
     * no validation, listeners or decorators.
     */
    void initialiseTextField(PlaceholderTextField comboBox) {
        comboBox.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3,3));
        comboBox.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f)); // NOI18N
        comboBox.setPreferredSize(new Dimension(-1, 40));
    }

    /**
     * Gives a relationship combo box the same border, font and height. It also attaches a focus
     * handler that scrolls the box into view and a property-change handler from ViewUtils.
     */
    void initialiseComboBox(JComboBox<RelationshipType> comboBox) {
        comboBox.addFocusListener(new ScrollToVisibleFocusHandler());
        comboBox.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3,3));
        comboBox.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
        comboBox.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f)); // NOI18N
        comboBox.setPreferredSize(new Dimension(-1, 40));
    }


    /**
     * Returns a single label, not a panel. The heading passes through setMandatoryText, so all
     * three column headings are marked the same way.
     */
    JLabel createHeadingPanel(String headingText){

        JLabel headingLabel = new JLabel();

        headingLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f)); // NOI18N
        headingLabel.setForeground(Color.decode("#34495E")); // NOI18N

        headingLabel.setText(CommonUtilsUC.setMandatoryText(headingText));
        headingLabel.setHorizontalAlignment(SwingConstants.LEFT);

        return headingLabel;
    }


    /**
     * Clears only the father and mother names and UIDs. UIDs use setValue(null) so the formatted
     * field's value is cleared, not just its text.
     */
    public void setDefault() {
        fatherName.setText("");
        motherName.setText("");
        fatherUID.setValue(null);
        motherUID.setValue(null);

    }

    /**
     * Changes editability of the father and mother fields only.
     */
    public void setEditable(boolean editable) {
        fatherName.setEditable(editable);
        motherName.setEditable(editable);
        fatherUID.setEditable(editable);
        motherUID.setEditable(editable);
    }

    /**
     * Behaves exactly like setEditable: it changes editability, not the enabled state, of the same
     * four fields.
     */
    public void setEnable(boolean enable) {
        fatherName.setEditable(enable);
        motherName.setEditable(enable);
        fatherUID.setEditable(enable);
        motherUID.setEditable(enable);
    }


    /**
     * Each getter returns the field created by the latest initialise call, or null if createNew
     * has not run.
     */
    public PlaceholderTextField getFatherName() {
        return fatherName;
    }
    public PlaceholderTextField getMotherName() {
        return motherName;
    }
    public JFormattedTextField getFatherUID() {
        return fatherUID;
    }
    public JFormattedTextField getMotherUID() {
        return motherUID;
    }
    public PlaceholderTextField getOtherName() {
        return otherName;
    }
    public JFormattedTextField getOtherUID() {
        return otherUID;
    }

    public PlaceholderTextField getFatherRelationType() {
        return fatherRelationType;
    }

    public PlaceholderTextField getmotherRelationType() {
        return motherRelationType;
    }
}
