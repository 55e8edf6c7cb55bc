/*
 * Builds the care-of input. create() lays out a heading and a capitalised name field and wires a
 * transliterated field to it. createEnrolment() calls create() and then also places a locale
 * heading and the transliterated field in a second column. Both fields are exported as view
 * elements under fixed ids through annotations. The getters and setEditable use the fields from
 * the most recent create(), so they must not run before it.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.contact;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.swing.tlit.IMTranslitFieldBuilder;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.common.IDemoTabUCConstants;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.CapitalizeDecorator;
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

public class CareOfPanel implements IViewElementComposite {

    /**
     * Exports the plain care-of field under this id through the standard Swing element factory.
     */
    @ExportViewElement(as = "eID_DemoTab_CareOf", using = StandardSwingElementFactory.class)
    protected PlaceholderTextField careofTextField;
    /**
     * Exports the transliterated field under its own id through the transliteration element
     * factory.
     */
    @ExportViewElement(as = "eID_DemoTab_TCareOf", using = IMTranslitElementFactory.class)
    AbstractIMTranslitField locCareOfField;
    private IResourceBundleContext enrolRbctx;
    private IMTranslitFieldBuilder imb;

    CareOfPanel(IResourceBundleContext enrolRbctx, IMTranslitFieldBuilder imb) {
        this.enrolRbctx = enrolRbctx;
        this.imb = imb;
    }

    public JComponent create() {
        JPanel careofPanel = new JPanel();
        JLabel heading = new JLabel();
        careofTextField = new PlaceholderTextField();

        careofPanel.setBackground(Color.WHITE);
        careofPanel.setLayout(new AbsoluteLayout());
        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        heading.setForeground(new Color(52, 73, 94));
        heading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.CO.toString()));
        careofPanel.add(heading, new AbsoluteConstraints(10, 10, 100, 20));
        careofTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        careofTextField.setBorder(new RoundedBorder()
                .lineColor(IDemoTabUCConstants.GRAY_COLOR)
                .lineThickness(1)
                .rounding(3, 3)
        );
        careofTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.ENTER_CO.toString()));
        // The first column spans x 10 to 490. createEnrolment starts its second column at x 530,
        // leaving a gap.
        careofPanel.add(careofTextField, new AbsoluteConstraints(10, 30, 480, 39));
        
        InlineValidations ilv = new InlineValidations(enrolRbctx);
        new CapitalizeDecorator(careofTextField);
        ilv.applyFullNameILV(careofTextField);
        careofTextField.getDocument().addDocumentListener(new OverlayResetDocumentListener(careofTextField));
        // The transliterated field is built from the care-of field with the name and persist
        // hints. Its own checks and listener follow, so it is wired even when only create() is
        // used.
        locCareOfField = imb.createIMField(careofTextField, TransliterationHints.NAME, TransliterationHints.PERSIST);
        ilv.applyTransliteratedFullNameILV(locCareOfField, 60);
        locCareOfField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locCareOfField));

        return careofPanel;
    }
    
    public JComponent createEnrolment() {

        // The cast holds because create() returns the JPanel it built.
        JPanel careofPanel = (JPanel) create();
        LocaleLabel heading = CommonUtilsUC.createLocalUC(enrolRbctx,"label-tlit:addr.careof");
        // A width of -1 lets AbsoluteLayout use the label's preferred width, so localised text of
        // any length fits.
        careofPanel.add(heading, new AbsoluteConstraints(530, 10, -1, 20));
        // Takes the font family from the locale label, so transliterated text is drawn in the same
        // script font as its heading, at size 14.
        locCareOfField.setFont(new Font(heading.getFont().getName(), Font.PLAIN, 14));
        locCareOfField.setBorder(new RoundedBorder()
                .lineColor(IDemoTabUCConstants.GRAY_COLOR)
                .lineThickness(1)
                .rounding(3, 3)
        );
        careofPanel.add(locCareOfField, new AbsoluteConstraints(530, 30, 470, 39));

        return careofPanel;
    }

    public PlaceholderTextField getCareofTextField() {
        return careofTextField;
    }

    /**
     * Returns the transliterated field typed as a JTextField.
     */
    public JTextField getLocCareOf() {
        return locCareOfField;
    }
    
    /**
     * Switches both fields together, so the plain and transliterated values cannot be edited
     * separately.
     */
    public void setEditable(boolean enable) {
        careofTextField.setEditable(enable);
        locCareOfField.setEditable(enable);
    }
}
