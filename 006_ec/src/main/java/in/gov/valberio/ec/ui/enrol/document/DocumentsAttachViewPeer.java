/*
 * Builds the documents window: a scanner configuration section, a two-row grid for the receipt and
 * the enrolment form, and a Save/Cancel bar. Each row has an attach button, a scan button and a
 * status label. Every dependency arrives through a setter and must be set before prepareImpl runs,
 * because prepareImpl reads the resource context, the UI and document preferences, the data store
 * and the preference store. Components are kept in protected fields so the
 * DocumentsAttachController created at the end can read them, set the status icons and wire the
 * buttons. Save fires the HID_DOCUMENTS_ATTACH_SAVE listener taken from the event context.
 */
package in.gov.valberio.ec.ui.enrol.document;

import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStore;
import in.gov.valberio.ec.icas.preference.IPreferenceStoreAware;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.ButtonFactory;
import in.gov.valberio.ec.swing.FixedWidthTopDownTile;
import in.gov.valberio.ec.swing.shared.SectionHeader;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDocuments;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.border.EmptyBorder;

public class DocumentsAttachViewPeer extends StandardViewPeer implements
        IViewElementComposite, IDocumentsConstants, IPreferenceStoreAware {

    protected JLabel receiptStatusLbl;
    protected JLabel enrolFormStatusLbl;

    protected IResourceBundleContext rbCtxt;
    protected IUIPreference uiPref;
    protected EnrollmentService enrollmentService;
    protected JButton saveButton;

    protected JButton receiptAttachBtn;
    protected JButton receiptScanBtn;
    protected JButton enrolFormAttachBtn;
    protected JButton enrolFormScanBtn;

    protected IDocumentsPreference docPref;
    protected IOucDataStore oucDataStore;

    /**
     * Held only so it can be passed to the scanner configuration composite built in prepareImpl.
     */
    private IPreferenceStore prefStore;

    public void setDocumentsPreference(IDocumentsPreference docPref) {
        this.docPref = docPref;
    }

    public void setOucDataStore(IOucDataStore oucDataStore) {
        this.oucDataStore = oucDataStore;
    }

    @Override
    public void setPreferenceStore(IPreferenceStore store) {
        this.prefStore = store;
    }

    public final void setResourceBundleContext(final IResourceBundleContext ctxt) {
        this.rbCtxt = ctxt;
    }

    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    public final void setUIPreference(final IUIPreference pref) {
        this.uiPref = pref;
    }

    @Override
    protected void prepareImpl() {
        // Hide the menu for this dialog.
        setMenuBar(null);

        final FixedWidthTopDownTile mainTile = new FixedWidthTopDownTile();
        // The tile is fixed at 700 pixels wide and scrolls; the fixed columns of the document grid
        // add up to 555 of that width.
        mainTile.setWidth(700);
        mainTile.setScrollable(true);
        mainTile.setPadding(0, 0, 0, 0);
        mainTile.prepare();

        // add scanner config panel to the view
        SectionHeader scannerHeader = new SectionHeader(null, null);
        scannerHeader.setText(rbCtxt.getMessage(LabelKeysHeader.SCANNER_CONFIG));
        mainTile.addTopComponent(scannerHeader);
        // The composite receives docPref, oucDataStore and prefStore as they are at this moment,
        // so their setters must have run before prepare; a null value is passed straight through.
        mainTile.addTopComponent(new ScannerConfigComposite(rbCtxt,
                this.docPref, this.oucDataStore, getView(), this.prefStore,
                true).toSwing());
        mainTile.addTopComponent(Box.createVerticalStrut(15));

        SectionHeader docHeader = new SectionHeader(null, null);
        docHeader.setText(rbCtxt.getMessage(LabelKeysHeader.DOCUMENTS_ATTACH));
        mainTile.addTopComponent(docHeader);

        // Attachment fields
        mainTile.addTopComponent(createDocumentArea());

        // Navigation bar
        mainTile.addTopComponent(createNavArea());
        mainTile.addTopComponent(Box.createVerticalStrut(15));

        setContentPane(mainTile.toSwing());

        // Set the execution context.
        setVisualExecutionContext(new ModalVisualExecutionContext(
                mainTile.toSwing(), false));

        // Created last because its constructor reads the buttons, labels and save button built
        // above, sets the initial status icons and save state, and registers listeners; created
        // earlier, it would find null fields. No reference is kept here, but the lambdas it
        // registers capture it.
        new DocumentsAttachController(this);
    }

    private JComponent createNavArea() {
        // Localization follows the application locale from uiPref, so setUIPreference must have
        // been called before prepare.
        L10nDecorator ldeco = new L10nDecorator(rbCtxt,
                uiPref.getApplicationLocalize(false));

        TransparentBox navArea = new TransparentBox(new FlowLayout(
                FlowLayout.CENTER, 5, 10));
        navArea.setBorder(new EmptyBorder(10, 5, 0, 5));

        saveButton = new JButton(rbCtxt.getMessage(LabelKeysAction.SAVE));
        ldeco.localize(saveButton, LabelKeysAction.SAVE);
        // Save fires the HID_DOCUMENTS_ATTACH_SAVE listener, which DocumentsControl handles by
        // re-enabling the complete-enrollment element and disposing this window.
        saveButton
                .addActionListener(
                        getEventContext()
                                .getEventListener(IDocumentsConstants.HID_DOCUMENTS_ATTACH_SAVE,
                                        ActionListener.class));
        navArea.add(saveButton);
        // Starts disabled; the controller enables it only when the document manager reports a
        // blank error for both the receipt and the enrolment form.
        saveButton.setEnabled(false);

        // Create a cancel button
        JButton cancelButton = new JButton(rbCtxt.getMessage(LabelKeysAction.CANCEL));
        ldeco.localize(cancelButton, LabelKeysAction.CANCEL);
        // Cancel only hides the enclosing window and never fires the save event, so the
        // complete-enrollment element that was disabled when this window opened stays disabled.
        cancelButton.addActionListener((evt) ->{
            Window window =SwingUtilities.getWindowAncestor((JButton) evt.getSource());
            window.setVisible(false);
        });
        navArea.add(cancelButton);

        return navArea;
    }

    /**
     * Create document attachment area
     */
    protected TransparentBox createDocumentArea() {
        // The first array sizes the columns and the second sizes the rows; the constraint strings
        // below index into them. Column 2 (150) holds the caption, columns 4 and 6 (30 each) hold
        // the attach and scan buttons, and column 8 (20) holds the status label. Rows 1 and 3 (25
        // each) hold the receipt and the enrolment form, with rows 0 and 2 as 10-pixel gaps.
        final double[][] guides = new double[][] {
                { 5, 5, 150, 15, 30, 20, 30, 20, 20, 10, 250, -1 },
                { 10, 25, 10, 25 } };
        final TransparentBox docArea = new TransparentBox(
                new TableLayout(guides));

        String attachIcon = "res/ecmp/images/but-attach.png";
        String scanIcon = "res/ecmp/images/but-scan.png";

        ButtonFactory butFac = new ButtonFactory(rbCtxt);
        // receipt
        receiptAttachBtn = butFac.createButton(attachIcon,
                rbCtxt.getMessage(LabelKeysDocuments.ATTACH));
        // The attach button is built and placed but hidden, so only scanning is offered; the
        // controller still registers an attach listener on it.
        receiptAttachBtn.setVisible(false);

        receiptScanBtn = butFac.createButton(scanIcon,
                rbCtxt.getMessage(LabelKeysDocuments.SCAN));

        // Status label
        receiptStatusLbl = new JLabel();

        docArea.add(
                new JLabel(rbCtxt.getMessage(LabelKeysDocuments.RECEIPT)),
                "2, 1, right, full");
        docArea.add(receiptAttachBtn, "4, 1, left, full");
        docArea.add(receiptScanBtn, "6, 1, left, full");
        docArea.add(receiptStatusLbl, "8, 1, left, center");

        // Enrolment form
        enrolFormAttachBtn = butFac.createButton(attachIcon,
                rbCtxt.getMessage(LabelKeysDocuments.ATTACH));
        // Hidden for the same reason as the receipt attach button; its listener is still
        // registered by the controller.
        enrolFormAttachBtn.setVisible(false);

        enrolFormScanBtn = butFac.createButton(scanIcon,
                rbCtxt.getMessage(LabelKeysDocuments.SCAN));

        // Status label
        enrolFormStatusLbl = new JLabel();

        docArea.add(
                new JLabel(rbCtxt.getMessage(LabelKeysDocuments.ENROLFORM)),
                "2, 3, right, full");
        docArea.add(enrolFormAttachBtn, "4, 3, left, full");
        docArea.add(enrolFormScanBtn, "6, 3, left, full");
        docArea.add(enrolFormStatusLbl, "8, 3, left, center");

        return docArea;
    }

    @Override
    protected void enableImpl(final boolean flag) {
        // Leave implementation empty.
    }

    @Override
    protected void disposeImpl() {
        // Leave implementation empty.
    }
}
