/*
 * Builds the care-of row of the demographics form: a Latin-script text field and a transliterated
 * twin field that is created from it, shown side by side under one label pair. Both create methods
 * build fresh widgets, store them in the two exported fields, apply capitalisation, inline
 * validation and overlay-reset listeners, and hand them to PanelBuilder. The first method's flag
 * picks between a compact online layout with smaller fonts and a keyed label, and a layout with a
 * fixed "C/O" label. The second method always produces that second layout.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.swing.tlit.IMTranslitFieldBuilder;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.CapitalizeDecorator;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.translit.AbstractIMTranslitField;
import in.gov.valberio.swing.translit.IMTranslitElementFactory;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class CareOfPanel implements IViewElementComposite {


    private final IResourceBundleContext rbc;
    private final IUIPreference uiPref;

    /**
     * Published to the view framework under this id. Each create call replaces the field, so the
     * exported reference is always the field of the panel built most recently.
     */
    @ExportViewElement(as="eID_DemoTab_CareOf", using=StandardSwingElementFactory.class)
    JTextField careOfField;

    @ExportViewElement(as="eID_DemoTab_TCareOf", using=IMTranslitElementFactory.class)

    AbstractIMTranslitField locCareOfField;

    CareOfPanel(IResourceBundleContext rbc, IUIPreference uiPref) {
        this.rbc = rbc;
        this.uiPref = uiPref;
    }

    /**
     * Returns the care-of panel. isOnline selects the layout and font sizes, isUpdate is only
     * forwarded to PanelBuilder on the online path, and enrollmentService is used only to build
     * the transliteration field builder.
     */
    public JComponent create(boolean isOnline, boolean isUpdate,EnrollmentService enrollmentService) {
        careOfField = new JTextField();
        InlineValidations ilv = new InlineValidations(rbc);
        // The builder receives the resource context's locale as a string, so the transliterated
        // field follows the current UI locale.
        IMTranslitFieldBuilder imb = new IMTranslitFieldBuilder(uiPref, rbc.getLocale().toString(),enrollmentService);

        new CapitalizeDecorator(careOfField);
        // Validation is set up as for a full name, with the argument 60, before the twin field is
        // derived from this field.
        ilv.applyFullNameILV(careOfField, 60);
        careOfField.getDocument().addDocumentListener(new OverlayResetDocumentListener(careOfField));
        // The field starts disabled, and so does its twin below.
        careOfField.setEnabled(false);

        // The transliterated field is made from careOfField with the NAME and PERSIST hints, so it
        // is tied to the Latin field built above and must be created after it.
        locCareOfField = imb.createIMField(careOfField, TransliterationHints.NAME, TransliterationHints.PERSIST);
        ilv.applyTransliteratedFullNameILV(locCareOfField, 60);
        locCareOfField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locCareOfField));
        locCareOfField.setEnabled(false);

        // Online layout: fixed font sizes of 12 for Latin text and 15 for the local script. Each
        // keeps its current font family.
        if(isOnline){

            Font font = careOfField.getFont();
            careOfField.setFont(new Font(font.getName(), Font.PLAIN, 12));

            Font fontLoc = locCareOfField.getFont();
            locCareOfField.setFont(new Font(fontLoc.getName(), Font.PLAIN, 15));

            // In the online layout the left label comes from the CO label key rather than a
            // literal, and isUpdate is passed through to PanelBuilder.
            return new PanelBuilder().createPanel(LabelKeysDemoTab.CO.toString(),
                        careOfField,
                        new LocaleLabel(rbc, "label-tlit:addr.careof"), locCareOfField,
                        rbc,isUpdate);

        }

        // Default layout, with a literal "C/O" label for the Latin field and a localized label for
        // the transliterated one.
        return new PanelBuilder().createPanel(
            new JLabel("C/O"),
            careOfField,
            new LocaleLabel(rbc, "label-tlit:addr.careof"),
            locCareOfField,
            rbc);
    }




    /**
     * Matches the non-online path of the three-argument create: the same widgets, validation and
     * disabled state, and the same "C/O" panel, with no font changes.
     */
    public JComponent create(EnrollmentService enrollmentService) {
        careOfField = new JTextField();
        InlineValidations ilv = new InlineValidations(rbc);
        IMTranslitFieldBuilder imb = new IMTranslitFieldBuilder(uiPref, rbc.getLocale().toString(),enrollmentService);

        new CapitalizeDecorator(careOfField);
        ilv.applyFullNameILV(careOfField, 60);
        careOfField.getDocument().addDocumentListener(new OverlayResetDocumentListener(careOfField));
        careOfField.setEnabled(false);

        locCareOfField = imb.createIMField(careOfField, TransliterationHints.NAME, TransliterationHints.PERSIST);

        ilv.applyTransliteratedFullNameILV(locCareOfField, 60);
        locCareOfField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locCareOfField));
        locCareOfField.setEnabled(false);

        return new PanelBuilder().createPanel(
                new JLabel("C/O"),
            careOfField,
            new LocaleLabel(rbc, "label-tlit:addr.careof"),
            locCareOfField,
            rbc);
    }



}
