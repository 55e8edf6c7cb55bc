/*
 * Builds the landmark row of the address form in the same shape as the house row. create() makes a
 * white panel with a heading and a landmark field under free-address checks, and derives a
 * local-language field from it. createEnrolment() adds a local heading and that field in a second
 * column. Unlike the house and district rows, the local field here uses the TRANSLATE hint rather
 * than PERSIST. create() must run before setEditable() or the getters are used.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.contact;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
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

public class LandmarkPanel implements IDemoTabConstants, IViewElementComposite {

    /**
     * Replaced on each create() call; getLandmark() returns the newest instance.
     */
    @ExportViewElement(as = "eID_DemoTab_Landmark", using = StandardSwingElementFactory.class)
    private PlaceholderTextField landmark;

    @ExportViewElement(as = "eID_DemoTab_TLandmark", using = IMTranslitElementFactory.class)
    protected AbstractIMTranslitField locLandmarkField;

    private final IResourceBundleContext enrolRbctx;
    private final IMTranslitFieldBuilder imb;

    LandmarkPanel(IResourceBundleContext enrolRbctx, IMTranslitFieldBuilder imb) {
        this.enrolRbctx = enrolRbctx;
        this.imb = imb;
    }

    public JComponent create() {
        JPanel villagePanel = new JPanel();
        JLabel heading = new JLabel();
        InlineValidations ilv = new InlineValidations(enrolRbctx);
        landmark = new PlaceholderTextField();
        villagePanel.setBackground(Color.WHITE);
        villagePanel.setLayout(new AbsoluteLayout());
        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14.0f));
        heading.setForeground(new Color(52, 73, 94));
        heading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.LANDMARK.toString()));
        villagePanel.add(heading, new AbsoluteConstraints(10, 10, 200, 20));
        landmark.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14.0f));
        landmark.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));
        landmark.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.ENTER_LANDMARK.toString()));
        // The field spans x 10 to 490; createEnrolment() places the local field from x 530,
        // leaving a 40 pixel gap.
        villagePanel.add(landmark, new AbsoluteConstraints(10, 30, 480, 39));
        ilv.applyFreeAddressILV(landmark);
        // Derived with the ADDRESS and TRANSLATE hints. The local field then gets transliterated
        // checks and a listener on its own document.
        locLandmarkField = imb.createIMField(landmark, TransliterationHints.ADDRESS, TransliterationHints.TRANSLATE);
        ilv.applyTransliteratedFreeAddressILV(locLandmarkField);
        locLandmarkField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locLandmarkField));
        return villagePanel;
    }

    /**
     * Calls create() again, so each call builds a fresh pair of fields and drops the ones held
     * before.
     */
    public JComponent createEnrolment() {
        JPanel villagePanel = (JPanel) create();
        LocaleLabel heading = CommonUtilsUC.createLocalUC(enrolRbctx, "label-tlit:addr.landmark");
        // A width and height of -1 let the absolute layout use the label's preferred size.
        villagePanel.add(heading, new AbsoluteConstraints(530, 10, -1, -1));
        // The font family comes from the local heading, at 14pt plain.
        locLandmarkField.setFont(new Font(heading.getFont().getName(), Font.PLAIN, 14));
        locLandmarkField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));
        villagePanel.add(locLandmarkField, new AbsoluteConstraints(530, 30, 470, 39));
        return villagePanel;
    }



    /**
     * Switches both fields together; create() must have run first.
     */
    public void setEditable(boolean enable) {
        landmark.setEditable(enable);
        locLandmarkField.setEditable(enable);
    }

    public JTextField getLandmark() {
        return landmark;
    }

    public JTextField getLocalLandmark() {
        return locLandmarkField;
    }
}
