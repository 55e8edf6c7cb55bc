/*
 * Builds the district part of the contact address form. create() lays out a white absolute-layout
 * panel with a heading and a disabled district field, and derives local-language fields for
 * district and sub-district through the transliteration builder. createEnrolment() then returns a
 * second panel showing the local heading and the read-only local district field. create() must run
 * before createEnrolment() or setMandatory(), because both write to heading and read fields that
 * only create() assigns. The mandatory flag given to the constructor decides the heading style
 * each time either method runs.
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

public class DistrictPanel implements IDemoTabConstants, IViewElementComposite {


    /**
     * Source district field. create() replaces it on each call, so the getters return the most
     * recent instance.
     */
    @ExportViewElement(as = "eID_DemoTab_SDist", using = StandardSwingElementFactory.class)
    private PlaceholderTextField districtTextField;
    @ExportViewElement(as = "eID_DemoTab_TDist", using = IMTranslitElementFactory.class)
    protected AbstractIMTranslitField locDistrictField;

    @ExportViewElement(as = "eID_DemoTab_SubDist", using = StandardSwingElementFactory.class)
    protected JTextField subDistField;

    @ExportViewElement(as = "eID_DemoTab_TSubDist", using = IMTranslitElementFactory.class)
    protected AbstractIMTranslitField locSubDistField;

    /**
     * Local-script heading. setMandatory() builds a fresh label on each call, and
     * createEnrolment() adds whichever label the last call built.
     */
    private LocaleLabel locHeading;
    private  JLabel heading;
    private IResourceBundleContext enrolRbctx;
    private IMTranslitFieldBuilder imb;
    private final boolean isNewEnrollment;

    DistrictPanel(IResourceBundleContext enrolRbctx, IMTranslitFieldBuilder imb, boolean isNewEnrollment) {
        this.enrolRbctx = enrolRbctx;
        this.imb = imb;
        this.isNewEnrollment = isNewEnrollment;
    }

    /**
     * Besides the panel it returns, this builds the sub-district pair, which is not placed on this
     * panel and is reached through the getters.
     */
    public JComponent create() {
        JPanel distPanel = new JPanel();
        heading = new JLabel();
        InlineValidations ilv = new InlineValidations(enrolRbctx);
        districtTextField = new PlaceholderTextField();

        distPanel.setBackground(Color.WHITE);
        distPanel.setLayout(new AbsoluteLayout());
        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14.0f));
        heading.setForeground(new Color(52, 73, 94));
        distPanel.add(heading, new AbsoluteConstraints(10, 10, 111, 20));
        districtTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14.0f));
        districtTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));
        districtTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.DISTRICT.toString()));
        // Disabled, so the user cannot type a district into this field.
        districtTextField.setEnabled(false);
        distPanel.add(districtTextField, new AbsoluteConstraints(10, 30, 260, 39));
        // The local field is derived from the source field with the ADDRESS and PERSIST hints. It
        // then gets transliterated free-address checks and a listener bound to its own document.
        locDistrictField = imb.createIMField(districtTextField, TransliterationHints.ADDRESS, TransliterationHints.PERSIST);
        ilv.applyTransliteratedFreeAddressILV(locDistrictField);
        locDistrictField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locDistrictField));

        subDistField = new JTextField();
        subDistField.setEnabled(false);
        locSubDistField = imb.createIMField(subDistField, TransliterationHints.ADDRESS, TransliterationHints.PERSIST);
        ilv.applyTransliteratedFreeAddressILV(locSubDistField);
        locSubDistField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locSubDistField));
        // Called here so heading has text as soon as the panel is built; it also builds locHeading
        // ahead of createEnrolment().
        setMandatory(isNewEnrollment);

        return distPanel;
    }

    public JComponent createEnrolment() {
        JPanel locDistPanel = new JPanel();
        locDistPanel.setLayout(new AbsoluteLayout());

        // Rebuilds locHeading just before it is added below, so the label matches the current
        // mandatory flag.
        setMandatory(isNewEnrollment);

        locDistPanel.add(locHeading, new AbsoluteConstraints(10, 10, -1, 20));
        // The local field takes the font family of the local heading at 14pt plain, so the local
        // script shows in the label's typeface.
        locDistrictField.setFont(new Font(locHeading.getFont().getName(), Font.PLAIN, 14));
        // Read-only here, so this panel only displays the local district.
        locDistrictField.setEditable(false);
        locDistrictField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));
        locDistPanel.add(locDistrictField, new AbsoluteConstraints(10, 30, 250, 39));
        return locDistPanel;
    }


    public JTextField getDistrictTextField() {
        return districtTextField;
    }

    public JTextField getLocDistrictField() {
        return locDistrictField;
    }

    public JTextField getSubDistField() {
        return subDistField;
    }

    public JTextField getLocSubDistField() {
        return locSubDistField;
    }

    /**
     * Does two things. It replaces locHeading with a mandatory or plain local label for the key
     * label-tlit:addr.district. It also resets the heading text to the DISTRICT message, wrapped
     * by setMandatoryText when the field is mandatory. A label already added to a panel is not
     * swapped out; only the field is reassigned.
     */
    public void setMandatory(boolean isMandatory){
        locHeading = isMandatory ?new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrolMandatory("label-tlit:addr.district") :new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrol("label-tlit:addr.district");
        String text = enrolRbctx.getMessage(LabelKeysDemoTab.DISTRICT.toString());
        heading.setText(isMandatory ? CommonUtilsUC.setMandatoryText(text) : text);
    }
}
