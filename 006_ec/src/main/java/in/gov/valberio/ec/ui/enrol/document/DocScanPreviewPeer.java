/*
 * Builds the preview screen for a scanned document page. It has zoom buttons, a document-type
 * label, Windows-only alignment and rotation controls, and a bottom bar with a page label, save
 * and scan-next-page buttons. prepareImpl chooses the layout from enrollmentService: offline mode
 * gets a plain viewer with save enabled, while online mode adds next/previous page buttons. When
 * ROI is on and the type is neither SIGNED_ACK_SLIP nor ENROL_FORM, online mode also adds a column
 * of ROI capture buttons. Those buttons, their status icons and the save button are all driven
 * through the shared docAnnotationListener. The setters must run before prepareImpl, which
 * dereferences resBundleCtxt, uiPref and enrollmentService.
 */
package in.gov.valberio.ec.ui.enrol.document;

import in.gov.valberio.ec.icas.preference.IOucDataStore;
import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.icas.util.OS;
import in.gov.valberio.ec.oauthapi.json.mda.roiapi.LabelDetail;
import in.gov.valberio.ec.service.document.Annotation;
import in.gov.valberio.ec.service.document.DocumentType;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.CustomRoundedBorder;
import in.gov.valberio.ec.swing.documentimageview.DocumentAnnotationsListener;
import in.gov.valberio.ec.swing.documentimageview.DocumentImageViewer;
import in.gov.valberio.ec.swing.documentimageview.FullCaptureCallBack;
import in.gov.valberio.ec.swing.imgvu.DisplayMode;
import in.gov.valberio.ec.swing.imgvu.ImageViewer;
import in.gov.valberio.ec.swing.imgvu.roi.DocumentAnnotationCaptureCallBack;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysAction;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.notify.NotificationLocation;
import in.gov.valberio.swing.notify.NotificationPopup;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Toolkit;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

public class DocScanPreviewPeer extends StandardViewPeer {

    /**
     * Status icons shown beside each ROI button: OK after a successful capture, ERROR for a
     * mandatory ROI not yet captured or for any ROI whose capture was reset.
     */
    protected static final String OK_ICON_PATH = "res/ecmp/images/compliance-ok.png";
    protected static final String ERROR_ICON_PATH = "res/ecmp/images/compliance-error.png";

    protected IResourceBundleContext resBundleCtxt;
    protected IUIPreference uiPref;
    protected EnrollmentService enrollmentService;
    protected IDocumentsPreference docPref;
    protected IOucDataStore oucDataStore;

    /**
     * Starts as a plain ImageViewer and is replaced by a DocumentImageViewer bound to
     * docAnnotationListener only when online update and ROI are both enabled; disposeImpl clears
     * it.
     */
    protected ImageViewer imageViewer;

    /**
     * Created only on Windows inside prepareImpl; on other systems these fields, and rotateAngle,
     * remain null.
     */
    protected JButton originalDocButton;
    protected JButton fixAlignmentButton;
    protected JButton decrementAngle;
    protected JButton incrementAngle;

    protected JButton rotate90Degree;
    protected JButton saveBut;
    protected JTextField rotateAngle;

    protected JButton scanNextPage;
    protected JLabel pageNumber;

    /**
     * Maps each ROI capture button to its status label; filled by createButtonForUC, so it stays
     * empty unless the online ROI layout is built.
     */
    protected Map<JButton, JLabel> roiCaptureButtons = new HashMap<JButton, JLabel>();

    /**
     * One listener shared by the DocumentImageViewer, the per-annotation callbacks and the
     * full-capture callback; it is created with the peer so it already exists when prepareImpl
     * passes it to the viewer.
     */
    protected DocumentAnnotationsListener docAnnotationListener = new DocumentAnnotationsListener();

    /**
     * prevPage and nextPage are created only in the online branch, both disabled; in offline mode
     * they stay null.
     */
    protected JButton prevPage;

