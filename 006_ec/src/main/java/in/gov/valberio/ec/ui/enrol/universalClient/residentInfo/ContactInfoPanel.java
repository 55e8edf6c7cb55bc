/*
 * Builds the resident contact section: a title row, a row of labels, and a row of inputs for ISD
 * code, mobile number and email, followed by a note about OTPs. The constructor only stores the
 * resource-bundle context and the enrollment service. create() calls initialise(), which builds
 * the widgets, fills the ISD combo from the enrollment service, and attaches inline validation,
 * autosuggest and document listeners. setEmailMandatory and setEnable act on fields that
 * initialise creates, so they must run after create().
 */
package in.gov.valberio.ec.ui.enrol.universalClient.residentInfo;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.isd.ISD;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.AutoSuggestDecorator;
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
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ContactInfoPanel implements IViewElementComposite {
    /**
     * Exports the combo to the view-element framework as "isdCode" through the standard Swing
     * element factory; initialise gives the component the same name.
     */
    @ExportViewElement(as="isdCode", using=StandardSwingElementFactory.class)
    public JComboBox<ISD> comboCode;
    public PlaceholderTextField emailField;
    public PlaceholderTextField mobNo;
    public JLabel mobLabel;
    public JLabel emailLabel;
    public JLabel isdLabel;
    /**
     * Used only to build the InlineValidations that initialise applies to the email and mobile
     * inputs.
     */
    protected IResourceBundleContext rbCtxt;
    /**
     * Supplies the list of ISD codes that getMobileCodes filters into the combo.
     */
    private EnrollmentService enrollmentService;

    public ContactInfoPanel(IResourceBundleContext rbCtxt, EnrollmentService enrollmentService) {
        this.rbCtxt = rbCtxt;
        this.enrollmentService = enrollmentService;
    }

    public JComponent create() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 30));
        // Must run before any add call below, since every label, input and the combo stay null
        // until initialise assigns them.
        initialise();
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.gridx = 0;
        // The grid has five columns: ISD uses column 0, mobile uses columns 1–2, and email uses
        // columns 3–4, while the title and the note span all five.
        gbc.gridwidth = 5;
        gbc.weightx = 1;
        gbc.gridy = 0;
        mainPanel.add(createTitlePanel(), gbc);
        gbc.gridy = 1;
        gbc.gridx = 0;
        gbc.gridwidth = 1;
        // The label row and the input row give the mobile and email columns different weights.
        // GridBagLayout splits extra width by the weights of the components in each column, so
        // changing either row shifts the split.
        gbc.weightx = 0.25;
        gbc.insets = new Insets(5, 10, 0, 10);
        mainPanel.add(isdLabel, gbc);
        gbc.gridy = 1;
        gbc.gridx = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 0.6;
        gbc.insets = new Insets(5, 10, 0, 10);
        mainPanel.add(mobLabel, gbc);
        gbc.gridy = 1;
        gbc.gridx = 3;
        gbc.gridwidth = 2;
        gbc.weightx = 0.4;
        mainPanel.add(emailLabel, gbc);
        gbc.gridy = 2;
        gbc.gridx = 0;
        gbc.gridwidth = 1;
        gbc.weightx = 0.25;
        // Inputs sit 2 pixels below their labels, a tighter gap than the 5 pixels above the
        // labels.
        gbc.insets = new Insets(2, 10, 0, 10);
        mainPanel.add(comboCode, gbc);
        gbc.gridy = 2;
        gbc.gridx = 1;
        gbc.gridwidth = 2;
        gbc.weightx = 0.5;
        gbc.insets = new Insets(2, 10, 0, 10);
        mainPanel.add(mobNo, gbc);
        gbc.gridy = 2;
        gbc.gridx = 3;
        gbc.gridwidth = 2;
        gbc.weightx = 0.75;
        gbc.insets = new Insets(2, 10, 0, 10);
        mainPanel.add(emailField, gbc);

        gbc.gridy = 3;
        gbc.gridx = 0;
        gbc.gridwidth = 5;
        gbc.weightx = 1;
        gbc.insets = new Insets(2, 10, 0, 0);
        // The note is wrapped in HTML so the label renders it as an italic paragraph.
        mainPanel.add(new JLabel("<html><p><i>An OTP will be sent to the above phone number as well as email id. Enter the email OTP in the email OTP field and mobile OTP in the mobile OTP field in the demographic screen.</i></p></html>"), gbc);
        return mainPanel;
    }

    private void initialise() {
        mobNo = new PlaceholderTextField();
        emailField = new PlaceholderTextField();
        comboCode = new JComboBox<>();

        mobLabel = new JLabel("Mobile Number");
        emailLabel = new JLabel("Email ID");
        isdLabel = new JLabel("ISD");

        mobLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14));
        mobLabel.setForeground(Color.decode("#34495E"));
        mobNo.setName("mobile");
        isdLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14));
        isdLabel.setForeground(Color.decode("#34495E"));
        emailLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14));
        emailLabel.setForeground(Color.decode("#34495E"));
        emailField.setName("email");
        mobNo.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        mobNo.setPlaceholder("Enter Mobile Number");
        mobNo.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        // A width of -1 paired with a height of 40 fixes only the height; the horizontal fill in
        // create() decides the width.
        mobNo.setPreferredSize(new Dimension(-1, 40));

        emailField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        emailField.setPlaceholder("Enter Email Id");
        emailField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        emailField.setPreferredSize(new Dimension(-1, 40));

        comboCode.setPreferredSize(new Dimension(-1, 40));
        // Component names give each input a fixed identifier ("mobile", "email", "isdCode"), and
        // the combo's name matches its export name.
        comboCode.setName("isdCode");
        // Fills the combo before applyMobileILV receives it together with the mobile field, so
        // validation is attached to an already populated combo.
        getMobileCodes();
        InlineValidations ilv = new InlineValidations(rbCtxt);
        // Adds autosuggest to the email field under the name "email", using "@" as its delimiter.
        new AutoSuggestDecorator(emailField).name("email").delimiters("@");
        ilv.applyEmailILV(emailField);
        // Each edit to the email text notifies an OverlayResetDocumentListener bound to that
        // field; the mobile field gets the same listener below.
        emailField.getDocument().addDocumentListener(new OverlayResetDocumentListener(emailField));
        ilv.applyMobileILV(mobNo, comboCode);
        mobNo.getDocument().addDocumentListener(new OverlayResetDocumentListener(mobNo));
    }

    private JPanel createTitlePanel() {
        JPanel titlePanel = new JPanel();
        JLabel titleLabel = new JLabel();
        titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        titleLabel.setForeground(Color.decode("#297FB8"));
        titleLabel.setText("Resident Contact Info");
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

    /**
     * Keeps only entries whose ISD code contains "+91" and adds them in the order the service
     * returns them. contains is a substring test, and if nothing matches the combo stays empty.
     */
    private void getMobileCodes() {
        enrollmentService.getIsdService().getISDCodes().stream().filter(item -> item.getISDCode().contains("+91")).forEach(comboCode::addItem);

    }

    /**
     * true swaps the label to the form returned by CommonUtilsUC.setMandatoryText("Email ID"), and
     * false restores the plain text; the input itself is not changed.
     */
    public void setEmailMandatory(boolean mandatory){
        if(mandatory){
            emailLabel.setText(CommonUtilsUC.setMandatoryText("Email ID"));
        } else {
            emailLabel.setText("Email ID");
        }
    }

    /**
     * Toggles the combo and both text inputs; the labels and the note are left as they are.
     */
    public void setEnable(boolean enable){
        comboCode.setEnabled(enable);
        mobNo.setEnabled(enable);
        emailField.setEnabled(enable);
    }

}
