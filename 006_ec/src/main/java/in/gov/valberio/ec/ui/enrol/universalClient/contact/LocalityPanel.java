/*
 * Builds the locality row of the contact form: a heading and an address text field with
 * free-address inline validation, plus a transliterated local-language field bound to that text
 * field. create() builds the base panel and the transliterated field, but it lays out only the
 * left column. createEnrolment() calls create() and then adds the local-language label and field
 * on the right. Both fields are exported to the view framework under fixed element ids.
 * setEditable and the getters depend on create() having run, since both fields are null until
 * then.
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

public class LocalityPanel implements IDemoTabConstants, IViewElementComposite {

    @ExportViewElement(as = "eID_DemoTab_Locality", using = StandardSwingElementFactory.class)
    private PlaceholderTextField localityTextField;

    @ExportViewElement(as = "eID_DemoTab_TLocality", using = IMTranslitElementFactory.class)
    protected AbstractIMTranslitField locLocalityField;

    private final IResourceBundleContext enrolRbctx;

    private IMTranslitFieldBuilder imb;

    /**
     * Package-private, so only classes in this package can build the panel. The arguments are only
     * stored here. Each call to create() builds new widgets and replaces both fields, so the
     * getters return the ones from the latest call.
     */
    LocalityPanel(IResourceBundleContext enrolRbctx, IMTranslitFieldBuilder imb) {
        this.enrolRbctx = enrolRbctx;
        this.imb = imb;
    }

    public JComponent create() {
        JPanel localityPanel = new JPanel();
        JLabel heading = new JLabel();
        InlineValidations ilv = new InlineValidations(enrolRbctx);

        localityTextField = new PlaceholderTextField();

        localityPanel.setBackground(Color.WHITE);
        localityPanel.setLayout(new AbsoluteLayout());

        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        heading.setForeground(new Color(52, 73, 94));
        heading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.LOCALITY.toString(), new Object[0]));
        localityPanel.add(heading, new AbsoluteConstraints(10, 10, 300, 20));

        localityTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        localityTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        localityTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.ENTER_DETAIL.toString(), new Object[0]));
        // The left column spans x 10 to 490, which leaves room for createEnrolment to start the
        // local-language column at x 530.
        localityPanel.add(localityTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(10, 30, 480, 39));

        // Free-address validation applies to the typed text. The transliterated field gets its own
        // transliterated variant once it is built below.
        ilv.applyFreeAddressILV(localityTextField);

        // Built from localityTextField with the address and persist hints. create() never adds
        // this field to the panel; only createEnrolment() places it.
        locLocalityField = imb.createIMField(localityTextField, TransliterationHints.ADDRESS, TransliterationHints.PERSIST);
        ilv.applyTransliteratedFreeAddressILV(locLocalityField);
        // Every edit of the local-language text fires an overlay-reset listener on that field.
        locLocalityField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locLocalityField));
        return localityPanel;
    }

    public JComponent createEnrolment() {
        // Reuses the base panel. The cast holds because create() always returns a JPanel.
        JPanel localityPanel = (JPanel) create();

        LocaleLabel heading = CommonUtilsUC.createLocalUC(enrolRbctx, "label-tlit:addr.locality");
        localityPanel.add(heading, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 10, -1, 20));

        // Takes the font family chosen for the locale label, at size 14, so the local-language
        // text uses the same family as its heading.
        locLocalityField.setFont(new Font(heading.getFont().getName(), Font.PLAIN, 14));
        locLocalityField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        localityPanel.add(locLocalityField, new org.netbeans.lib.awtextra.AbsoluteConstraints(530, 30, 470, 39));
        return localityPanel;
    }

    /**
     * Throws NullPointerException if called before create(), because both fields are still null.
     */
    public void setEditable(boolean enable) {
        localityTextField.setEditable(enable);
        locLocalityField.setEditable(enable);
    }

    public JTextField getLocalityTextField() {
        return localityTextField;
    }

    public JTextField getLocalLocality() {
        return locLocalityField;
    }
}
