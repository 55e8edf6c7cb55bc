/*
 * Shows a scanner picker whose first entry is always the placeholder "Select", followed by the
 * devices that DocumentUtils reports, and saves the chosen scanner to both the documents
 * preference and the shared ScannerInfo record. Construction calls init, which wires the Connect
 * and Refresh buttons and then runs loadScannerList. That load restores the last saved scanner and
 * checks the selection through onScannerSelect. Connect and Refresh both end in onScannerSelect,
 * which writes only when the choice differs from the stored one. Store failures become dialogs or
 * field notices rather than exceptions.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.scanner;

import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.ui.ControllerBase;
import in.gov.valberio.ec.ui.enrol.document.DocumentUtils;
import in.gov.valberio.ec.ui.enrol.document.IDocumentsPreference;

import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JComboBox;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ScannerConfigController extends ControllerBase {
    private static final Logger LOGGER = LoggerFactory.getLogger(ScannerConfigController.class);
    private final IOucDataStore oucDataStore;
    private final ScannerConfigViewPeer viewElements;
    private final IDocumentsPreference docPref;

    
    /**
     * The peer's oucDataStore and docPref are copied into final fields here, so they must be
     * injected into the peer before it builds this controller; later changes to the peer's fields
     * are not seen.
     */
    public ScannerConfigController(ScannerConfigViewPeer viewElements) {
        super(viewElements.view);
        this.viewElements = viewElements;
        this.oucDataStore = viewElements.oucDataStore;
        this.docPref = viewElements.docPref;
        init();
    }    

    private void init() {
        // Connect saves the selection first, then fires the "closeWin" listener taken from the
        // event context. The close runs even when onScannerSelect returned early because "Select"
        // was chosen.
        addActionListener(viewElements.connectBut, e -> {
            onScannerSelect();
            ActionListener closeWin = viewElements.evtCtxt.getEventListener("closeWin", ActionListener.class);
            closeWin.actionPerformed(e);
        });
        addActionListener(viewElements.refreshBut, e -> onScannerListRefresh());
        
      try {
          
        // The button listeners above are registered even if this load or the mode lookup throws,
        // so Connect and Refresh always have handlers.
        loadScannerList();
        ScannerInfo scannerInfo = oucDataStore.getScannerInfo();
        String scanMode=scannerInfo.getLastMode();
        /* set The Mode if it is not there in the properties*/
         if(StringUtils.isBlank(scanMode)){
             docPref.setLastSelectedScanMode("BLACK");
            
             scannerInfo.setLastMode("BLACK");
             oucDataStore.setScannerInfo(scannerInfo);
        }
        } catch (IOException e) {
            LOGGER.error("Failed to get last selected mode from OTA Update Client due to : ", e);
            showSimpleError(viewElements.scannerList, "Failed to get last selected mode from OTA Update"
                    + " Client. Please make sure OTA Update Client is running." );
        }catch(StationInfoStoreException e){
            
            LOGGER.error("Failed to get last selected mode from OTA Update Client due to : ", e);
            showSimpleError(viewElements.scannerList, "Failed to get last selected mode from OTA Update"
                    + " Client." );
             
        }

    }
   

    private void loadScannerList() throws IOException, StationInfoStoreException {

        // Clearing and re-adding "Select" first makes it the selected item, because Swing selects
        // the first entry added to an empty combo. A saved scanner that is no longer in the device
        // list is therefore not matched, the selection stays on "Select", and the field error
        // appears.
        viewElements.scannerList.removeAllItems();
        viewElements.scannerList.addItem("Select");
        String[] deviceList = DocumentUtils.getInstance().getScannerDeviceList();
        // A null device list leaves only the placeholder and shows no message here, unlike
        // onScannerListRefresh.
        if(deviceList != null){
            Arrays.stream(deviceList).forEach(device -> viewElements.scannerList.addItem(device));
        }
        ScannerInfo scannerInfo = oucDataStore.getScannerInfo() ;
        if(StringUtils.isNotBlank(scannerInfo.getLastScanner())){
            viewElements.scannerList.setSelectedItem(scannerInfo.getLastScanner());
        }
        onScannerSelect();
    }
    
    /**
     * The placeholder is matched case-insensitively and gets a field error with no store access.
     * Any other entry is compared with the stored last scanner, also ignoring case, so "Scan1"
     * against a stored "SCAN1" writes nothing. Store failures are shown as info notices and are
     * not logged, unlike in init.
     */
    public void onScannerSelect() {
        String scanner = (String) viewElements.scannerList.getSelectedItem();
        clearFieldError(viewElements.scannerList);
        if (StringUtils.equalsIgnoreCase(scanner,"Select")) {
            showFieldError(viewElements.scannerList, "Select any available scanner from the list");
            return;
        }
        
        
        try {
            
            ScannerInfo scannerInfo = oucDataStore.getScannerInfo() ;
            String lastSelectedScanner=scannerInfo.getLastScanner();
            if(StringUtils.isBlank(lastSelectedScanner) || !lastSelectedScanner.equalsIgnoreCase(scanner)){
                docPref.setLastSelectedScanner(scanner);
                viewElements.docPref.setLastSelectedScanner(scanner);
                scannerInfo.setLastScanner(scanner);
                oucDataStore.setScannerInfo(scannerInfo);
            }
        } catch (IOException e) {
            
            showInfoUC(viewElements.scannerList, "Failed to get last selected scanner from OTA Update"
                    + " Client. Please make sure OTA Update Client is running." );
            
        }catch (StationInfoStoreException e) {
            showInfoUC(viewElements.scannerList, "Failed to get last selected scanner from OTA Update Client." );
        
        }
         
        

    }

    /**
     * Rebuilds the list like loadScannerList but does not restore the saved scanner, so the
     * placeholder stays selected and the closing onScannerSelect prompts the user to choose again.
     * Only here does a null device list produce a message, and it is anchored to the refresh
     * button.
     */
    public void onScannerListRefresh() {
        JComboBox<String> scannerList = viewElements.scannerList;
        scannerList.removeAllItems();
        scannerList.addItem("Select");
        String[] deviceList = DocumentUtils.getInstance().getScannerDeviceList();
        if(deviceList != null){
            Arrays.stream(deviceList).forEach(scannerList::addItem);
        }else{
            showInfoUC(viewElements.refreshBut, "Failed to get device list. Please try again." );
        }
        onScannerSelect();
    }


}
