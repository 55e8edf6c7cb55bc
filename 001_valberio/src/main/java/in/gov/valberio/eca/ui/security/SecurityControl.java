/*
 * Handles the security view's events: filling and saving the external encryption and decryption
 * command lines, picking a credentials XML file, and importing it. Collaborators arrive through
 * the setter and populate methods. Each handler works on view fields through the element map of
 * the view it looks up, keyed by the ISecurityConstants element ids. Import runs its checks in a
 * fixed order: path, LVSLocator, then verification through the onboarding admin service. Only
 * after all of these pass does it copy the file to ./data/userCredentials.xml and fire
 * showClientSecurity. Saving the command lines writes them to the encryption preference, saves the
 * preference store and fires the same event.
 */
package in.gov.valberio.eca.ui.security;

import in.gov.valberio.ec.biometrics.lvs.LVSLocator;
import in.gov.valberio.ec.icas.preference.IPreferenceStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStoreAware;
import in.gov.valberio.ec.icas.util.ICmdLineEncryptionPreference;
import in.gov.valberio.ec.service.onboarding.IOnboardingAdminService;
import in.gov.valberio.eca.ui.msg.MsgKeysSecurity;
import in.gov.valberio.litef.devapi.EventHandler;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.litef.devapi.ILiteEvent;
import in.gov.valberio.litef.devapi.ILiteView;
import in.gov.valberio.litef.devapi.IOnScreenDisplay;
import in.gov.valberio.litef.devapi.IOnScreenDisplayAware;
import in.gov.valberio.litef.devapi.IViewElement;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Map;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileFilter;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecurityControl implements IOnScreenDisplayAware
		, IEventContextAware, IPreferenceStoreAware, ISecurityConstants {
	private static final Logger LOGGER = LoggerFactory.getLogger(SecurityControl.class);
	
	/**
	 * These fields are set through the methods below, and handlers use them without null checks.
	 * osd is used by every handler except the empty download one, encPref by tab select and save,
	 * prefStore by save, evtCtxt by import and save, and onboardingAdminService by import.
	 */
	private IOnScreenDisplay osd;
	
	private IEventContext evtCtxt;
	
	private ICmdLineEncryptionPreference encPref;
	
	private IPreferenceStore prefStore;
	
	private IOnboardingAdminService onboardingAdminService;
	
	public void populateOnScreenDisplay(IOnScreenDisplay osd) {
		this.osd = osd;
	}
	
	public void setPreferenceStore(IPreferenceStore store) {
		this.prefStore = store;
	}
	
	public void populateEventContext(IEventContext ctxt) {
		this.evtCtxt = ctxt;
	}
	
	public void setEncryptionPref(ICmdLineEncryptionPreference pref) {
		this.encPref = pref;
	}
	
	public void setOnboardingAdminService(IOnboardingAdminService onboardingAdminService) {
		this.onboardingAdminService = onboardingAdminService;
	}
	
	@EventHandler(name=HID_SECURITY_SECTION_SELECT, method="actionPerformed")
	public void onSecuritySelect(ILiteEvent evt) {
		LOGGER.debug("security tab selected");
		// Recomposition comes first; the view is then found through the scaffold's current view
		// id, not evt.getViewId().
		osd.recompose(evt.getScaffoldId(), "securityView");
		ILiteView view = osd.getView(osd.getScaffold(evt.getScaffoldId()).getViewId());
		// The view is disabled while both command-line fields are filled from the encryption
		// preference, then enabled again.
		view.setEnabled(false);
		
		Map<String, IViewElement> eMap = view.getElementMap();
		eMap.get(EID_SECURITY_CLI_ENCRYPT).set("text", encPref.getEncryptionCommandLine());
		eMap.get(EID_SECURITY_CLI_DECRYPT).set("text", encPref.getDecryptionCommandLine());

		view.setEnabled(true);
	}
	
	@EventHandler(name=HID_SECURITY_SELECT_CRED, method="actionPerformed")
	public void onCredFileSelect(ILiteEvent evt) {
		LOGGER.debug("selecting user credentials file");
		LOGGER.debug("scaffold is: " + evt.getScaffoldId());
		
		// The chooser opens at whatever path is currently typed in the field, with the scaffold's
		// window as the dialog parent.
		Window win = osd.getWindowForScaffold(evt.getScaffoldId());
		Map<String, IViewElement> eMap = osd.getView(evt.getViewId()).getElementMap();
		String fileName = (String) eMap.get(EID_SECURITY_CRED_FILE_NAME).get("text");
		JFileChooser chooser = new JFileChooser(new File(fileName));
        // Shows only directories and names ending in .xml in any letter case, so CREDS.XML passes.
        // Directories are kept so the user can navigate.
        chooser.setFileFilter(new FileFilter() {
			@Override
			public String getDescription() {
				return "XML (*.xml) Files";
			}
			
			@Override
			public boolean accept(File f) {
				return f.isDirectory() || f.getName().toLowerCase().endsWith(".xml");
			}
		});
        int returnVal = chooser.showOpenDialog(win);
        
        // Only an approved selection replaces the field text, and it does so with an absolute
        // path; cancelling leaves the typed text as it was. Nothing is loaded here, because import
        // is a separate button.
        if(returnVal == JFileChooser.APPROVE_OPTION) {
        	eMap.get(EID_SECURITY_CRED_FILE_NAME).set("text"
        								, chooser.getSelectedFile().getAbsolutePath());
        }
	}
	
	@EventHandler(name=HID_SECURITY_IMPORT_CRED, method="actionPerformed")
	public void onCredFileImport(ILiteEvent evt) {
		LOGGER.debug("importing user credentials file");
		LOGGER.debug("scaffold is: " + evt.getScaffoldId());
		
		
		Window win = osd.getWindowForScaffold(evt.getScaffoldId());
		Map<String, IViewElement> eMap = osd.getView(evt.getViewId()).getElementMap();
		String fileName = (String) eMap.get(EID_SECURITY_CRED_FILE_NAME).get("text");
		
		LOGGER.debug("loading credentials from: " + fileName);
		
		// Each failed check shows a localized error and returns. A directory path passes exists()
		// but fails isFile(), giving CRED_IMPORT_NOFILE.
		if(StringUtils.isBlank(fileName)) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysSecurity.CRED_IMPORT_NONAME, win);
			return;
		}
		
		File credFile = new File(fileName);
		if(!credFile.exists() || !credFile.isFile()) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysSecurity.CRED_IMPORT_NOFILE, win);
			return;
		}
		
		// A constructor exception and a null from get() both lead to the same CRED_IMPORT_NOLVS
		// message.
		LVSLocator lvsLocator;
		try {
			lvsLocator = new LVSLocator();
		} catch (Exception e) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysSecurity.CRED_IMPORT_NOLVS, win);
			return;
		}
		if(lvsLocator.get() == null) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysSecurity.CRED_IMPORT_NOLVS, win);
			return;
		}
		
		// load gets the file's URL and false; any exception is logged and counts as failed
		// verification, so no copy is made.
		boolean verified = false;
		try {
			onboardingAdminService.load(credFile.toURI().toURL(), false);
			verified = true;
		} catch (Exception e) {
			LOGGER.error("during verify", e);
		}
		if(!verified) {
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysSecurity.CRED_IMPORT_VERIFY, win);
			return;
		}
		
		FileOutputStream fos = null;
		FileInputStream fis = null;
		
		try {
			// The destination path is relative to the working directory and is opened before the
			// source, so an existing copy is truncated as soon as this line runs.
			fos = new FileOutputStream(new File("./data/userCredentials.xml"));
			fis = new FileInputStream(credFile);
			
			int oneByte;
			int size;
			byte chunk[] = new byte[10248];
			// Each pass reads one byte and writes it, then reads up to 10248 more bytes into chunk
			// and writes those. For a 10249-byte file whose chunk read fills the buffer, one pass
			// copies everything and the next read() returns -1. A -1 from read(chunk) is skipped
			// by the size > 0 check.
			while ((oneByte = fis.read()) >= 0) {
				fos.write(oneByte);
				size = fis.read(chunk);
				if (size > 0) {
					fos.write(chunk, 0, size);
				}
			}
		} catch(Exception exep) {
			LOGGER.error("saving user credentials", exep);
			L10nOptionPaneBuilder.getInstance().showError(MsgKeysSecurity.CRED_IMPORT_SAVE, win);
			return;		
		}finally{
			// Separate try blocks let the input stream close even when flushing or closing the
			// output throws.
			try{
				if(fos!=null){
					fos.flush();
					fos.close();
				}
			}catch(Exception exep){
				LOGGER.error("Error while closing the i/o streams ",exep);
			}
			try{
				if(fis!=null){
					fis.close();
				}
			}catch(Exception exep){
				LOGGER.error("Error while closing the i/o streams ",exep);
			}
		}
			
		// Reached only when verification and copy both succeed; the event fires after the info
		// dialog is dismissed.
		L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysSecurity.CRED_IMPORT_SUCCESS, win);
		evtCtxt.fireGenericEvent("showClientSecurity");
	}
	
	@EventHandler(name=HID_SECURITY_DOWNLOAD_CRED, method="actionPerformed")
	public void onCredFileDownload(ILiteEvent evt) {
	}
	
	@EventHandler(name=HID_SECURITY_CLI_SAVE, method="actionPerformed")
	public void onCliSave(ILiteEvent evt) {
		LOGGER.debug("saving cli for encryptor and decryptor");
		LOGGER.debug("scaffold is: " + evt.getScaffoldId());
		
		// The fields are not validated: whatever text they hold goes to both setters, and
		// prefStore.save() is called only after both.
		Map<String, IViewElement> eMap = osd.getView(evt.getViewId()).getElementMap();
		String encryptCli = (String) eMap.get(EID_SECURITY_CLI_ENCRYPT).get("text");
		String decryptCli = (String) eMap.get(EID_SECURITY_CLI_DECRYPT).get("text");
		
		encPref.setEncryptionCommandLine(encryptCli);
		encPref.setDecryptionCommandLine(decryptCli);

        prefStore.save(); 
        
		L10nOptionPaneBuilder.getInstance().showInfo(MsgKeysSecurity.CLI_SUCCESS
						, osd.getWindowForScaffold(evt.getScaffoldId()));
		// Fires the same showClientSecurity event that a successful import ends with.
		evtCtxt.fireGenericEvent("showClientSecurity");
	}
}
