/*
 * Builds the pincode input of an address form as two panels. create() makes a heading and an
 * exported combo field of at most six characters, whose options come from PinCodeOptionHandler.
 * createEnrolment() makes a local-language heading and a field tied to that combo by
 * DirectTranslitAssociation. create() must run first, because createEnrolment, setEditable and
 * setMandatory use fields that create() assigns. isNewEnrollment decides whether both headings
 * carry the mandatory marker.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.contact;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.ec.swing.combo.UidComboElementFactory;
import in.gov.valberio.ec.swing.combo.UidComboField;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.swing.tlit.DirectTranslitAssociation;
import in.gov.valberio.ec.swing.tlit.DirectTranslitField;
import in.gov.valberio.ec.ui.enrol.demographics.IDemoTabConstants;
import in.gov.valberio.ec.ui.enrol.demographics.PinCodeListRenderer;
import in.gov.valberio.ec.ui.enrol.demographics.PinCodeOptionHandler;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.tilv.FBNumericDocument;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.event.PopupMenuListener;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class PincodePanel implements IDemoTabConstants, IViewElementComposite {

    @ExportViewElement(as = "eID_DemoTab_SPinCode", using = UidComboElementFactory.class)
    protected UidComboField pincodeTextField;
    protected DirectTranslitField locPinField;
    private LocaleLabel locHeading;
    private JLabel heading;
    private IResourceBundleContext enrolRbctx;
    private IEventContext evtCtxt;
    /**
     * Fixed at construction. Both create and createEnrolment pass it to setMandatory.
     */
    private final boolean isNewEnrollment;

    PincodePanel(IEventContext evtCtxt, IResourceBundleContext enrolRbctx, boolean isNewEnrollment) {
        this.enrolRbctx = enrolRbctx;
        this.evtCtxt = evtCtxt;
        this.isNewEnrollment = isNewEnrollment;
    }

    public JComponent create() {
        JPanel pincodePanel = new JPanel();
        heading = new JLabel();
        pincodeTextField = new UidComboField();
        locPinField = new DirectTranslitField();

        pincodePanel.setBackground(Color.WHITE);
        pincodePanel.setLayout(new AbsoluteLayout());
        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        heading.setForeground(new Color(52, 73, 94));
        pincodePanel.add(heading, new AbsoluteConstraints(10, 10, 200, 20));

        pincodeTextField.setOptionHandler(new PinCodeOptionHandler());
        // The option popup needs at least five characters typed, one short of the six-character
        // cap set below.
        pincodeTextField.setMinTextLengthForPopup(5);
        FBNumericDocument sPinCodeDoc = new FBNumericDocument(pincodeTextField);
        // setMaxLength caps the pincode text at six characters.
        sPinCodeDoc.setMaxLength(6);
        pincodeTextField.setDocument(sPinCodeDoc);
        pincodeTextField.setListCellRenderer(new PinCodeListRenderer());
        // The popup and focus listeners are looked up in the event context by these names at the
        // time create() runs.
        pincodeTextField.addPopupMenuListener(evtCtxt.getEventListener("hID_DemoTab_SPinCodePopup", PopupMenuListener.class));
        pincodeTextField.addFocusListener(evtCtxt.getEventListener("hID_DemoTab_SPinCodePropagate", FocusListener.class));
        pincodeTextField.getDocument().addDocumentListener(new OverlayResetDocumentListener(pincodeTextField));
        pincodeTextField.enableAutoPopup(1000);
        pincodeTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        pincodeTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        // AbsoluteConstraints take x, y, width and height in pixels, which places the field below
        // the heading at y 30.
        pincodePanel.add(pincodeTextField, new AbsoluteConstraints(10, 30, 210, 39));

        // Sets heading's text and builds a first locHeading, which createEnrolment replaces
        // through its own setMandatory call.
        setMandatory(isNewEnrollment);
        return pincodePanel;
    }

    public JComponent createEnrolment() {
        JPanel locPincodePanel = new JPanel();
        locPincodePanel.setLayout(new AbsoluteLayout());

        locPinField.setResourceBundleContext(enrolRbctx);
        // Links the local field to pincodeTextField, which only create() assigns. The association
        // object is not kept in a field.
        new DirectTranslitAssociation(locPinField, pincodeTextField);
        // Rebuilds locHeading, so the label added below is a new one for this panel.
        setMandatory(isNewEnrollment);

        // A width of -1 lets the label take its preferred width.
        locPincodePanel.add(locHeading, new AbsoluteConstraints(10, 10, -1, 20));
        // The local field uses locHeading's font family at 14 points, so it matches the local
        // heading.
        locPinField.setFont(new Font(locHeading.getFont().getName(), Font.PLAIN, 14));
        locPinField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        locPincodePanel.add(locPinField, new AbsoluteConstraints(10, 30, 210, 39));

        return locPincodePanel;
    }

    public UidComboField getPincodeTextField() {
        return pincodeTextField;
    }

    /**
     * Sets the <tt>editable</tt> state of all fields for this panel.
     *
     * @param enable set <tt>true</tt> if the fields should allow modification,
     * otherwise specify <tt>false</tt>
     */
    public void setEditable(boolean enable) {
        // Uses setEnabled rather than setEditable, so disabled fields take no input at all.
        pincodeTextField.setEnabled(enable);
        locPinField.setEnabled(enable);
    }

    /**
     * Rebuilds locHeading on every call and retexts heading, so create() must have run first.
     * locHeading uses the key "label-tlit:addr.pincode".
     */
    public void setMandatory(boolean isMandatory) {
        locHeading = isMandatory ? new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrolMandatory("label-tlit:addr.pincode") : new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrol("label-tlit:addr.pincode");
        String text = enrolRbctx.getMessage(LabelKeysDemoTab.PINCODE.toString());
        heading.setText(isMandatory ? CommonUtilsUC.setMandatoryText(text) : text);
    }

}
