/*
 * Singleton helper for getting documents in: it lists scanner devices, acquires a scanned page
 * with the scanner and mode last stored in oucDataStore, and lets the user pick a PDF while
 * remembering its folder. Collaborators arrive through setters and must be set before the methods
 * that dereference them. Both scanner methods close twainScan in a finally block, so the scanner
 * is closed after every call, whether it succeeded or not.
 */
package in.gov.valberio.ec.ui.enrol.document;

import in.gov.valberio.ec.escapi.ScannerInfo;
import in.gov.valberio.ec.escapi.StationInfoStoreException;
import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStoreAware;
import in.gov.valberio.ec.icas.scan.IDocScan;
import in.gov.valberio.ec.icas.scan.ScanMode;
import in.gov.valberio.ec.icas.scan.ScannerProp;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.shared.ILastSelectedFilePaths;

import java.awt.Component;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.swing.JFileChooser;
import javax.swing.filechooser.FileNameExtensionFilter;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class DocumentUtils implements IPreferenceStoreAware {

    private static final Logger LOGGER = LoggerFactory.getLogger(DocumentUtils.class);

    private static final String[] FILE_TYPES = { "pdf" };

    /**
     * The private constructor also assigns this, so whichever code first creates the object
     * becomes the shared instance.
     */
    private static DocumentUtils instance;

    private IDocScan twainScan;

    private ILastSelectedFilePaths lastSelPaths;
    private IPreferenceStore prefStore;

    private IOucDataStore oucDataStore;

    private DocumentUtils() {
        instance = this;
    }

    public static DocumentUtils getInstance() {
        if(instance == null) {
            instance = new DocumentUtils();
        }
        return instance;
    }

    /**
     * @param oucDataStore
     *            the oucDataStore to set
     */
    public void setOucDataStore(IOucDataStore oucDataStore) {
        this.oucDataStore = oucDataStore;
    }

    public void setTwainScan(IDocScan twainScan) {
        this.twainScan = twainScan;
    }

    public void setLastSelectedFilePaths(ILastSelectedFilePaths lsfp) {
        this.lastSelPaths = lsfp;
    }

    public void setPreferenceStore(IPreferenceStore store) {
        this.prefStore = store;
    }

    /** Get the scanner list
     *
     * @return Scanner List
     */
    public String[] getScannerDeviceList() {

        // Stays null when listing throws; the error is logged and not rethrown.
        String[] deviceList = null;

        try {
            deviceList = twainScan.getDeviceList();

        } catch (Exception e) {
            LOGGER.error("Could not load the scanner list, error: " + e);
        } finally {
            twainScan.close();
        }

        return deviceList;

    }

    /**
     * Acquire the scanned image based on the Selected scanner from the OTA
     * Update Client
     *
     * @return Scanned Image, or null when the scan is written to the given file
     */

    public BufferedImage acquireImage(ScanMode scanMode, String fileName, EnrollmentService enrollmentService) {

        BufferedImage bufferedImage = null;

        try {

            ScannerProp scanProp = new ScannerProp();

            ScannerInfo scannerInfo = this.oucDataStore.getScannerInfo();

            // 250 DPI for universal-client transactions, 300 otherwise, including when
            // enrollmentService is null.
            if(null != enrollmentService && enrollmentService.isUniversalClientTrnx()){
                scanProp.setDpi(250);
            } else{
                scanProp.setDpi(300);
            }

            // An explicit mode wins; a null mode falls back to the last stored mode, parsed by
            // ScanMode.fromString.
            scanProp.setMode(scanMode != null ? scanMode : ScanMode.fromString(scannerInfo.getLastMode()));

            twainScan.setSource(scannerInfo.getLastScanner());

            twainScan.showUI(false);

            twainScan.setProperties(scanProp);

            // A null or blank fileName returns the image in memory; otherwise the scan is written
            // to that file and the method returns null.
            if(StringUtils.isBlank(fileName)) {
                bufferedImage = twainScan.acquireImage();
            } else {
                twainScan.acquireImage(fileName);
            }

        } catch (IOException | StationInfoStoreException e) {

            // On these two failures the method logs and returns null; any other exception
            // propagates once the finally block has closed the scanner.
            LOGGER.error("Failed to get last selected scanner settings from OTA Update Client due to : ", e);
        } finally {
            twainScan.close();
        }

        return bufferedImage;
    }

    /**
     * Lets the user pick a PDF file and remembers its folder.
     *
     * @param component
     * @return the selected file, or null if none was chosen
     */
    public File selectPdfFileFromBrowser(Component component) {
        String lastDocAttachPath = lastSelPaths.getDocAttachPath();

        JFileChooser browser = new JFileChooser(lastDocAttachPath);
        browser.setMultiSelectionEnabled(false);
        browser.setApproveButtonText("Attach");
        browser.setDialogTitle("Document Attachment");
        browser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        browser.setAcceptAllFileFilterUsed(false);
        // Accept-all is turned off, so the dialog offers only the PDF extension filter.
        browser.addChoosableFileFilter(new FileNameExtensionFilter("PDF Files", FILE_TYPES));
        int status = browser.showOpenDialog(component);
        if(status == JFileChooser.APPROVE_OPTION) {
            File file = browser.getSelectedFile();

            // The preference store is saved only when the folder differs, compared
            // case-insensitively; a file in "c:\docs" after a last path of "C:\Docs" saves
            // nothing.
            if(!file.getParent().equalsIgnoreCase(lastDocAttachPath)) {
                lastSelPaths.setDocAttachPath(file.getParent());
                prefStore.save();
            }

            return file;
        }

        return null;
    }

}
