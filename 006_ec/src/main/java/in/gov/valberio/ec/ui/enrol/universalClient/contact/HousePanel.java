/*
 * Builds the house-address row of the contact form. create() gives a white panel with a heading
 * and a house field that has free-address checks, and derives a local-language field from it.
 * createEnrolment() calls create() and then adds a local heading and the local field in a second
 * column at x 530, so the source and local entries sit side by side. setEditable() and the getters
 * need create() to have run, since they use fields that it assigns.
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

public class HousePanel implements IDemoTabConstants, IViewElementComposite {
    /**
     * Replaced on each create() call, including the one inside createEnrolment(); the getters
     * return the latest instance.
     */
    @ExportViewElement(as = "eID_DemoTab_House", using = StandardSwingElementFactory.class)
    private PlaceholderTextField houseTextField;

    @ExportViewElement(as = "eID_DemoTab_THouse", using = IMTranslitElementFactory.class)
    protected AbstractIMTranslitField locHouseField;

    private final IResourceBundleContext enrolRbctx;
    private IMTranslitFieldBuilder imb;

    HousePanel(IResourceBundleContext enrolRbctx, IMTranslitFieldBuilder imb) {
        this.enrolRbctx = enrolRbctx;
        this.imb = imb;
    }

    /**
     * The local field is built and validated here but is only placed on a panel by
     * createEnrolment().
     */
    public JComponent create() {
        JPanel housePanel = new JPanel();
        JLabel heading = new JLabel();
        InlineValidations ilv = new InlineValidations(enrolRbctx);
        houseTextField = new PlaceholderTextField();
        housePanel.setBackground(Color.WHITE);
        housePanel.setLayout(new AbsoluteLayout());
        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14.0f));
        heading.setForeground(new Color(52, 73, 94));
        heading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.HOUSE.toString()));
        housePanel.add(heading, new AbsoluteConstraints(10, 10, 300, 20));
        houseTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14.0f));
        houseTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));
        houseTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.ENTER_DETAIL.toString()));
        housePanel.add(houseTextField, new AbsoluteConstraints(10, 30, 480, 39));
        ilv.applyFreeAddressILV(houseTextField);
        // Derived from the source field with the ADDRESS and PERSIST hints. It then gets its own
        // transliterated checks and a listener bound to its document.
        locHouseField = imb.createIMField(houseTextField, TransliterationHints.ADDRESS, TransliterationHints.PERSIST);
        ilv.applyTransliteratedFreeAddressILV(locHouseField);
        locHouseField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locHouseField));
        return housePanel;
    }

    /**
     * Reuses create(), so each call makes new source and local fields and replaces the ones held
     * before. The first column spans x 10 to 490 and the local column x 530 to 1000.
     */
    public JComponent createEnrolment() {
        JPanel housePanel = (JPanel) create();
        LocaleLabel heading = CommonUtilsUC.createLocalUC(enrolRbctx, "label-tlit:addr.house");
        housePanel.add(heading, new AbsoluteConstraints(530, 10, -1, 20));
        // The font family comes from the local heading, at 14pt plain, so the local text matches
        // the label's typeface.
        locHouseField.setFont(new Font(heading.getFont().getName(), Font.PLAIN, 14));
        locHouseField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));
        housePanel.add(locHouseField, new AbsoluteConstraints(530, 30, 470, 39));
        return housePanel;
    }

    /**
     * Locks or unlocks the source field and its local counterpart together.
     */
    public void setEditable(boolean enable) {
        houseTextField.setEditable(enable);
        locHouseField.setEditable(enable);
    }

    public JTextField getHouseTextField() {
        return houseTextField;
    }

    public JTextField getLocalHouse() {
        return locHouseField;
    }
}
