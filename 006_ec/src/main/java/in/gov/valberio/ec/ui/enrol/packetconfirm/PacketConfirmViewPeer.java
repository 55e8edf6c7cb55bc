/*
 * Builds the confirmation tab shown at the end of an enrolment: a bold status heading, the
 * generated enrolment ID, a local-print checkbox and a row of four buttons placed on a table grid.
 * The four setters must supply the session, enrollment, resource-bundle and preference objects
 * before prepareImpl runs, because it reads all of them. Whether PAC validation is required
 * decides both the grid and which buttons start enabled. When it is required, only Validate PAC is
 * enabled; otherwise its column collapses and Print and Attach are enabled instead. Button clicks
 * go to handlers looked up by name from the event context.
 */
package in.gov.valberio.ec.ui.enrol.packetconfirm;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.session.ISessionService;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysPrint;
import in.gov.valberio.litef.beans.ModalVisualExecutionContext;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

// View Peer-Class for the Confirm Tab.
public class PacketConfirmViewPeer extends StandardViewPeer implements IPACConstant,
        IPacketConfirmConstants {

    /**
     * Reassigned to a new checkbox each time prepareImpl builds the pane.
     */
    @ExportViewElement(as = "eID_Confirm_LocPrintOpt", using = StandardSwingElementFactory.class)
    protected JCheckBox localPrintOpt;

    @ExportViewElement(as = "eID_Print_Receipt", using = StandardSwingElementFactory.class)
    protected JButton printBut;

    @ExportViewElement(as = "eID_Attach_Documents", using = StandardSwingElementFactory.class)
    protected JButton attachDocBtn;

    @ExportViewElement(as = "eID_Validate_Pac", using = StandardSwingElementFactory.class)
    protected JButton validatePACBtn;
    
    /**
     * Always created disabled in prepareImpl; nothing in this class enables it.
     */
    @ExportViewElement(as = "eID_CompleteEnrollment", using = StandardSwingElementFactory.class)
    protected JButton completeEnrollment;

    private IResourceBundleContext rbCtxt;

    private IUIPreference uiPref;
    private EnrollmentService enrollmentService;
    private ISessionService sessionService;

    /**
     * Must be set before prepareImpl, which reads the PAC validation setting from it.
     */
    public void setSessionService(ISessionService sessionService) {
        this.sessionService = sessionService;
    }

    /**
     * Supplies every localized label text and the locale checked for the local-print option; must
     * be set before prepareImpl.
     */
    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        this.rbCtxt = ctxt;
    }

    /**
     * Supplies the localization flag passed to the decorator in prepareImpl.
     */
    public void setUIPreference(IUIPreference pref) {
        this.uiPref = pref;
    }

    /**
     * Used for the PAC check, the heading choice and the EID shown, so it must be set before
     * prepareImpl.
     */
    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    @Override
    protected void enableImpl(boolean flag) {
    }

    @Override
    protected void prepareImpl() {

        // The confirmation tab shows no menu bar.
        setMenuBar(null);

        // Columns 0 and 8 are 150-wide margins, column 1 holds Validate PAC, 3 Print, 5 Attach and
        // 7 Complete, with 5-wide gaps at 2, 4 and 6. Rows 1, 3, 5 and 7 hold the heading, EID,
        // checkbox and button row.
        double[][] guides = {{150, 110, 5, 100, 5, 110, 5, 110, 150}, // /// HORIZONTAL LAYOUT
                {5, 20, 5, 25, 20, 22, 5, -2, 10}}; // /// VERTICAL LAYOUT

        // Hide the Validate PAC column when PAC validation is not required
        boolean pacVerificationRequired = sessionService.isPacValidationSettingEnabled() 
                                          && enrollmentService.isPACValidationRequired();
        // Sets column 1 and the gap after it to zero width. Validate PAC is still added to column
        // 1 below, but it is disabled and gets no width.
        if (!pacVerificationRequired) {
            guides[0][1] = 0;
            guides[0][2] = 0;
        }

        // pane creation
        TransparentBox cntPane = new TransparentBox(new TableLayout(guides));

        // rebuilding L10n for components
        L10nDecorator ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));

        // adding components on panel
        // /1 Adding Acknowledgement Label
        cntPane.add(getAcknowledgementLabel(ldeco), "0, 1, 8, 1, full, full");

        // /2 Adding EID
        cntPane.add(getEidView(ldeco), "0, 3, 8, 3, center, full");

        // /3 Adding Local Print Option
        localPrintOpt = new JCheckBox(rbCtxt.getMessage(LabelKeysPrint.OPT_LOCAL));
        ldeco.localize(localPrintOpt, LabelKeysPrint.OPT_LOCAL);
        // /3.1 Disabling Local Print Option for "EN" locale
        if (rbCtxt.getLocale().getLanguage().equals("en")) {
            // Compares only the language part of the locale, so a locale such as en_IN also
            // disables the option.
            localPrintOpt.setEnabled(false);
        }
        // Spans columns 1 to 8 of row 5, left-aligned, so it lines up with the start of the button
        // row.
        cntPane.add(localPrintOpt, "1, 5, 8, 5, left, full");

        // /4 Adding print button
        printBut = new JButton(rbCtxt.getMessage(LabelKeysPrint.ACTION_RECEIPT));
        ldeco.localize(printBut, LabelKeysPrint.ACTION_RECEIPT);
        printBut.addActionListener(getEventContext().getEventListener(
                "hID_Print_Receipt", ActionListener.class));
        cntPane.add(printBut, "3, 7, full, center");
        // Print and Attach start enabled only when PAC validation is not required.
        printBut.setEnabled(!pacVerificationRequired);

        // /5 Adding Attach Documents button
        attachDocBtn = new JButton("Attach Documents");
        // Uses a fixed caption rather than a resource-bundle key, so it is not passed to the
        // decorator.
        attachDocBtn.addActionListener(getEventContext().getEventListener(
                "hID_Show_DocDialogue", ActionListener.class));
        cntPane.add(attachDocBtn, "5, 7, full, center");
        attachDocBtn.setEnabled(!pacVerificationRequired);

        // /6 Adding Validate PAC button
        validatePACBtn = new JButton("Validate PAC");
        validatePACBtn.addActionListener(getEventContext().getEventListener(
                "hID_ValidatePac_ShowWin", ActionListener.class));
        cntPane.add(validatePACBtn, "1, 7, full, center");
        // Inverse of Print and Attach: when validation is required, this is the only enabled
        // button in the row.
        validatePACBtn.setEnabled(pacVerificationRequired);

        // /7 Adding Complete Enrolment button
        completeEnrollment = new JButton(rbCtxt.getMessage(LabelKeysPrint.ACTION_ENROL));
        ldeco.localize(completeEnrollment, LabelKeysPrint.ACTION_ENROL);
        completeEnrollment.addActionListener(getEventContext().getEventListener(
                "hID_CompleteEnrollmentHandler", ActionListener.class));
        cntPane.add(completeEnrollment, "7, 7, full, center");
        completeEnrollment.setEnabled(false);

        super.setContentPane(cntPane);
        // The execution context wraps the same pane that was just set as the content pane.
        super.setVisualExecutionContext(new ModalVisualExecutionContext(cntPane, false));
    }

    /**
     * Builds a centred row holding the EID caption and the decorated EID. It calls generateEid on
     * every prepareImpl, so the ID shown comes from whatever the service returns at build time.
     */
    private TransparentBox getEidView(L10nDecorator ldeco) {
        TransparentBox box = new TransparentBox(new FlowLayout(FlowLayout.CENTER));
        JLabel eidLab = new JLabel(this.rbCtxt.getMessage(LabelKeysPrint.EID));
        ldeco.localize(eidLab, LabelKeysPrint.EID);
        box.add(eidLab);

        JLabel enrolIdField = new JLabel(enrollmentService.generateEid().toStringDecorated());
        box.add(enrolIdField);
        return box;
    }

    /**
     * Both online and offline document updates get STATUS_DOCUPDATE. Otherwise the choice is
     * STATUS_UENROL for an update enrolment and STATUS_ENROL for a new one. For example, no
     * document update and isUpdateEnrollment true gives STATUS_UENROL.
     */
    private JLabel getAcknowledgementLabel(L10nDecorator ldeco) {
        LabelKeysPrint labelKey = null;
        if (!enrollmentService.isDocumentUpdate() && !enrollmentService.isOffLineDocumentUpdate()) {
            labelKey = enrollmentService.isUpdateEnrollment() ? LabelKeysPrint.STATUS_UENROL
                    : LabelKeysPrint.STATUS_ENROL;
        } else {
            labelKey = LabelKeysPrint.STATUS_DOCUPDATE;
        }

        final JLabel acknowledgementLabel = new JLabel(this.rbCtxt.getMessage(labelKey));
        ldeco.localize(acknowledgementLabel, labelKey);
        acknowledgementLabel.setHorizontalAlignment(SwingConstants.CENTER);
        // Keeps the current font family and makes it bold at size 18.
        acknowledgementLabel.setFont(acknowledgementLabel.getFont().deriveFont(Font.BOLD, 18));
        return acknowledgementLabel;
    }

    @Override
    protected void disposeImpl() {
    }
}
