/*
 * Assembles the foreign-documents stage by stacking a proof-of-identity section above a visa
 * section inside a shadow panel. Getters and clear methods pass straight through to the two
 * sections' fields and buttons, so callers can fill, read and reset them without reaching into
 * either section. create must be called first, because it builds both sections and each of those
 * methods dereferences them.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.foreign;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.ui.enrol.demographics.StagesUC;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.ShadowPanel;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysHeader;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class ForeignPanel implements IViewElementComposite {

    private final IResourceBundleContext enrolRbctx;
    private ForeignProofPanel foreignProofPanel;
    private VisaPanel visaPanel;
    protected ShadowPanel mainPanel;

    public ForeignPanel(IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;
    }

    public JComponent create() {

        mainPanel = new ShadowPanel();
        mainPanel.setDemographicStage(StagesUC.FE_FOREIGN_DOCUMENTS_DETAILS);
        mainPanel.setBackground(new Color(255, 255, 255));
        mainPanel.setPreferredSize(new Dimension(1026, 562));
        // Both sections are created fresh on each create call, replacing the ones the getters used
        // before.
        foreignProofPanel = new ForeignProofPanel(enrolRbctx);
        visaPanel = new VisaPanel(enrolRbctx);
        JLabel title = new JLabel();
        mainPanel.setLayout(new AbsoluteLayout());
        title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14));
        title.setForeground(Color.decode("#297FB8"));
        title.setText(enrolRbctx.getMessage(LabelKeysHeader.PERSONAL.toString()));
        // The proof section takes the top 220 px, and the visa section starts at y 226 below it.
        mainPanel.add(foreignProofPanel.create(), new AbsoluteConstraints(10, 10, 1000, 220));
        mainPanel.add(visaPanel.create(), new AbsoluteConstraints(10, 226, 1000, 260));

        // Clicking empty panel area moves keyboard focus onto the panel, away from any field that
        // had it.
        mainPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                mainPanel.requestFocusInWindow();
            }
        });
        return mainPanel;
    }

    public JTextField getDocNoTextField() {
        return foreignProofPanel.docNoTextField;
    }

    public JTextField getIssueDateField() {
        return foreignProofPanel.issueDateField;
    }

    public JTextField getExpiryDateField() {
        return foreignProofPanel.expiryDateField;
    }

    /**
     * Returns the proof-of-identity list from the proof section; the visa list comes from
     * getVisaField.
     */
    public JComboBox<ProofDocument> getPOFField() {
        return foreignProofPanel.poiList;
    }

    public JComboBox<ProofDocument> getVisaField() {
        return visaPanel.visaList;
    }

    public VisaPanel getVisaPanel() {
        return visaPanel;
    }

    public ForeignProofPanel getForeignPanel() {
        return foreignProofPanel;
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
     * Clears both sections; the two methods below clear one section each.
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

    public StagesUC getStage() {
        return StagesUC.FE_FOREIGN_DOCUMENTS_DETAILS;
    }

    /**
     * Passing false also empties and disables the expiry date field in the proof section.
     */
    public void setExpiryDateMandatory(boolean mandatory) {
        foreignProofPanel.setExpiryDateMandatory(mandatory);
    }

    public JButton getPoiRefresh() {
        return foreignProofPanel.refresh;
    }

    /**
     * Returns the visa section's refresh button, while getPoiRefresh returns the proof section's.
     */
    public JButton getPofRefresh() {
        return visaPanel.refresh;
    }
}
