/*
 * Builds the name rows of a demographics form. Each row pairs a Latin-script text field with a
 * transliterated local-language field produced from it. Both fields get capitalisation, inline
 * validation, auto-suggest and an overlay-reset listener. create builds the current full-name
 * pair. The two createNewName variants build a disabled new-name pair plus an edit checkbox. Built
 * components are kept in protected fields, so setEnabled and other callers can reach them only
 * after the matching create method has run.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.swing.tlit.IMTranslitFieldBuilder;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.AutoSuggestDecorator;
import in.gov.valberio.swing.CapitalizeDecorator;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.translit.AbstractIMTranslitField;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.Font;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JTextField;

public class NamePanel implements IViewElementComposite {

	/**
	 * Both values come from the constructor and are reused by every create method for validation
	 * messages, labels, locale and transliteration settings.
	 */
	private final IResourceBundleContext rbCtxt;
	private final IUIPreference uiPref;
    /**
     * Full Name
     */
    protected JTextField fullNameField;
    /**
     * Full Name in Local Language (Transliterated)
     */
    protected AbstractIMTranslitField locFullNameField;
    /**
     * New Name
     */
    protected JTextField newNameField;
    /**
     * New Name in Local Language (Transliterated)
     */
    protected AbstractIMTranslitField locNewNameField;
    
    /**
     * Checkbox returned by ViewUtils.createEditLabel; it is assigned only by the createNewName
     * methods and stays null until one of them runs.
     */
    protected JCheckBox nameCorrOpt;
    
    public NamePanel(IResourceBundleContext rbc, IUIPreference pref) {
    	this.rbCtxt = rbc;
    	this.uiPref = pref;
    }
    
    /**
     * When isOnlineUpdate is true, the fonts are resized and a different PanelBuilder overload is
     * used. Otherwise the same overload is called with an extra true argument. Each call replaces
     * both full-name fields.
     */
    public JComponent create(boolean isOnlineUpdate, EnrollmentService enrollmentService) {
    	
    	InlineValidations ilv = new InlineValidations(rbCtxt);
        fullNameField = new JTextField();
        //restrict caps 
        new CapitalizeDecorator(fullNameField);
        ilv.applyFullNameILV(fullNameField);
        new AutoSuggestDecorator(fullNameField).name("fullName");
        
        // Added to the field's current document, so the field must keep this document for the
        // listener to fire.
        fullNameField.getDocument().addDocumentListener(new OverlayResetDocumentListener(fullNameField));

        IMTranslitFieldBuilder imb = new IMTranslitFieldBuilder(uiPref, rbCtxt.getLocale().toString(), enrollmentService);
        
        // The local field is tied to fullNameField as its source and uses the NAME and PERSIST
        // hints. The locale string passed to the builder comes from the resource context.
        locFullNameField = imb.createIMField(fullNameField, TransliterationHints.NAME, TransliterationHints.PERSIST);

        ilv.applyTransliteratedFullNameILV(locFullNameField);
        locFullNameField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locFullNameField));
        if(isOnlineUpdate){
        	// Only the size changes: the existing font family is kept, with 12 points for the
        	// Latin field and 15 for the local field.
        	fullNameField.setFont(new Font(fullNameField.getFont().getName(), Font.PLAIN, 12));
        	locFullNameField.setFont(new Font(locFullNameField.getFont().getName(), Font.PLAIN, 15));
        	return new PanelBuilder().createPanel(LabelKeysDemoTab.NAME.toString(), fullNameField, "label-tlit:demotab.name", locFullNameField, rbCtxt);
        }
        return new PanelBuilder().createPanel(LabelKeysDemoTab.NAME.toString(), fullNameField, "label-tlit:demotab.name", locFullNameField, true, rbCtxt);
    }

    /**
     * Both new-name fields start disabled. nameCorrOpt is created on either path but is placed in
     * the panel only on the offline path. The online path uses a plain label key instead and
     * passes isUpdate through to the builder.
     */
    JComponent createNewName(boolean isOnlineUpdate, boolean isUpdate, EnrollmentService enrollmentService) {
        InlineValidations ilv = new InlineValidations(rbCtxt);
        newNameField = new JTextField();
        newNameField.setEnabled(false);
        
     // this is to restrict caps
        new CapitalizeDecorator(newNameField);
        ilv.applyFullNameILV(newNameField);
        new AutoSuggestDecorator(newNameField).name("fullName");
        newNameField.getDocument().addDocumentListener(new OverlayResetDocumentListener(newNameField));

        IMTranslitFieldBuilder imb = new IMTranslitFieldBuilder(uiPref, rbCtxt.getLocale().toString(), enrollmentService);
        locNewNameField = imb.createIMField(newNameField, TransliterationHints.NAME, TransliterationHints.PERSIST);
        ilv.applyTransliteratedFullNameILV(locNewNameField);
        locNewNameField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locNewNameField));
        locNewNameField.setEnabled(false);

        nameCorrOpt = ViewUtils.createEditLabel(LabelKeysDemoTab.NAME_NEW.toString(), 2, rbCtxt);

        if(isOnlineUpdate){
        	newNameField.setFont(new Font(newNameField.getFont().getName(), Font.PLAIN, 12));
        	locNewNameField.setFont(new Font(locNewNameField.getFont().getName(), Font.PLAIN, 15));
        	return new PanelBuilder().createPanel(LabelKeysDemoTab.NAME_NEW.toString(), newNameField, new LocaleLabel(rbCtxt, "label-tlit:demotab.name.new"), locNewNameField, rbCtxt, isUpdate);
        }
        return new PanelBuilder().createPanel(nameCorrOpt, newNameField, new LocaleLabel(rbCtxt, "label-tlit:demotab.name.new"), locNewNameField, rbCtxt);
    }
    
    /**
     * Builds the same controls as the offline path of the three-argument overload and overwrites
     * the same fields.
     */
    JComponent createNewName(EnrollmentService enrollmentService) {
        InlineValidations ilv = new InlineValidations(rbCtxt);
        newNameField = new JTextField();
        newNameField.setEnabled(false);
        
     // this is to restrict caps
        new CapitalizeDecorator(newNameField);
        ilv.applyFullNameILV(newNameField);
        new AutoSuggestDecorator(newNameField).name("fullName");
        newNameField.getDocument().addDocumentListener(new OverlayResetDocumentListener(newNameField));

        IMTranslitFieldBuilder imb = new IMTranslitFieldBuilder(uiPref, rbCtxt.getLocale().toString(), enrollmentService);
        locNewNameField = imb.createIMField(newNameField, TransliterationHints.NAME, TransliterationHints.PERSIST);
        ilv.applyTransliteratedFullNameILV(locNewNameField);
        locNewNameField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locNewNameField));
        locNewNameField.setEnabled(false);

        nameCorrOpt = ViewUtils.createEditLabel(LabelKeysDemoTab.NAME_NEW.toString(), 2, rbCtxt);

        return new PanelBuilder().createPanel(nameCorrOpt, newNameField, new LocaleLabel(rbCtxt, "label-tlit:demotab.name.new"), locNewNameField, rbCtxt);
    }

    /**
     * Toggles only the full-name pair; the new-name pair is untouched. create must have run first,
     * or the null fields throw.
     */
    public void setEnabled(boolean enable) {
    	fullNameField.setEnabled(enable);
        locFullNameField.setEnabled(enable);
    }
}
