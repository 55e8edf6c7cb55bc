/*
 * Builds the street row of the contact form. It is a white panel with absolute layout, holding a
 * heading and a rounded placeholder field for typed street text, plus a transliterated companion
 * field that the builder derives from that field. Inline validations are attached to both fields.
 * create() assigns both fields, so it must run before createEnrolment(), setEditable() or the
 * getters. createEnrolment() reuses create() and adds a second column at x 530 that holds a locale
 * heading and the companion field.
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

public class StreetPanel implements IDemoTabConstants, IViewElementComposite {

/**
 * Exported under its view id through the standard element factory; null until create() runs.
 */
@ExportViewElement(as = "eID_DemoTab_Street", using = StandardSwingElementFactory.class)

    private PlaceholderTextField streetTextField;
 
    /**
     * The companion field is exported through the transliteration element factory, so it is bound
     * separately from the typed field.
     */
    @ExportViewElement(as="eID_DemoTab_TStreet", using=IMTranslitElementFactory.class)
    protected AbstractIMTranslitField locStreetField;    

    private final IResourceBundleContext enrolRbctx;
    private IMTranslitFieldBuilder imb;
    

    /**
     * Only stores the context and builder; no component is built until create().
     */
    StreetPanel(IResourceBundleContext enrolRbctx,IMTranslitFieldBuilder imb) {
        this.enrolRbctx = enrolRbctx;
        this.imb=imb;
        
    }


    public JComponent create() {
        JPanel streetPanel  = new JPanel();
        JLabel heading =new JLabel();
        InlineValidations ilv = new InlineValidations(enrolRbctx);
        // A new field is made on each create() call, which replaces the exported field and,
        // further down, its companion.
        streetTextField = new PlaceholderTextField();
        
        streetPanel.setBackground(Color.WHITE);

        streetPanel.setLayout(new AbsoluteLayout());
        
        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        heading.setForeground(new Color(52, 73, 94));
        heading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.STREET.toString()));
        streetPanel.add(heading, new AbsoluteConstraints(10, 10, 200, 20));
        
        streetTextField.setFont(CommonUtilsUC.regularFont
                .deriveFont(Font.PLAIN, 14f));
        streetTextField
                .setBorder(new RoundedBorder().lineColor(
                        "#cccccc")
                        .lineThickness(1.0f).rounding(3, 3));
        streetTextField.setPlaceholder(enrolRbctx
                .getMessage(LabelKeysDemoTab.ENTER_DETAIL.toString()));
        streetPanel.add(streetTextField, new AbsoluteConstraints(10, 30, 480, 39));
        
        // The typed field gets free-address validation, and the companion gets the transliterated
        // variant once it exists.
        ilv.applyFreeAddressILV(streetTextField);
        // The companion is derived from streetTextField, so it must be created after that field.
        locStreetField = imb.createIMField(streetTextField, TransliterationHints.ADDRESS, TransliterationHints.PERSIST);
        ilv.applyTransliteratedFreeAddressILV(locStreetField);
        

        locStreetField.getDocument().addDocumentListener(
                new OverlayResetDocumentListener(locStreetField));

     
        
        return streetPanel;
    }

    public JComponent createEnrolment() {

    	// The cast holds because create() always returns the JPanel it built.
    	JPanel streetPanel =(JPanel) create();
    	
    	LocaleLabel heading = CommonUtilsUC.createLocalUC(enrolRbctx, "label-tlit:addr.street");
    	
    	// A width of -1 lets AbsoluteLayout use the label's preferred width, so the localized
    	// heading is not clipped.
    	streetPanel.add(heading, new AbsoluteConstraints(530, 10, -1, 20));
    	
  
    	// Takes the font family from the locale heading so the companion field renders in the same
    	// script face at 14 pt.
    	locStreetField.setFont(new Font(heading.getFont().getName(), Font.PLAIN, 14));
        locStreetField.setBorder(
                new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
       // The companion is placed on a panel only here; after a plain create() it exists but is not
       // shown.
       streetPanel.add(locStreetField,new AbsoluteConstraints(530, 30, 470, 39));
 
        return streetPanel;
    }
    
    /**
     * Toggles both fields together and needs create() to have run, otherwise both fields are null.
     */
    public void setEditable(boolean enable) {
    	streetTextField.setEditable(enable);
    	locStreetField.setEditable(enable);
     
    }
    
    public JTextField getStreetTextField() {
        return this.streetTextField;
    }
    
    /**
     * Returns the transliterated companion typed as a plain JTextField.
     */
    public JTextField getLocalStreet() {
        return this.locStreetField;
    }
}
