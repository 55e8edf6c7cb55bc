/*
 * Builds one numbered address input: a heading and a text field, plus a linked transliterated
 * field. The text field is capitalised, gets the inline address checks and an overlay reset
 * listener, and feeds the transliterated field. create() must run before the getters or
 * setMandatory, because it creates the heading and both fields. The number passed in appears in
 * the heading, the placeholder and the field's component name. The transliterated field is built
 * and wired but not added to this panel; callers reach it through its getter.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.contact;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.tlit.IMTranslitFieldBuilder;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.common.IDemoTabUCConstants;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.CapitalizeDecorator;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.translit.AbstractIMTranslitField;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class AddressPanel implements IViewElementComposite {

    /**
     * Both fields are recreated on each create() call, so the getters return the ones from the
     * latest call.
     */
    protected PlaceholderTextField addressTextField;
    protected AbstractIMTranslitField localAddressTextField;
    private IResourceBundleContext enrolRbctx;
    private IMTranslitFieldBuilder imb;
    private JLabel heading;

    AddressPanel(IResourceBundleContext enrolRbctx, IMTranslitFieldBuilder imb) {
        this.enrolRbctx = enrolRbctx;
        this.imb = imb;
    }

    public JComponent create(int number, boolean isMandatory) {

        InlineValidations ilv = new InlineValidations(enrolRbctx);
        JPanel addressPanel = new JPanel();
        heading = new JLabel();
        addressTextField = new PlaceholderTextField();
        new CapitalizeDecorator(addressTextField);
        ilv.applyFreeAddressILV(addressTextField);
        addressTextField.getDocument().addDocumentListener(new OverlayResetDocumentListener(addressTextField));
        // The transliterated field is created from the address field with the address and persist
        // hints, and then gets its own checks and listener.
        localAddressTextField = imb.createIMField(addressTextField, TransliterationHints.ADDRESS, TransliterationHints.PERSIST);
        ilv.applyTransliteratedFreeAddressILV(localAddressTextField);
        localAddressTextField.getDocument().addDocumentListener(new OverlayResetDocumentListener(localAddressTextField));

        addressPanel.setBackground(Color.WHITE);
        addressPanel.setLayout(new AbsoluteLayout());
        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14));
        heading.setForeground(new Color(52, 73, 94));
        // Runs after the heading label has been created and styled, because setMandatory writes
        // its text.
        setMandatory(isMandatory, number);
        addressPanel.add(heading, new AbsoluteConstraints(10, 10, 100, 20));
        addressTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        addressTextField.setBorder(new RoundedBorder()
                .lineColor(IDemoTabUCConstants.GRAY_COLOR)
                .lineThickness(1)
                .rounding(3, 3)
        );
        // The placeholder is the localised text plus a space and the number. For number 2 that is
        // the localised text followed by " 2".
        addressTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.NRI_ADDRESS_PLACEHOLDER.toString())
                + " " + number);

        addressPanel.add(addressTextField, new AbsoluteConstraints(10, 30, 965, 39));

        // The component name joins "Address" and the number, for example "Address2", so each row
        // can be told apart by name.
        addressTextField.setName("Address" + number);

        return addressPanel;
    }
    
    public PlaceholderTextField getaddressTextField() {
        return addressTextField;
    }
    
    public AbstractIMTranslitField getLocalAddressTextField() {
        return localAddressTextField;
    }

    /**
     * Rebuilds the heading text from the bundle on every call. Switching between mandatory and
     * optional therefore never stacks markers. For number 1, the text is the localised label plus
     * " 1", passed through setMandatoryText when mandatory.
     */
    public void setMandatory(boolean isMandatory, int number) {
        String text = enrolRbctx.getMessage(LabelKeysDemoTab.NRI_ADDRESS.toString()) + " " + number;
        heading.setText(isMandatory ? CommonUtilsUC.setMandatoryText(text) : text);
    }
}
