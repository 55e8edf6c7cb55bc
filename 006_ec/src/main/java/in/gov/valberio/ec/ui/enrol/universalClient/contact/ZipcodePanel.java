/*
 * Builds the zipcode/country row of the contact form. The left column holds a heading and a
 * placeholder zipcode field. The right column holds a country label, marked mandatory by default,
 * and an empty combo box. The builder derives two transliterated companions that are never added
 * to the panel. One comes from the zipcode field; the other comes from tempCountryName, a text
 * field that is also kept off the panel. Only the zipcode field is exported as a view element.
 * Everything except tempCountryName is assigned in create(), so create() must run before
 * setMandatory() or the other getters.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.contact;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.model.Country;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.swing.tlit.IMTranslitFieldBuilder;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.translit.AbstractIMTranslitField;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.Color;
import java.awt.Font;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ZipcodePanel implements IViewElementComposite {

	@ExportViewElement(as = "eID_DemoTab_Zip", using = StandardSwingElementFactory.class)
	protected PlaceholderTextField zipcodeTextField;
	/**
	 * Derived from zipcodeTextField in create(); reachable only through its getter, never shown on
	 * the panel.
	 */
	protected AbstractIMTranslitField localZipcodeTextField;
	/**
	 * Derived from tempCountryName rather than from the combo box, so it follows whatever text is
	 * written into that hidden field.
	 */
	protected AbstractIMTranslitField localCountryTextField;
	protected JComboBox<Country> countryList;
	/**
	 * Initialised at construction, unlike the other fields, so getTempCountryName() is non-null
	 * before create() and the same instance is reused by every create() call.
	 */
	private JTextField tempCountryName = new JTextField();

	private IResourceBundleContext enrolRbctx;
	private IMTranslitFieldBuilder imb;
	/**
	 * Kept as a field so setMandatory() can relabel it after create().
	 */
	private JLabel countryLabel;
	

	ZipcodePanel(IResourceBundleContext enrolRbctx, IMTranslitFieldBuilder imb) {
		this.enrolRbctx = enrolRbctx;
		this.imb = imb;

	}

	public JComponent create() {
		InlineValidations ilv = new InlineValidations(enrolRbctx);
		JPanel zipcodePanel = new JPanel();
		JLabel heading = new JLabel();

		zipcodeTextField = new PlaceholderTextField();
		// This row also puts the overlay reset listener on the typed field itself, not just on the
		// companion.
		zipcodeTextField.getDocument()
				.addDocumentListener(new OverlayResetDocumentListener(zipcodeTextField));

		localZipcodeTextField = imb.createIMField(zipcodeTextField, TransliterationHints.ADDRESS,
				TransliterationHints.PERSIST);
		// The zipcode companion is checked with the transliterated full-name validation rather
		// than an address one.
		ilv.applyTransliteratedFullNameILV(localZipcodeTextField);
		localZipcodeTextField.getDocument()
				.addDocumentListener(new OverlayResetDocumentListener(localZipcodeTextField));

		// The country companion's source field is never placed on the panel.
		localCountryTextField = imb.createIMField(tempCountryName, TransliterationHints.ADDRESS,
				TransliterationHints.PERSIST);
		localCountryTextField.getDocument()
				.addDocumentListener(new OverlayResetDocumentListener(localCountryTextField));

		countryLabel = new JLabel();
		// Created with no items; this class never fills it.
		countryList = new JComboBox<>();
		zipcodePanel.setBackground(Color.WHITE);
		zipcodePanel.setLayout(new AbsoluteLayout());

		heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
		heading.setForeground(new Color(52, 73, 94));
		heading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.ZIPCODE.toString()));
		zipcodePanel.add(heading, new AbsoluteConstraints(10, 10, 150, 20));

		zipcodeTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
		zipcodeTextField.setBorder(new RoundedBorder().lineColor("#cccccc")
				.lineThickness(1.0f).rounding(3, 3));
		zipcodeTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.ENTER_ZIPCODE.toString()));
		zipcodePanel.add(zipcodeTextField, new AbsoluteConstraints(10, 30, 480, 39));

		countryLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
		countryLabel.setForeground(new Color(52, 73, 94));
		// The country label starts with mandatory marking, and setMandatory(false) is the only way
		// here to clear it.
		countryLabel.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.COUNTRY.toString())));
		zipcodePanel.add(countryLabel, new AbsoluteConstraints(519, 10, 150, 20));

		// The focus handler and the property-change handler below are attached once per create()
		// to this new combo box instance.
		countryList.addFocusListener(new ScrollToVisibleFocusHandler());
		countryList.setBorder(new RoundedBorder().lineColor("#cccccc")
				.lineThickness(1.0f).rounding(3, 3));
		countryList.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		countryList.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
		// A fixed component name is set on the combo box regardless of locale.
		countryList.setName("Country");
		zipcodePanel.add(countryList, new AbsoluteConstraints(519, 30, 480, 40));

		return zipcodePanel;
	}

	
	 /**
	  * Changes only the country label text. For example, true gives setMandatoryText(country
	  * message) and false gives the bare message. Throws if called before create() assigns
	  * countryLabel.
	  */
	 public void setMandatory  (boolean isMandatory) {
	        
	        String text = enrolRbctx.getMessage(LabelKeysDemoTab.COUNTRY.toString());
	        countryLabel.setText(isMandatory?  CommonUtilsUC.setMandatoryText(text):text);        
	     
	    }
	        
	 
	

	public PlaceholderTextField getzipcodeTextField() {
		return this.zipcodeTextField;
	}

	public JComboBox<Country> getCountryListComboBox() {
		return this.countryList;
	}
	
    public AbstractIMTranslitField getLocalZipcodeTextField() {
        return this.localZipcodeTextField;
    }
    
    public AbstractIMTranslitField getLocalCountryTextField() {
        return this.localCountryTextField;
    }
    
    /**
     * Returns the hidden source field that localCountryTextField was derived from.
     */
    public JTextField getTempCountryName() {
        return this.tempCountryName;
    }
}
