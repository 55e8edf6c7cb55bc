/*
 * Builds the introducer entry: an English full-name combo field and a UID field, with a
 * transliterated twin of each in a second row. PanelBuilder wraps both rows in one labelled panel.
 * Name fields get inline validation and clear their validation overlays as the user edits.
 * Suggestions match options whose full name begins with the typed text. create must run before
 * setEnabled, which toggles the three fields create stores. The transliterated UID field stays
 * local and is linked to the English UID field only through DirectTranslitAssociation.
 */
package in.gov.valberio.ec.ui.enrol.references;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.combo.UidComboField;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.swing.tlit.DirectTranslitAssociation;
import in.gov.valberio.ec.swing.tlit.DirectTranslitField;
import in.gov.valberio.ec.swing.tlit.IMTranslitFieldBuilder;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysRefTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.EidUidFieldBuilder;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.table.TableLayout;
import in.gov.valberio.swing.translit.AbstractIMTranslitField;
import in.gov.valberio.translit.spi.TransliterationHints;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

/**
 * Introducer details view code
 * 
 *
 */
public class IntroducerPanel implements IViewElementComposite {
	
	/**
	 * Resource
	 * 
	 */
	private final IResourceBundleContext rbc;
	/**
	 * Supplies the transliteration locale and is passed to IMTranslitFieldBuilder.
	 */
	private final IUIPreference pref;
	
	/**
	 * Introducer Name field
	 */
	UidComboField introNameField ;
	
	/**
	 * Introducer UID field
	 */
	JFormattedTextField introUidField ;
	
	/**
	 * Transliterated Introducer Name
	 */
	AbstractIMTranslitField locIntroNameField ;
	
	/**
	 * Constructor
	 * 
	 * @param rbc Resource Bundle Context
	 */
	IntroducerPanel( IResourceBundleContext rbc,IUIPreference pref) {
		this.rbc = rbc;
		this.pref=pref;
	}
	
	/**
	 * enrollmentService is used only by the transliteration builder; a single focus handler
	 * instance is shared by all fields.
	 */
	public JComponent create(EnrollmentService enrollmentService) {
	
		// Shared
		InlineValidations ilv = new InlineValidations(rbc);
		IMTranslitFieldBuilder imb = new IMTranslitFieldBuilder(pref, rbc.getLocale().toString(), enrollmentService);
		ScrollToVisibleFocusHandler svfh = new ScrollToVisibleFocusHandler();

		
		//
		// English field
		introNameField = new UidComboField();
		ilv.applyFullNameILV(introNameField);
		
		// update to close any validation exceptions which the user has
		// hopefully corrected
		introNameField.getDocument().addDocumentListener(new OverlayResetDocumentListener(introNameField));
		
		// used to retrieve previous introducers
		introNameField.setOptionHandler(new IntroducerOptionHandler());
		// No popup below four characters: typing "Ram" shows nothing, while "Rama" lists options
		// whose full name starts with "Rama", matched case-sensitively by StringUtils.startsWith.
		introNameField.setMinTextLengthForPopup(4);
		introNameField.setListCellRenderer(new IntroducerListRenderer());
		
		introNameField.addFocusListener(svfh);
		introNameField.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		// Starts disabled until setEnabled(true).
		introNameField.setEnabled(false);
		
		
		// full name - translit
		//
		locIntroNameField = imb.createIMField(introNameField, TransliterationHints.NAME, TransliterationHints.PERSIST);
		ilv.applyTransliteratedFullNameILV(locIntroNameField);
		
		// update to close any validation exceptions which the user has
		// hopefully corrected
		locIntroNameField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locIntroNameField));

		locIntroNameField.addFocusListener(svfh);
		locIntroNameField.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		locIntroNameField.setEnabled(false);
		
		//
		// UID Field
		//

		// UID Field
		introUidField = EidUidFieldBuilder.createUidField();
		introUidField.addFocusListener(svfh);
		introUidField.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		introUidField.setEnabled(false);

		//
		// UID Field (translit)
		//

		// UID field
		DirectTranslitField locIntroUidField = new DirectTranslitField();
		locIntroUidField.setResourceBundleContext(rbc);
		// The locale comes from user preferences, with "hi_IN" passed to the lookup.
		locIntroUidField.setLocale(pref.getTransliterationLocale("hi_IN"));
		locIntroUidField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0F).rounding(3,3));
		// The association is not stored; its constructor receives both UID fields and is what
		// pairs them.
		new DirectTranslitAssociation(locIntroUidField, introUidField);

		//
		// Formatted fields
		//

		double[][] formGuides = new double[][] { { 210, 5, 100 }, { 22 } };

		// English field
		TransparentBox introducerPanel = new TransparentBox(new TableLayout(formGuides));
		introducerPanel.add(introNameField, "0,0,full,full");
		introducerPanel.add(introUidField, "2,0,full,full");

		// Translit field
		TransparentBox locIntroducerPanel = new TransparentBox(new TableLayout(formGuides));
		locIntroducerPanel.add(locIntroNameField, "0,0,full,full");
		locIntroducerPanel.add(locIntroUidField, "2,0,full,full");
		
		// The English box goes under VERIFY_INTRO_NAMEUID and the transliterated box under the
		// literal "label-tlit:verify.intro.nameuid" key.
		return new PanelBuilder().createPanel(
				LabelKeysRefTab.VERIFY_INTRO_NAMEUID.toString(), introducerPanel,
			"label-tlit:verify.intro.nameuid", locIntroducerPanel,false, rbc);
			
	}
	
	/**
	 * Sets shared state
	 * 
	 */
	public void setEnabled(boolean enabled) {
		// locIntroUidField is not toggled here because create keeps it only as a local.
		introNameField.setEnabled(enabled);
		locIntroNameField.setEnabled(enabled);
		introUidField.setEnabled(enabled);
	}
}
