/*
 * Builds the state input of an address form as two panels. create() makes a heading and a disabled
 * placeholder field whose placeholder is the SELECT_STATE message. It then has the
 * IMTranslitFieldBuilder derive a transliterated local field from that field, using address and
 * persist hints, and applies inline validation to it. createEnrolment() places the local field,
 * set non-editable, under a local-language heading. Both fields are exported by element name and
 * have getters. create() must run before the other methods, which use fields it assigns.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.contact;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.swing.tlit.IMTranslitFieldBuilder;
import in.gov.valberio.ec.ui.enrol.demographics.IDemoTabConstants;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.translit.AbstractIMTranslitField;
import in.gov.valberio.swing.translit.IMTranslitElementFactory;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class StatePanel implements IDemoTabConstants, IViewElementComposite {

    /**
     * Declared as a PlaceholderTextField, but exported through the standard Swing factory and
     * returned by its getter as a JTextField.
     */
    @ExportViewElement(as = "eID_DemoTab_SState", using = StandardSwingElementFactory.class)
    private PlaceholderTextField stateTextField;
    @ExportViewElement(as = "eID_DemoTab_TState", using = IMTranslitElementFactory.class)
    protected AbstractIMTranslitField locStateField;
    private LocaleLabel locHeading;
    private JLabel heading;
    private IResourceBundleContext enrolRbctx;
    private IMTranslitFieldBuilder imb;
    private final boolean isNewEnrollment;

    StatePanel(IResourceBundleContext enrolRbctx, IMTranslitFieldBuilder imb, boolean isNewEnrollment) {
        this.enrolRbctx = enrolRbctx;
        this.imb = imb;
        this.isNewEnrollment = isNewEnrollment;
    }

    public JComponent create() {
        JPanel statePanel = new JPanel();
        heading = new JLabel();
        InlineValidations ilv = new InlineValidations(enrolRbctx);
        stateTextField = new PlaceholderTextField();

        statePanel.setBackground(Color.WHITE);
        statePanel.setLayout(new AbsoluteLayout());
        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        heading.setForeground(new Color(52, 73, 94));
        statePanel.add(heading, new AbsoluteConstraints(10, 10, 200, 20));

        stateTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        stateTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        stateTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.SELECT_STATE.toString()));
        // Disabled, so the user cannot type into it.
        stateTextField.setEnabled(false);
        // This field is 260 pixels wide, 50 more than the pincode and post-office fields.
        statePanel.add(stateTextField, new AbsoluteConstraints(10, 30, 260, 39));
        // Built from stateTextField, which must already exist. The result is the field exported as
        // eID_DemoTab_TState.
        locStateField = imb.createIMField(stateTextField, TransliterationHints.ADDRESS, TransliterationHints.PERSIST);
        ilv.applyTransliteratedFreeAddressILV(locStateField);
        locStateField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locStateField));
        // Sets heading's text. createEnrolment calls setMandatory again and places that newer
        // locHeading.
        setMandatory(isNewEnrollment);
        return statePanel;
    }

    public JComponent createEnrolment() {
        JPanel locStatePanel = new JPanel();
        
        locStatePanel.setLayout(new AbsoluteLayout());
        setMandatory(isNewEnrollment);
        // A width of -1 lets the heading take its preferred width.
        locStatePanel.add(locHeading, new AbsoluteConstraints(10, 10, -1, 20));
        // The local field uses the heading's font family at 14 points.
        locStateField.setFont(new Font(locHeading.getFont().getName(), Font.PLAIN, 14));
        locStateField.setEditable(false);
        locStateField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        // The local field is 250 pixels wide, 10 narrower than the state field above.
        locStatePanel.add(locStateField, new AbsoluteConstraints(10, 30, 250, 39));

        return locStatePanel;
    }

    public JTextField getStateTextField() {
        return stateTextField;
    }

    public JTextField getLocStateField() {
        return locStateField;
    }

    /**
     * Rebuilds locHeading from the key "label-tlit:addr.state" and sets heading's text to the
     * STATE message, adding the mandatory marker when isMandatory is true. heading is assigned in
     * create(), so create() must run first.
     */
    public void setMandatory(boolean isMandatory) {
        locHeading = isMandatory ? new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrolMandatory("label-tlit:addr.state") : new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrol("label-tlit:addr.state");
        String text = enrolRbctx.getMessage(LabelKeysDemoTab.STATE.toString());
        heading.setText(isMandatory ? CommonUtilsUC.setMandatoryText(text) : text);
    }

}
