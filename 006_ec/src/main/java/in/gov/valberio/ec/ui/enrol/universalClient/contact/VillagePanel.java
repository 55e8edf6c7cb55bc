/*
 * Builds the village/town row of the contact form. A white absolute-layout panel holds a heading
 * and a placeholder field that starts disabled, and the builder derives a transliterated companion
 * from it. Whether the row is marked mandatory comes from the isNewEnrollment flag given at
 * construction. setMandatory() applies that flag by setting the heading text and building a fresh
 * locale heading. createEnrolment() runs create(), then places the locale heading and a read-only
 * companion in a second column at x 530. create() must run first because setMandatory() writes to
 * the heading it creates.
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

public class VillagePanel implements IDemoTabConstants, IViewElementComposite {

@ExportViewElement(as = "eID_DemoTab_SVtc", using = StandardSwingElementFactory.class)

    private PlaceholderTextField villageTextField; 
    
    /**
     * The transliterated companion is exported under its own id through the transliteration
     * factory.
     */
    @ExportViewElement(as="eID_DemoTab_TVtc", using=IMTranslitElementFactory.class)
    protected AbstractIMTranslitField locVtcField;
    /**
     * Exported under its own id; it is created in create() but never added to either panel.
     */
    @ExportViewElement(as = "eID_DemoTab_LastLocVtc", using = StandardSwingElementFactory.class)
	protected JTextField lastLocVtc; 
    /**
     * Replaced on every setMandatory() call; only the instance current during createEnrolment() is
     * added to a panel.
     */
    private LocaleLabel locHeading;
    /**
     * Kept as a field rather than a local so setMandatory() can rewrite its text after create().
     */
    private JLabel heading;
    private IResourceBundleContext enrolRbctx; 
    private IMTranslitFieldBuilder imb;
    /**
     * Final and fixed at construction, so the mandatory marking create() applies cannot change
     * between calls.
     */
    private final boolean isNewEnrollment;


    VillagePanel(IResourceBundleContext enrolRbctx,IMTranslitFieldBuilder imb,boolean isNewEnrollment) {
    
       this.enrolRbctx = enrolRbctx;
       this.imb=imb;
       this.isNewEnrollment = isNewEnrollment;
    }


    public JComponent create() {
        JPanel villagePanel  = new JPanel();
        heading=new JLabel();
        InlineValidations ilv = new InlineValidations(enrolRbctx);
        villageTextField = new PlaceholderTextField();
        villagePanel.setBackground(Color.WHITE);
        villagePanel.setLayout(new AbsoluteLayout());
        
        
        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        heading.setForeground(new Color(52, 73, 94));
        villagePanel.add(heading, new AbsoluteConstraints(10, 10, 200, 20));
        
        villageTextField.setFont(CommonUtilsUC.regularFont
                .deriveFont(Font.PLAIN, 14f));
        villageTextField
                .setBorder(new RoundedBorder().lineColor(
                        "#cccccc")
                        .lineThickness(1.0f).rounding(3, 3));
        villageTextField.setPlaceholder(enrolRbctx
                .getMessage(LabelKeysDemoTab.ENTER_VILLAGE.toString()));
    	// The typed village field starts disabled, so nothing in this class lets the user type
    	// into it.
    	villageTextField.setEnabled(false);
        villagePanel.add(villageTextField, new AbsoluteConstraints(10, 30, 480, 39));
        // The companion gets transliterated free-address validation; the base field gets no
        // validation here.
        locVtcField = imb.createIMField(villageTextField, TransliterationHints.ADDRESS, TransliterationHints.PERSIST);
        ilv.applyTransliteratedFreeAddressILV(locVtcField);
        

        locVtcField.getDocument().addDocumentListener(
                new OverlayResetDocumentListener(locVtcField));
       lastLocVtc=new JTextField();
      	// Must come after heading is created, since setMandatory() calls heading.setText().
      	setMandatory(isNewEnrollment);
     
        
        return villagePanel;
    }

    public JComponent createEnrolment() {

    	JPanel villagePanel =(JPanel) create();
    	
    	// Builds a new locHeading, which is the instance added on the next line; the one built
    	// inside create() is dropped.
    	setMandatory(isNewEnrollment);
    	villagePanel.add(locHeading, new AbsoluteConstraints(530, 10, -1, 20));
    	
  
    	// Uses the locale heading's font family so the companion shows its script at 14 pt.
    	locVtcField.setFont(new Font(locHeading.getFont().getName(), Font.PLAIN, 14));
        // In enrolment layout the companion is read-only, and the typed field stays disabled from
        // create().
        locVtcField.setEditable(false);
        locVtcField.setBorder(
                new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
       villagePanel.add(locVtcField,new AbsoluteConstraints(530, 30, 470, 39));
 
        
        return villagePanel;
    }
    
    public JTextField getVillageTextField() {
        return this.villageTextField;
    }
    
    public JTextField getLocVtcField() {
        return this.locVtcField;
    }
    


  	/**
  	 * With true, the heading text goes through CommonUtilsUC.setMandatoryText and the locale label
  	 * comes from createLocalUCenrolMandatory. With false, both stay plain. A label already on a
  	 * panel is not swapped out by later calls.
  	 */
  	public void setMandatory  (boolean isMandatory) {
  		 locHeading = isMandatory ? new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrolMandatory("label-tlit:addr.vtc")
                 : new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrol("label-tlit:addr.vtc");
  		 
  	 String text = enrolRbctx.getMessage(LabelKeysDemoTab.VILLAGE.toString());
         heading.setText(isMandatory?  CommonUtilsUC.setMandatoryText(text):text);
   
         }
      
}
