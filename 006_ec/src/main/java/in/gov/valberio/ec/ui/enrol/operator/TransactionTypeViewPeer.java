/*
 * Builds an operator screen of five transaction tiles stacked in a one-column table, with an OK
 * button below them. prepareImpl creates each TransactionTypePanel and places its panel. It then
 * wires OK to the event context's OPERATOR_TRANSACTION_TYPE listener and links only the New
 * Enrolment tile's toggle to the enrollment service's update type. The enrollment service and UI
 * settings are injected through setters, and the enable, dispose and event-context hooks are
 * empty.
 */
package in.gov.valberio.ec.ui.enrol.operator;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.devapi.IEventContextAware;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JPanel;

public class TransactionTypeViewPeer extends StandardViewPeer implements
        IEventContextAware, IViewElementComposite, IOperatorLoginConstants {

    protected IResourceBundleContext rbCtxt;
    private IUIPreference uiPref;

    private IEventContext evtCtxt;

    protected JButton okButton;

    protected List<JPanel> transactionTypePanels;

    protected TransactionTypePanel enrolmentButton;
    protected TransactionTypePanel demoUpdateButton;
    protected TransactionTypePanel bioUpdateButton;
    protected TransactionTypePanel docUpdateButton;
    protected TransactionTypePanel findAadhaar;
    private EnrollmentService enrollmentService;

    protected TransparentBox tBox;
    /**
     * With one column, addComponent maps each position straight to a row in column 0.
     */
    private final int COLUMN_SIZE = 1;

    public void setUIPreference(IUIPreference pref) {
        this.uiPref = pref;
    }

    public void setResourceBundleContext(IResourceBundleContext ctxt) {
        this.rbCtxt = ctxt;
    }

    @Override
    protected void prepareImpl() {
        this.setMenuBar(null);

        enrolmentButton = new TransactionTypePanel("New Enrolment");
        demoUpdateButton = new TransactionTypePanel("Demographics Update");
        bioUpdateButton = new TransactionTypePanel("Biometrics Update");
        docUpdateButton = new TransactionTypePanel("Document Update");
        findAadhaar = new TransactionTypePanel("Print Aadhaar");

        transactionTypePanels = Arrays.asList(
                enrolmentButton.create(),
                demoUpdateButton.create(),
                bioUpdateButton.create(),
                docUpdateButton.create(),
                findAadhaar.create()
        );

        // Set up table layout
        tBox = new TransparentBox();
        int b = 10;
        int vg = 8;
        int hg = 8;
        int cw = 400;
        int rh = 50;

        double[] cols = {cw};
        // Eight rows of 50 are laid out for five tiles, so some rows stay empty.
        double[] rows = {rh, rh, rh, rh, rh, rh, rh, rh};
        double[][] guides = {cols, rows};

        TableLayout layout = new TableLayout(guides);
        layout.setHGap(hg);
        layout.setVGap(vg);
        tBox.setLayout(layout);

        // Add panels to the table
        int i = 0;
        for (JPanel countPanel : transactionTypePanels) {
            // The counter rises before the call, so the first tile goes to position 1 and row 0
            // stays empty; the five tiles fill rows 1 to 5.
            i++;
            addCountPanel(countPanel, i);
        }

        JPanel root = new JPanel();
        root.setLayout(new javax.swing.BoxLayout(root, javax.swing.BoxLayout.Y_AXIS));
        root.add(tBox);

        okButton = new JButton("OK");
        okButton.setPreferredSize(new Dimension(60, 25));
        okButton.setFocusable(true);
        okButton.addActionListener(this.getEventContext()
                .getEventListener(OPERATOR_TRANSACTION_TYPE, ActionListener.class));
        // Only the New Enrolment toggle reports to the service; the other tiles change only their
        // own look.
        enrolmentButton.addToggleBoxListener(this::setUcTransaction);
        root.add(okButton);
        this.setContentPane(root);
    }

    private void addComponent(JPanel child, int pos) {
        int row = pos / COLUMN_SIZE;
        int col = pos % COLUMN_SIZE;
        // Position 3 gives row 3 and column 0, so the constraint is "0, 3, full, full", with the
        // column first.
        tBox.add(child, "" + col + ", " + row + ", full, full");
    }

    private void addCountPanel(JPanel countPanel, int pos) {
        addComponent(countPanel, pos);
    }

    @Override
    protected void enableImpl(boolean flag) {
    }

    @Override
    protected void disposeImpl() {
    }

    @Override
    public void populateEventContext(IEventContext ctxt) {
    }

    public void setEnrollmentService(EnrollmentService enrollmentService) {
        this.enrollmentService = enrollmentService;
    }

    private void setUcTransaction(boolean isNewEnrol) {
        // setEnrollmentService must have been called before the toggle is first clicked, since the
        // field is used directly.
        enrollmentService.setUpdateType(isNewEnrol);
    }
}
