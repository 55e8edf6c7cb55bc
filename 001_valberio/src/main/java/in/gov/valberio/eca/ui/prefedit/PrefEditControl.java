/*
 * Loads and saves the preference editor's settings. These are the local-language locale and
 * localize flag, kept through IClientUIPreference and also sent to the OUC data store, and the
 * English and local-language labels of four address fields, kept in properties files under ./conf.
 * The three handlers share no state except the injected collaborators, which must be set before
 * any event arrives. Selecting the tab fills the view from the preference and both label files,
 * and the language save stores the locale and flag. The form save merges the English labels into
 * one shared file and rewrites the per-locale file for the selected locale.
 */
package in.gov.valberio.eca.ui.prefedit;

import in.gov.valberio.ec.escapi.LocalisationInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStoreAware;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteScaffold;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.litef.widgets.ComboElement;
import in.gov.valberio.litef.widgets.LabelElement;
import in.gov.valberio.swing.combo.DropDownItem;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Map;
import java.util.Properties;

import javax.swing.JOptionPane;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PrefEditControl implements IOnScreenDisplayAware, IPreferenceStoreAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(PrefEditControl.class);

    /**
     * Filled once at class load from the same local-languages resource that the view's language
     * combo uses.
     */
    private static final Properties LOCALE_OPTIONS = new Properties();
    
    /**
     * Holds the English labels of the enrolment client's local-language fields ("label-tlit:" keys),
     * among them the address labels edited here. It is read when the tab is selected; on save the
     * address labels are set in it and its other labels are kept.
     */
    private static final String ENROL_LABELS_XTRN = "./conf/label-tlit-xtrn.properties";
    
    /**
     * Prefix of the per-locale label files: an underscore, the locale key and ".properties" are
     * appended, so locale hi_in gives ./conf/label-tlit-xtrn_hi_in.properties. onDemoTabPrefSave
     * writes these files as UTF-8.
     */
    private static final String TRANSLIT_LABELS_XTRN = "./conf/label-tlit-xtrn";
    
    static {
        ClassLoader cl   = PrefEditViewPeer.class.getClassLoader();
        InputStream is   = cl.getResourceAsStream("res/eca/local-languages.properties");
        try {
            // A missing resource or a read failure is logged and leaves the map empty, so class
            // loading does not fail.
            LOCALE_OPTIONS.load(is);
            is.close();
        } catch (Exception exep) {
            LOGGER.error("unable to load locale options", exep);
        }
    }

    /**
     * Set by populateOnScreenDisplay. Every handler uses it to find views and scaffolds and the
     * owner window of dialogs.
     */
    private IOnScreenDisplay osd;

    /**
     * Source and sink of the transliteration locale and the localize flag.
     */
    private IClientUIPreference cuiPref;
    
    private IPreferenceStore prefStore;
    
    /**
     * Receives the LocalisationInfo on a language save. Its IOException and its
     * StationInfoStoreException each lead to a different error dialog.
     */
    private IOucDataStore oucDataStore;

    public void populateOnScreenDisplay(IOnScreenDisplay osd) {
        this.osd = osd;
        LOGGER.debug("on screen display set");
    }
    
    public void setPreferenceStore(IPreferenceStore store) {
        this.prefStore = store;
        LOGGER.debug("preference store set");
    }

    public void setClientUIPreference(IClientUIPreference pref) {
        this.cuiPref = pref;
    }

    public void setOucDataStore(IOucDataStore oucDataStore) {
        this.oucDataStore = oucDataStore;
    }
    
    @EventHandler(name = IPrefEditConstants.HID_PREF_EDIT_SELECT, method = "actionPerformed")
    public void onPrefEditSelect(ILiteEvent evt) {
        LOGGER.debug("preferences edit tab selected");
        // The event's scaffold ID is recomposed to address the prefEditView scaffold, whose view
        // holds the exported widgets.
        String scafId = osd.recompose(evt.getScaffoldId(), "prefEditView");
        String viewId = osd.getScaffold(scafId).getViewId();
        ILiteView view = osd.getView(viewId);
        Map<String, IViewElement> eMap = view.getElementMap();

        ComboElement langSel = (ComboElement)eMap.get(IPrefEditConstants.EID_PREF_EDIT_LANGSEL);
        LabelElement langName = (LabelElement)eMap.get(IPrefEditConstants.EID_PREF_EDIT_LANGNAME);

        @SuppressWarnings("unchecked")
        ArrayList<DropDownItem> options = (ArrayList<DropDownItem>)langSel.get("options");
        LOGGER.debug("available locales: " + options);

        String currLocale = cuiPref.getTransliterationLocale("xxx");
        LOGGER.debug("current locale: " + currLocale);

        // Selects the combo option whose key equals the stored locale, ignoring case. If no key
        // matches, nothing is set, and the combo and the language-name label keep their earlier
        // state.
        for (DropDownItem option: options) {
            if (StringUtils.equalsIgnoreCase(currLocale, option.getKey())) {
                langSel.set("selectedItem", option);
                // The label gets the option's value, while the preference stores the option's key.
                langName.set("text",  option.getValue());
                break;
            }
        }
        // The localize flag reads as false when none is stored.
        boolean localizeFlag = cuiPref.getApplicationLocalize(false);
        eMap.get(IPrefEditConstants.EID_PREF_EDIT_LOCALIZE).set("setSelected", localizeFlag);
        
        // A missing or unreadable file only logs a warning, and the four English fields then show
        // empty strings.
        Properties langProps = new Properties();
        try {
            FileInputStream fis = new FileInputStream(new File(ENROL_LABELS_XTRN));
            langProps.load(fis);
            fis.close();
        } catch (Exception exep) {
            LOGGER.warn("xtrn field labels not loaded");
        }
        String houseLabel = langProps.getProperty("addr.house", "");
        String streetLabel = langProps.getProperty("addr.street", "");
        String landmarkLabel = langProps.getProperty("addr.landmark", "");
        String localityLabel = langProps.getProperty("addr.locality", "");
        
        eMap.get(IPrefEditConstants.EID_PREF_EDIT_HOUSE).set("text", houseLabel);
        eMap.get(IPrefEditConstants.EID_PREF_EDIT_STREET).set("text", streetLabel);
        eMap.get(IPrefEditConstants.EID_PREF_EDIT_LANDMARK).set("text", landmarkLabel);
        eMap.get(IPrefEditConstants.EID_PREF_EDIT_LOCALITY).set("text", localityLabel);
        
        langProps = new Properties();
        try {
        	// Local labels come from the file of the stored locale, not of the combo's selection.
        	// For example, a stored hi_in reads ./conf/label-tlit-xtrn_hi_in.properties.
        	FileInputStream fis = new FileInputStream(new File(TRANSLIT_LABELS_XTRN+"_"+currLocale+".properties"));
        	langProps.load(fis);
        	fis.close();
        } catch (Exception exep) {
            LOGGER.warn("xtrn translit field labels not loaded"+exep.getMessage());
        }
        String locHouseLabel = langProps.getProperty("addr.house", "");
        String locStreetLabel = langProps.getProperty("addr.street", "");
        String locLandmarkLabel = langProps.getProperty("addr.landmark", "");
        String locLocalityLabel = langProps.getProperty("addr.locality", "");
        // Properties.load reads bytes as ISO-8859-1, but onDemoTabPrefSave writes this file as
        // UTF-8. Turning each value back into its ISO-8859-1 bytes and decoding those as UTF-8
        // restores the original characters. The Java platform must support both charsets.
        try {
			locHouseLabel = new String(locHouseLabel.getBytes("ISO-8859-1"), "UTF-8");
			locStreetLabel = new String(locStreetLabel.getBytes("ISO-8859-1"), "UTF-8");
			locLandmarkLabel = new String(locLandmarkLabel.getBytes("ISO-8859-1"), "UTF-8");
			locLocalityLabel = new String(locLocalityLabel.getBytes("ISO-8859-1"), "UTF-8");
		} catch (UnsupportedEncodingException exep) {
			 LOGGER.debug("unable to convert label to UTF8", exep);
		}
        eMap.get(IPrefEditConstants.EID_PREF_EDIT_LOC_HOUSE).set("textDirect", locHouseLabel);
        eMap.get(IPrefEditConstants.EID_PREF_EDIT_LOC_STREET).set("textDirect", locStreetLabel);
        eMap.get(IPrefEditConstants.EID_PREF_EDIT_LOC_LANDMARK).set("textDirect", locLandmarkLabel);
        eMap.get(IPrefEditConstants.EID_PREF_EDIT_LOC_LOCALITY).set("textDirect", locLocalityLabel);
    }

    @EventHandler(name = IPrefEditConstants.HID_PREF_EDIT_LANG_SAVE, method = "actionPerformed")
    public void onLocalLangSave(ILiteEvent evt) {
        ILiteView view = osd.getView(evt.getViewId());
        Map<String, IViewElement> eMap = view.getElementMap();
        // The locale is the key of the option selected now. A blank key skips all storing and
        // dialogs but still reaches the click at the end.
        DropDownItem ddi = (DropDownItem)eMap.get(IPrefEditConstants.EID_PREF_EDIT_LANGSEL).get("selectedItem");
        String locale = ddi.getKey();
        if (StringUtils.isNotBlank(locale)) {

            // The preference is written before the data store call, so a failed store still leaves
            // the new locale and flag in the preference.
            cuiPref.setTransliterationLocale(locale);
            boolean localizeFlag = (Boolean)eMap.get(IPrefEditConstants.EID_PREF_EDIT_LOCALIZE).get("isSelected");
            cuiPref.setApplicationLocalize(localizeFlag);
            LocalisationInfo localisationInfo = new LocalisationInfo();
            localisationInfo.setLocalise(localizeFlag);
            localisationInfo.setLocale(locale);
            Object[] options = { "Ok" };
            try {
                oucDataStore.setLocalisationInfo(localisationInfo);
                LOGGER.debug("transliteration locale set to" + locale);
                L10nOptionPaneBuilder.getInstance().showInfo(
						"Locale updated successfully. Changes will be reflected the next time "
								+ "you start the enrolment client.",
								osd.getWindowForScaffold(evt.getScaffoldId()));
            } catch (IOException e) {
            	LOGGER.error("Failed to connect to enrol service client", e);
            	L10nOptionPaneBuilder.getInstance().showError(
						"Locale could not be updated. Make sure OTA Update Client is running.",
						osd.getWindowForScaffold(evt.getScaffoldId()));
            } catch (StationInfoStoreException e) {
            	LOGGER.error("Could not store localisation info to enrol service client", e);
            	L10nOptionPaneBuilder.getInstance().showError(
						"Locale could not be updated. Please try again.",
						osd.getWindowForScaffold(evt.getScaffoldId()));
            }
            
            
        }
        // Runs after every outcome, including a blank locale or a failed store: it calls "click"
        // on the scaffold element mainWin.demoCustom.
        ILiteScaffold scaffold = osd.getScaffoldForView(evt.getViewId());
        Map<String, IViewElement> scafMap = scaffold.getElementMap();
        scafMap.get("mainWin.demoCustom").call("click");
    }

    @EventHandler(name = IPrefEditConstants.HID_PREF_EDIT_SAVE, method = "actionPerformed")
    public void onDemoTabPrefSave(ILiteEvent evt) {

        ILiteView view = osd.getView(evt.getViewId());
        Map<String, IViewElement> eMap = view.getElementMap();
        
        // The target locale is the combo's current selection, not the stored preference. Local
        // labels therefore go to the file of whatever language is selected at save time, which is
        // why the page asks that a language change be saved first.
        DropDownItem ddi = (DropDownItem)eMap.get(IPrefEditConstants.EID_PREF_EDIT_LANGSEL).get("selectedItem");
        String locale = ddi.getKey();

        if (StringUtils.isBlank(locale)) {
            LOGGER.error("locale cannot be blank");
            return;
        }

        String houseLabel = (String)eMap.get(IPrefEditConstants.EID_PREF_EDIT_HOUSE).get("text");
        String streetLabel = (String)eMap.get(IPrefEditConstants.EID_PREF_EDIT_STREET).get("text");
        String landmarkLabel = (String)eMap.get(IPrefEditConstants.EID_PREF_EDIT_LANDMARK).get("text");
        String localityLabel = (String)eMap.get(IPrefEditConstants.EID_PREF_EDIT_LOCALITY).get("text");
        
        Properties langProps = new Properties();
        try {
            // An absent file starts an empty map, so the first save creates the file with only the
            // keys set below.
            if (new File(ENROL_LABELS_XTRN).isFile()) {
                try (FileInputStream fis = new FileInputStream(new File(ENROL_LABELS_XTRN))) {
                    langProps.load(fis);
                }
            }
            // Blank fields are left out: the label keeps the file's earlier value.
            if (StringUtils.isNotBlank(houseLabel)) 
            	langProps.setProperty("addr.house", houseLabel);
            if (StringUtils.isNotBlank(streetLabel)) 
            	langProps.setProperty("addr.street", streetLabel);
            if (StringUtils.isNotBlank(landmarkLabel)) 
            	langProps.setProperty("addr.landmark", landmarkLabel);
            if (StringUtils.isNotBlank(localityLabel)) 
            	langProps.setProperty("addr.locality", localityLabel);
            
            try (FileOutputStream fos = new FileOutputStream(new File(ENROL_LABELS_XTRN))) {
                langProps.store(fos, "");
                fos.flush();
            }
            
        } catch (Exception exep) {
            LOGGER.debug("xtrn field labels not saved", exep);
            Object[] options = { "Ok" };
            JOptionPane.showOptionDialog(osd.getWindowForScaffold(evt.getScaffoldId()),
                                         "Internal error saving demographic form labels.",
                                         "Demographics Changes", JOptionPane.DEFAULT_OPTION,
                                         JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            return;
        }
        
        String locHouseLabel = (String)eMap.get(IPrefEditConstants.EID_PREF_EDIT_LOC_HOUSE).get("text");
        String locStreetLabel = (String)eMap.get(IPrefEditConstants.EID_PREF_EDIT_LOC_STREET).get("text");
        String locLandmarkLabel = (String)eMap.get(IPrefEditConstants.EID_PREF_EDIT_LOC_LANDMARK).get("text");
        String locLocalityLabel = (String)eMap.get(IPrefEditConstants.EID_PREF_EDIT_LOC_LOCALITY).get("text");

        PrintWriter output = null;
        try {
        	// Opening the writer truncates the file and nothing is merged, unlike the English
        	// file. A blank local field therefore drops its key, and the next tab selection shows
        	// that field empty.
        	output = new PrintWriter(new File(TRANSLIT_LABELS_XTRN+"_"+locale+".properties"), "UTF-8");
            if (StringUtils.isNotBlank(locHouseLabel)) {
                output.append("addr.house=").append(locHouseLabel);
                output.println();
            }
            if (StringUtils.isNotBlank(locStreetLabel)) {
                output.append("addr.street=").append(locStreetLabel);
                output.println();
            }
            if (StringUtils.isNotBlank(locLandmarkLabel)) {
                output.append("addr.landmark=").append(locLandmarkLabel);
                output.println();
            }
            if (StringUtils.isNotBlank(locLocalityLabel)) {
                output.append("addr.locality=").append(locLocalityLabel);
                output.println();
            }
            // PrintWriter does not throw on write errors. checkError flushes and reports them, so
            // they reach the error dialog through this exception.
            if (output.checkError()) {
                throw new IOException("xtrn translit field labels could not be written");
            }
        } catch (Exception exep) {
            LOGGER.error("xtrn translit field labels not saved", exep);
            Object[] options = { "Ok" };
            JOptionPane.showOptionDialog(osd.getWindowForScaffold(evt.getScaffoldId()),
                                         "Internal error saving demographic form labels for transliteration fields.",
                                         "Demographics Changes", JOptionPane.DEFAULT_OPTION,
                                         JOptionPane.ERROR_MESSAGE, null, options, options[0]);
            return;
        } finally {
            // Closes the writer on every path, including the early return in the catch.
            if (output != null) {
                output.flush();
                output.close();
            }
        }
                
        // Reached only when both label files were written.
        Object[] options = { "Ok" };
        JOptionPane.showOptionDialog(osd.getWindowForScaffold(evt.getScaffoldId()),
                                     "Changes updated successfully. These will be reflected the next time you start the enrolment client.",
                                     "Demographics Changes", JOptionPane.DEFAULT_OPTION,
                                     JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
    }    
}
