/*
 * Combines a foreign proof-of-identity section and a visa section into one stage panel for foreign
 * applicants, with a refresh button at the bottom right. create builds both child panels and
 * stacks them vertically. The getters then hand out the child panels' own fields, so callers can
 * read, fill or validate them and attach listeners, for example to the refresh button. The getters
 * and clear methods depend on create having run, because the child panels are constructed only
 * there.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.foreign;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.ui.enrol.demographics.StagesUC;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.customUI.ShadowPanel;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ForeignPanel implements IViewElementComposite {

    private final IResourceBundleContext enrolRbctx;
    private ForeignProofPanel foreignProofPanel;
    private VisaPanel visaPanel;
    protected ShadowPanel mainPanel;
    protected JButton refresh;

    public ForeignPanel(IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;
    }

    /**
     * The proof section is placed at y 10 with height 220 and the visa section at y 226 with
     * height 260. The refresh button is a 40 by 40 square near the bottom right.
     */
    public JComponent create() {

        mainPanel = new ShadowPanel();
        mainPanel.setDemographicStage(StagesUC.FE_FOREIGN_DOCUMENTS_DETAILS);
        mainPanel.setBackground(new java.awt.Color(255, 255, 255));
        mainPanel.setPreferredSize(new java.awt.Dimension(1026, 562));
        foreignProofPanel = new ForeignProofPanel(enrolRbctx);
        visaPanel = new VisaPanel(enrolRbctx);
        JLabel title = new JLabel();
        mainPanel.setLayout(new AbsoluteLayout());
        title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        title.setForeground(java.awt.Color.decode("#297FB8"));
        title.setText(enrolRbctx.getMessage(LabelKeysHeader.PERSONAL.toString()));;

        refresh = new JButton();
        // The text is a single glyph meant to be drawn with the Material Icons font set on the
        // next line.
        refresh.setText("\ue627");
        refresh.setFont(new Font("Material Icons", Font.PLAIN, 25));
        refresh.setForeground(java.awt.Color.decode("#34495E"));
        refresh.setHorizontalAlignment(SwingConstants.CENTER);
        refresh.setToolTipText("Sync the list");

        mainPanel.add(foreignProofPanel.create(), new AbsoluteConstraints(10, 10, 1000, 220));
        mainPanel.add(visaPanel.create(), new AbsoluteConstraints(10, 226, 1000, 260));
        mainPanel.add(refresh, new AbsoluteConstraints(970, 500, 40, 40));

        // Clicking an empty area of the panel pulls focus away from whichever field held it, so
        // that field's focus-lost handling runs.
        mainPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                mainPanel.requestFocusInWindow();
            }
        });
        return mainPanel;
    }

    /**
     * These getters return the child panels' live components, not copies, so a caller's changes
     * show on screen. Calling them before create fails because the child panels do not yet exist.
     */
    public JTextField getDocNoTextField() {
        return foreignProofPanel.docNoTextField;
    }

    public JTextField getIssueDateField() {
        return foreignProofPanel.issueDateField;
    }

    public JTextField getExpiryDateField() {
        return foreignProofPanel.expiryDateField;
    }

    public JComboBox<ProofDocument> getPOFField() {
        return foreignProofPanel.pofList;
    }

    public JComboBox<ProofDocument> getVisaField() {
        return visaPanel.visaList;
    }

    public VisaPanel getVisaPanel() {
        return this.visaPanel;
    }

    public JTextField getVisaIssueField() {
        return visaPanel.issueDateField;
    }

    public JTextField getVisaExpiryField() {
        return visaPanel.expiryDateField;
    }

    public JTextField getVisaNumber() {
        return visaPanel.visaNumberTextField;
    }

    /**
     * Clears the text fields of both child panels, while the next two methods clear only one of
     * them.
     */
    public void clearFields() {
        foreignProofPanel.clearFields();
        visaPanel.clearFields();
    }

    public void clearForeignProofFields() {
        foreignProofPanel.clearFields();
    }

    public void clearVisaFields() {
        visaPanel.clearFields();
    }

    public JComponent getTab() {
        return mainPanel;
    }

    /**
     *
     * @return Stage
     */
    public StagesUC getStage() {
        return StagesUC.FE_FOREIGN_DOCUMENTS_DETAILS;
    }

    /**
     * Delegates to ForeignProofPanel, which toggles the mandatory marker and enables or disables
     * the expiry field.
     */
    public void setExpiryDateMandatory(boolean mandatory) {
        foreignProofPanel.setExpiryDateMandatory(mandatory);
    }

    /**
     * Returned so callers can attach the sync action; it is null before create.
     */
    public JButton getRefresh() {
        return refresh;
    }
}
