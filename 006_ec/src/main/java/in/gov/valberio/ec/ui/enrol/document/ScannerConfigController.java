/*
 * Keeps the scanner combo box and the Color option in step with the ScannerInfo record from
 * oucDataStore, and writes user choices back to both that store and docPref. The constructor
 * copies the composite's fields and runs initView at once, which fills the list, restores the last
 * mode and only then registers the listeners. Each handler reads ScannerInfo fresh and writes only
 * when the stored value differs, ignoring case.
 */
package in.gov.valberio.ec.ui.enrol.document;

import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.ui.ControllerBase;

import java.awt.event.ItemEvent;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JComboBox;
import javax.swing.JRadioButton;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScannerConfigController extends ControllerBase {

	private static final Logger LOGGER = LoggerFactory.getLogger(ScannerConfigController.class);

	private final ScannerConfigComposite viewElements;

	private final IDocumentsPreference docPref;
	
	private final IOucDataStore oucDataStore;

	public ScannerConfigController(ScannerConfigComposite viewElements) {
		super(viewElements.view);

		this.viewElements = viewElements;
		this.oucDataStore=viewElements.oucDataStore;
		this.docPref = viewElements.docPref;

		// Runs during the composite's construction, so the widgets it uses must already exist
		// there.
		initView();
	}

	private void initView() {

		try {
			// load list of scanner once view is ready.
			loadScannerList();			
			
			// Read again after loadScannerList, which may already have stored a new scanner.
			ScannerInfo scannerInfo = oucDataStore.getScannerInfo();
			
			// select the last mode
			String scanMode = scannerInfo.getLastMode();

			if (StringUtils.isNotBlank(scanMode)) {
				// Only "COLOR" in any case selects the option; any other non-blank mode leaves the
				// radio button as it is.
				if (scanMode.equalsIgnoreCase("COLOR")) {
					viewElements.colorOpt.setSelected(true);
				} 
			} else {

				// by default black and white mode is stored.
				docPref.setLastSelectedScanMode("BLACK");
				scannerInfo.setLastMode("BLACK");
				oucDataStore.setScannerInfo(scannerInfo);	
				viewElements.colorOpt.setSelected(false);

			}

			// register change listener for scanner list.
			addItemListener(viewElements.scannerList, e -> {
				// Changing the selection fires a DESELECTED event for the old item too; only the
				// SELECTED one is handled, so each change is saved once.
				if (e.getStateChange() != ItemEvent.SELECTED) {
					return;
				}
				onScannerSelect();
			});

			// register change listener for scan modes.
			addActionListener(viewElements.colorOpt, e -> scanModeChanged(viewElements.colorOpt));

			// register action listener for scanner list refresh.
			addActionListener(viewElements.refreshBtn, e -> onScannerListRefresh());
		
		} catch (IOException e) {
			LOGGER.error("Failed to get last selected mode from OTA Update Client due to : ", e);
			showError(viewElements.scannerList,
					"Failed to get last selected mode from OTA Update Client. Please make sure OTA Update Client is running.");
		}  catch (StationInfoStoreException e) {
			LOGGER.error("Failed to get last selected mode from OTA Update Client due to : ", e);
			showError(viewElements.scannerList, "Failed to get last selected mode from OTA Update Client.");
		}
	}

	/** Loads list of scanner into the combo box. */
	private void loadScannerList() throws IOException, StationInfoStoreException {

		// remove existing list
		viewElements.scannerList.removeAllItems();
		viewElements.scannerList.addItem("Select");

		// load new list.
		String[] deviceList = DocumentUtils.getInstance().getScannerDeviceList();
		if (deviceList != null) {
			Arrays.stream(deviceList).forEach(device -> viewElements.scannerList.addItem(device));
		}
		
		ScannerInfo scannerInfo = oucDataStore.getScannerInfo();
		if (StringUtils.isNotBlank(scannerInfo.getLastScanner())) {
			// On this non-editable combo box, a stored scanner that is not in the new list does
			// not change the selection, so "Select" stays chosen.
			viewElements.scannerList.setSelectedItem(scannerInfo.getLastScanner());
		}
	
		// update selection.
		onScannerSelect();
	}

	private void scanModeChanged(JRadioButton opt) {
		// Clearing the option is ignored; only a selection is saved.
		if (!opt.isSelected()) {
			return;
		}

		String scanMode = opt.getActionCommand();
		String lastSelectedScanMode=null;

		try {
			
			ScannerInfo scannerInfo = oucDataStore.getScannerInfo();
			
			lastSelectedScanMode = scannerInfo.getLastMode();

			// A stored "color" matches the command "COLOR", so nothing is written; a blank or
			// different mode is replaced.
			if (StringUtils.isBlank(lastSelectedScanMode) || !lastSelectedScanMode.equalsIgnoreCase(scanMode)) {
				
				
				docPref.setLastSelectedScanMode(scanMode);
				scannerInfo.setLastMode(scanMode);
				oucDataStore.setScannerInfo(scannerInfo);
			}
			
		} catch (IOException e) {
			showInfo(viewElements.scannerList,
					"Failed to get last selected mode from OTA Update Client. Please make sure OTA Update Client is running.");
		} catch (StationInfoStoreException e) {
			showInfo(viewElements.scannerList, "Failed to get last selected mode from OTA Update Client.");
		}
	}

	public void onScannerSelect() {
		String scanner = (String) viewElements.scannerList.getSelectedItem();
		// Cleared first so that an earlier error disappears when a real scanner is picked.
		clearFieldError(viewElements.scannerList);
		// The placeholder is never stored; the field error stays until a device is chosen.
		if (StringUtils.equalsIgnoreCase(scanner, "Select")) {
			showFieldError(viewElements.scannerList, "Select any available scanner from the list");
			return;
		}

		try {

			ScannerInfo scannerInfo = oucDataStore.getScannerInfo();

			String lastSelectedScanner = scannerInfo.getLastScanner();

			// Writes only on a real change, so reselecting the same scanner does not touch the
			// store.
			if (StringUtils.isBlank(lastSelectedScanner) || !lastSelectedScanner.equalsIgnoreCase(scanner)) {
				docPref.setLastSelectedScanner(scanner);
				scannerInfo.setLastScanner(scanner);
				oucDataStore.setScannerInfo(scannerInfo);
			}

		} catch (IOException e) {
			showInfo(viewElements.scannerList,
					"Failed to get last selected scanner from OTA Update Client. Please make sure OTA Update Client is running.");
		}  catch (StationInfoStoreException e) {
			showInfo(viewElements.scannerList, "Failed to get last selected scanner from OTA Update Client.");
		}
	}

	/**
	 * Unlike loadScannerList, the last stored scanner is not reselected and no exception is
	 * thrown. A null device list is reported to the user, and the selection ends on "Select", so
	 * the field error shows until the user picks a device.
	 */
	public void onScannerListRefresh() {
		// remove existing list
		JComboBox<String> scannerList = viewElements.scannerList;
		scannerList.removeAllItems();
		// Adding the placeholder to the emptied list makes it the selection, which also fires the
		// item listener.
		scannerList.addItem("Select");

		// load new list.
		String[] deviceList = DocumentUtils.getInstance().getScannerDeviceList();
		if (deviceList != null) {
			Arrays.stream(deviceList).forEach(scannerList::addItem);
		} else {
			showInfo(viewElements.refreshBtn, "Failed to get device list. Please try again.");
		}

		onScannerSelect();		// update selection.
	}

}
