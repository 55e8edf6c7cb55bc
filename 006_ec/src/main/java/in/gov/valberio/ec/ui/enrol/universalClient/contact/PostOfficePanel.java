/*
 * Builds the post-office input of an address form as two panels. create() makes a heading and a
 * non-editable combo whose options come from PostOfficeOptionHandler. It then has the
 * IMTranslitFieldBuilder derive a transliterated local field from that combo, using address and
 * persist hints, and applies inline validation to it. createEnrolment() places the local field,
 * set non-editable, under a local-language heading. Both fields are public and exported by element
 * name. create() must run first, because the other methods use fields it assigns. isNewEnrollment
 * decides whether both headings carry the mandatory marker.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.contact;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.ec.swing.combo.UidComboElementFactory;
import in.gov.valberio.ec.swing.combo.UidComboField;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.swing.tlit.IMTranslitFieldBuilder;
import in.gov.valberio.ec.ui.enrol.demographics.IDemoTabConstants;
import in.gov.valberio.ec.ui.enrol.demographics.PostOfficeListRenderer;
import in.gov.valberio.ec.ui.enrol.demographics.PostOfficeOptionHandler;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.translit.AbstractIMTranslitField;
import in.gov.valberio.swing.translit.IMTranslitElementFactory;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.FocusListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class PostOfficePanel implements IDemoTabConstants, IViewElementComposite {

    @ExportViewElement(as = "eID_DemoTab_PostOff", using = UidComboElementFactory.class)
    public UidComboField postOfficeTextField;
    @ExportViewElement(as = "eID_DemoTab_TPostOff", using = IMTranslitElementFactory.class)
    public AbstractIMTranslitField locPostOffField;
    private LocaleLabel locHeading;
    private JLabel heading;
    private IResourceBundleContext enrolRbctx;
    private IEventContext evtCtxt;
    private IMTranslitFieldBuilder imb;
    /**
     * Fixed at construction. Both create and createEnrolment pass it to setMandatory.
     */
    private final boolean isNewEnrollment;

    PostOfficePanel(IEventContext evtCtxt, IResourceBundleContext enrolRbctx, IMTranslitFieldBuilder imb, boolean isNewEnrollment) {
        this.enrolRbctx = enrolRbctx;
        this.evtCtxt = evtCtxt;
        this.imb = imb;
        this.isNewEnrollment = isNewEnrollment;
    }

    public JComponent create() {
        JPanel postOfficePanel = new JPanel();
        heading = new JLabel();
        InlineValidations ilv = new InlineValidations(enrolRbctx);
        postOfficeTextField = new UidComboField();

        postOfficePanel.setBackground(Color.WHITE);
        postOfficePanel.setLayout(new AbsoluteLayout());
        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        heading.setForeground(new Color(52, 73, 94));
        postOfficePanel.add(heading, new AbsoluteConstraints(10, 10, 200, 20));

        // Typing into this combo is turned off, unlike the pincode combo.
        postOfficeTextField.setEditable(false);
        postOfficeTextField.setListCellRenderer(new PostOfficeListRenderer());
        postOfficeTextField.getDocument().addDocumentListener(new OverlayResetDocumentListener(postOfficeTextField));
        postOfficeTextField.setOptionHandler(new PostOfficeOptionHandler());
        postOfficeTextField.enableAutoPopup(1000);
        // The focus listener is looked up in the event context by this name when create() runs.
        postOfficeTextField.addFocusListener(evtCtxt.getEventListener("hID_DemoTab_PostOfficePropagate", FocusListener.class));
        postOfficeTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        postOfficeTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        postOfficePanel.add(postOfficeTextField, new AbsoluteConstraints(10, 30, 210, 39));

        // Built from postOfficeTextField, so the combo must exist and be configured first. The
        // returned field is the one exported as eID_DemoTab_TPostOff.
        locPostOffField = imb.createIMField(postOfficeTextField, TransliterationHints.ADDRESS, TransliterationHints.PERSIST);
        // Adds the inline validation for transliterated free-form address text to the local field.
        ilv.applyTransliteratedFreeAddressILV(locPostOffField);
        locPostOffField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locPostOffField));
        // Sets heading's text and a first locHeading. createEnrolment rebuilds locHeading before
        // placing it.
        setMandatory(isNewEnrollment);
        return postOfficePanel;
    }

    public JComponent createEnrolment() {
        JPanel locPoPanel = new JPanel();
        
        locPoPanel.setLayout(new AbsoluteLayout());

        setMandatory(isNewEnrollment);
        // A width of -1 lets the heading take its preferred width.
        locPoPanel.add(locHeading, new AbsoluteConstraints(10, 10, -1, 20));
        // Uses the heading's font family at 14 points, so the local text matches the heading.
        locPostOffField.setFont(new Font(locHeading.getFont().getName(), Font.PLAIN, 14));
        // The local field is made non-editable here, in step with the combo.
        locPostOffField.setEditable(false);
        locPostOffField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        locPoPanel.add(locPostOffField, new AbsoluteConstraints(10, 30, 210, 39));

        return locPoPanel;
    }

    public UidComboField getPostOfficeTextField() {
        return postOfficeTextField;
    }

    /**
     * Sets the <tt>editable</tt> state of all fields for this panel.
     *
     * @param enable set <tt>true</tt> if the fields should allow modification,
     * otherwise specify <tt>false</tt>
     */
    public void setEditable(boolean enable) {
        // Uses setEnabled rather than setEditable. locPostOffField is assigned only in create(),
        // so create() must have run.
        postOfficeTextField.setEnabled(enable);
        locPostOffField.setEnabled(enable);
    }

    /**
     * Rebuilds locHeading on every call and retexts heading, so create() must have run first.
     * locHeading uses the key "label-tlit:addr.po".
     */
    public void setMandatory(boolean isMandatory) {
        locHeading = isMandatory ? new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrolMandatory("label-tlit:addr.po") : new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrol("label-tlit:addr.po");
        String text = enrolRbctx.getMessage(LabelKeysDemoTab.POSTOFFICE.toString());
        heading.setText(isMandatory ? CommonUtilsUC.setMandatoryText(text) : text);
    }

}
