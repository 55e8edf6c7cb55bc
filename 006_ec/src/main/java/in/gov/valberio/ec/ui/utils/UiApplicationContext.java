/*
 * Shared holder for UI collaborators. The on-screen display, event context and preference store
 * arrive through the framework's Aware callbacks, while the resource bundle, UI preference, OUC
 * data store and documents preference come through plain setters. Each getter returns the value
 * stored last, or null until its setter or callback has run, so consumers should read values only
 * after wiring is done. No setter checks its argument.
 */
package in.gov.valberio.ec.ui.utils;

import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStoreAware;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.document.IDocumentsPreference;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;

public class UiApplicationContext implements IOnScreenDisplayAware, IEventContextAware, IPreferenceStoreAware {

    private IResourceBundleContext resBundleCtxt;

    private IUIPreference uiPref;

    private IOnScreenDisplay osd;

    private IOucDataStore oucDataStore;

    private IEventContext eventContext;

    private IDocumentsPreference documentsPreference;

    private IPreferenceStore preferenceStore;

    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        resBundleCtxt = ctxt;
    }

    public void setUIPreference(IUIPreference pref) {
        uiPref = pref;
    }

    public IResourceBundleContext getResBundleCtxt() {
        return resBundleCtxt;
    }

    public IUIPreference getUiPref() {
        return uiPref;
    }

    @Override
    public void populateOnScreenDisplay(IOnScreenDisplay osd) {
        this.osd = osd;
    }

    public IOnScreenDisplay getOsd() {
        return osd;
    }

    public IOucDataStore getOucDataStore() {
        return oucDataStore;
    }

    public void setOucDataStore(IOucDataStore oucDataStore) {
        this.oucDataStore = oucDataStore;
    }

    public IEventContext getEventContext() {
        return eventContext;
    }

    @Override
    public void populateEventContext(IEventContext ctxt) {
        this.eventContext = ctxt;
    }

    public IDocumentsPreference getDocumentsPreference() {
        return documentsPreference;
    }

    public void setDocumentsPreference(IDocumentsPreference documentsPreference) {
        this.documentsPreference = documentsPreference;
    }

    public IPreferenceStore getPreferenceStore() {
        return preferenceStore;
    }

    @Override
    public void setPreferenceStore(IPreferenceStore preferenceStore) {
        this.preferenceStore = preferenceStore;
    }
}