    protected JButton nextPage;

    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        this.resBundleCtxt = ctxt;
    }

    public void setUIPreference(IUIPreference pref) {
        this.uiPref = pref;
    }

    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    /**
     * @param docPref
     *            the docPref to set
     */

    public void setDocumentsPreference(IDocumentsPreference docPref) {
        this.docPref = docPref;
    }

    /**
     * @param oucDataStore
     *            the oucDataStore to set
     */

    public void setOucDataStore(IOucDataStore oucDataStore) {
        this.oucDataStore = oucDataStore;
    }

    protected void prepareImpl() {

        // Used once in each branch to localize the save button with the SAVE key.
        L10nDecorator ldeco = new L10nDecorator(resBundleCtxt, uiPref.getApplicationLocalize(false));

        TransparentBox tbox = new TransparentBox();
        tbox.setLayout(new BorderLayout());

        Dimension resolution = Toolkit.getDefaultToolkit().getScreenSize();

        // The box asks for the full screen width and the height less 200 pixels, and is placed at
        // a quarter of the width; on a 1920x1080 screen that is 1920x880 at x = 480.
        tbox.setPreferredSize(new Dimension((int) resolution.getWidth(), (int) resolution.getHeight() - 200));
        tbox.setLocation((int) resolution.getWidth() / 4, 0);

        TransparentBox axnPanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 0, 2));
        axnPanel.add(Box.createHorizontalStrut(20));
        axnPanel.add(new JLabel("Zoom Levels: "));

        imageViewer = new ImageViewer();
        // Only online update with ROI enabled yields the annotation-aware viewer; every other
        // combination keeps a plain ImageViewer.
        if(enrollmentService.isOnlineUpdate()) {
            if(enrollmentService.isRoiEnabled()) {
                imageViewer = new DocumentImageViewer(docAnnotationListener);
            } else {
                imageViewer = new ImageViewer();
            }
        }

        // AUTO_FIT is the starting mode; the normal-size and auto-fit buttons added next let the
        // user switch between the two.
        imageViewer.setDisplayMode(DisplayMode.AUTO_FIT);

        axnPanel.add(imageViewer.getNormalSizeButton());
        axnPanel.add(imageViewer.getAutoFitButton());
        axnPanel.add(Box.createHorizontalStrut(20));

        axnPanel.add( new JLabel("Document Type: " ) );
        JLabel docTypeLabel = new JLabel(enrollmentService.getDocManager().getCurrentOperatingDocType().value() );
        docTypeLabel.setPreferredSize(new Dimension(50, 22));
        axnPanel.add(docTypeLabel);

        // Alignment and rotation widgets are built only on Windows; rotateAngle is a free-text
        // field that starts at "0".
        if(OS.IsWindows()){

            axnPanel.add(Box.createHorizontalStrut(20));

            originalDocButton = new JButton("Original Document");
            originalDocButton.setPreferredSize(new Dimension(140, 22));
            axnPanel.add(originalDocButton);

            axnPanel.add(Box.createHorizontalStrut(20));

            fixAlignmentButton = new JButton("Auto-Align Document");
            fixAlignmentButton.setPreferredSize(new Dimension(140, 22));
            axnPanel.add(fixAlignmentButton);

            axnPanel.add(Box.createHorizontalStrut(20));

            JLabel rotateLabel = new JLabel("Rotate");
            axnPanel.add(rotateLabel);

            axnPanel.add(Box.createHorizontalStrut(5));

            decrementAngle = new JButton("-");
            decrementAngle.setPreferredSize(new Dimension(22, 22));
            axnPanel.add(decrementAngle);

            axnPanel.add(Box.createHorizontalStrut(3));
            rotateAngle = new JTextField("0");
            rotateAngle.setHorizontalAlignment(SwingConstants.CENTER);
            rotateAngle.setPreferredSize(new Dimension(35, 22));
            axnPanel.add(rotateAngle);

            axnPanel.add(Box.createHorizontalStrut(3));
            incrementAngle = new JButton("+");
            incrementAngle.setPreferredSize(new Dimension(22, 22));
            axnPanel.add(incrementAngle);

            axnPanel.add(Box.createHorizontalStrut(20));
            rotate90Degree = new JButton("Rotate 90 Degrees");
            rotate90Degree.setPreferredSize(new Dimension(140, 22));
            axnPanel.add(rotate90Degree);

        }

        // Offline branch: save is enabled at once and there is no ROI column and no next/previous
        // page navigation.
        if(!enrollmentService.isOnlineUpdate()) {
            pageNumber = new JLabel("Page No. 1" );
            scanNextPage = new JButton("Scan Next Page");
            
            // The label text is fetched directly and then the same SAVE key is applied again
            // through ldeco.localize.
            String saveString = this.resBundleCtxt.getMessage(LabelKeysAction.SAVE, new Object[0]);
            
            saveBut = new JButton(saveString);
            saveBut.setEnabled(true);

            ldeco.localize(saveBut, LabelKeysAction.SAVE, new Object[0]);

            TransparentBox bottomPanel = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 0, 2));

            bottomPanel.add(pageNumber);
            bottomPanel.add(Box.createHorizontalStrut(30));
            bottomPanel.add(scanNextPage);
            tbox.add(imageViewer, BorderLayout.CENTER);
            bottomPanel.add(Box.createHorizontalStrut(20));
            bottomPanel.add(saveBut);

            tbox.add(axnPanel, BorderLayout.NORTH);
            tbox.add(bottomPanel, BorderLayout.SOUTH);

            setContentPane(tbox);
            setVisualExecutionContext(new ModalVisualExecutionContext(tbox, false));

            // Created last, once the content pane and all widgets of this branch are in place, and
            // given this peer.
            new DocScanPreviewController(this);

        } else {

            pageNumber = new JLabel("Page No. 1" );
            saveBut = new JButton(this.resBundleCtxt.getMessage(LabelKeysAction.SAVE, new Object[0]));
            // In online mode save starts disabled; it is enabled either straight away in the
            // non-ROI layout or later by the full-capture callback.
            saveBut.setEnabled(false);

            ldeco.localize(saveBut, LabelKeysAction.SAVE, new Object[0]);

            TransparentBox bottomPanel = new TransparentBox(new FlowLayout(FlowLayout.CENTER, 0, 2));

            /*
             * Creating UC Selection panel and showing UC side by side with document
             */
            bottomPanel.add(pageNumber);
            bottomPanel.add(Box.createHorizontalStrut(25));

            DocumentType docType = enrollmentService.getDocManager().getCurrentOperatingDocType();
            // SIGNED_ACK_SLIP and ENROL_FORM never get the ROI column, even with ROI enabled; they
            // fall to the else branch with the viewer alone and save enabled.
            if(enrollmentService.isRoiEnabled()
                    && docType != DocumentType.SIGNED_ACK_SLIP
                    && docType != DocumentType.ENROL_FORM
                    ) {
                // TableLayout fractions: two columns of 0.10 and 0.9 of the width and one row of
                // 0.98 of the height, so the ROI buttons take a tenth of the width.
                double[][] guides = { { 0.10, .9, }, { 0.98 } };

                TransparentBox imageDisplayPanel = new TransparentBox(new TableLayout(guides));

                JPanel buttonsPanel = new JPanel();
                buttonsPanel.setLayout(new BoxLayout(buttonsPanel, BoxLayout.Y_AXIS));
                buttonsPanel.add(getSelectRoiLabelUC());

                // The service's ROI list is turned into Annotation objects; each becomes one
                // capture button unless the filter below drops it.
                List<LabelDetail> rois = enrollmentService.getRoiList();

                List<Annotation> annotations = Annotation.getAnnotations(rois);

                for (Annotation annotation : annotations) {

                    /*
                     * Date fields are captured only for foreign residents
                     */
                    if (!enrollmentService.isForeignResident() && annotation.getPartLabel().contains("Date")) {
                        // The match is a case-sensitive "Date" substring of the part label; a
                        // skipped annotation gets no button and no registered callback.
                        continue;
                    }
                    buttonsPanel.add(createButtonForUC(annotation));
                }

                // onFullCapture first stores the captured annotations on the doc manager and then
                // enables save; resetFullCapture disables save again, so save tracks whether the
                // listener reports a complete capture.
                docAnnotationListener.add(new FullCaptureCallBack() {

                    @Override
                    public void onFullCapture(List<Annotation> annotations) {

                        enrollmentService.getDocManager().setAnnotations(annotations);
                        saveBut.setEnabled(true);
                    }

                    @Override
                    public void resetFullCapture() {

                        saveBut.setEnabled(false);

                    }

                });

                // The ROI buttons sit centered at the top of column 0 while the viewer fills
                // column 1.
                imageDisplayPanel.add(buttonsPanel, "0, 0, center, top");
                imageDisplayPanel.add(imageViewer, "1, 0, full, full");
                tbox.add(imageDisplayPanel, BorderLayout.CENTER);
            } else {
                saveBut.setEnabled(true);
                tbox.add(imageViewer, BorderLayout.CENTER);

            }

            bottomPanel.add(Box.createHorizontalStrut(20));
            bottomPanel.add(saveBut);
            bottomPanel.add(Box.createHorizontalStrut(20));

            scanNextPage = new JButton("Scan Next Page");
            bottomPanel.add(scanNextPage);
            bottomPanel.add(Box.createHorizontalStrut(20));

            // Next and Previous start disabled; nothing in this class enables them.
            nextPage = new JButton("Next Page");
            nextPage.setEnabled(false);

            bottomPanel.add(nextPage);
            bottomPanel.add(Box.createHorizontalStrut(20));

            prevPage = new JButton("Previous Page");
            prevPage.setEnabled(false);

            bottomPanel.add(prevPage);

            tbox.add(axnPanel, BorderLayout.NORTH);
            tbox.add(bottomPanel, BorderLayout.SOUTH);

            setContentPane(tbox);
            setVisualExecutionContext(new ModalVisualExecutionContext(tbox, false));

            new DocScanPreviewController(this);
        }
    }

    /**
     * Builds the header of the ROI column: a bold 16-point title in row 1 and wrapped, read-only
     * instruction text in row 2. Row 0 is an empty 60-pixel spacer and the single -1.0 column
     * fills the width.
     */
    private TransparentBox getSelectRoiLabelUC() {
        JLabel selectRoiLbl = new JLabel("Capture ROIs");
        final String toolTip = "Draw a rectangle around the ROI (Region of Interest) by clicking the below buttons";

        selectRoiLbl.setFont(new Font(selectRoiLbl.getFont().getName(), Font.BOLD, 16));

        JTextArea instructionLbl = new JTextArea(toolTip);
        instructionLbl.setWrapStyleWord(true);
        instructionLbl.setLineWrap(true);
        instructionLbl.setEditable(false);

        double[][] stdGuides = {

                { -1.0 },
                { 60, 22, 100 }
        };
        TransparentBox transparentBox = new TransparentBox(new TableLayout(stdGuides));
        transparentBox.add(selectRoiLbl, "0, 1, c, c");
        String constraints = "0, 2, c, c";
        transparentBox.add(instructionLbl, constraints);

        return transparentBox;
    }

    /**
     * Builds one ROI row with the button on the west and a 20x20 status label on the east.
     * Mandatory annotations start with the error icon and error border, and the registered
     * callback switches the icon and border on capture or reset. Clicking the button selects the
     * annotation in docAnnotationListener, and the action command is annotation.toString().
     */
    private TransparentBox createButtonForUC(final Annotation annotation) {
        double[][] stdGuides = {
                { -1.0, 200, 15, 25, -1.0 },
                { 7, 22 }
        };

        TransparentBox result = new TransparentBox(new BorderLayout());

        String displayLabel = getDisplayLabel(annotation.getDisplayName());
        final JButton button = new JButton("<html>" + displayLabel + "</html>");
        button.setPreferredSize(new Dimension(130, 60));
        button.setActionCommand(annotation.toString());

        if(annotation.isMandatory()) {
            // Queued with invokeLater, so the error border and tooltip are applied after this
            // method has returned and the row has been added.
            SwingUtilities.invokeLater(() -> showFieldError(button));

        }

        final JLabel statusLbl = new JLabel();
        statusLbl.setPreferredSize(new Dimension(20, 20));

        if(annotation.isMandatory()) {
            statusLbl.setIcon(ImageIconCache.getInst().getIcon(ERROR_ICON_PATH));
        }

        result.add(button);
        result.add(button, BorderLayout.WEST);

        result.add(statusLbl, BorderLayout.EAST);

        DocumentAnnotationCaptureCallBack captureCallBack = new DocumentAnnotationCaptureCallBack() {

            @Override
            public void onSuccessCapture() {
                // A successful capture always shows OK; only a mandatory annotation also has its
                // error border cleared.
                statusLbl.setIcon(ImageIconCache.getInst().getIcon(OK_ICON_PATH));

                if(annotation.isMandatory()) {
                    clearFieldError(button);
                }
            }

            @Override
            public void onResetCapture() {
                // A reset sets the error icon for optional annotations too, although they start
                // with no icon; the border is shown again only for mandatory ones.
                statusLbl.setIcon(ImageIconCache.getInst().getIcon(ERROR_ICON_PATH));

                if(annotation.isMandatory()) {
                    SwingUtilities.invokeLater(() -> showFieldError(button));
                }

            }
        };

        docAnnotationListener.registerCallback(annotation, captureCallBack);
        button.addActionListener((e) -> {

            docAnnotationListener.select(annotation);
        });
        // Kept so that each button's status label can be looked up from the button.
        roiCaptureButtons.put(button, statusLbl);
        return result;

    }

    /**
     * Enabling or disabling the peer needs no extra work here.
     */
    protected void enableImpl(boolean flag) {

    }

    /**
     * Only the image viewer is cleared; the listener's callbacks and roiCaptureButtons are left as
     * they are.
     */
    protected void disposeImpl() {
        imageViewer.clear();

    }

    /**
     * Marks a component as missing a mandatory value. It gets a rounded border of size 7 in the
     * error colour and a right-side notification tooltip reading "This is mandatory";
     * clearFieldError reverses both with the normal colour and null tooltip text.
     */
    private void showFieldError(JComponent component) {
        component.setBorder(new CustomRoundedBorder(Color.decode("#FA6444"), 7));
        NotificationPopup toolTip = NotificationPopup.getToolTip(component);
        toolTip.setToolTipText("This is mandatory", false);
        toolTip.setLocation(NotificationLocation.RIGHT);
        component.repaint();
    }

    private void clearFieldError(JComponent component) {
        component.setBorder(new CustomRoundedBorder(Color.decode("#6d89ab"), 7));
        NotificationPopup.getToolTip(component).setToolTipText(null, false);
        component.repaint();
    }

    /**
     * Appends each space-separated word plus a trailing space, and adds "\n" after every fourth
     * word. For example, "Date of Birth of Applicant" becomes "Date of Birth of \nApplicant ".
     * Consecutive spaces yield empty tokens that still count as words.
     */
    private String getDisplayLabel(String name) {
        StringBuilder stringBuilder = new StringBuilder();

        int cnt = 0;

        for(String s : name.split(" ")) {

            cnt++;

            stringBuilder.append(s);
            stringBuilder.append(" ");
            if(cnt % 4 == 0) {
                stringBuilder.append("\n");
            }
        }

        return stringBuilder.toString();
    }

}
