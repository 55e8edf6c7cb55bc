/*
 * Builds the Aadhaar-number row of the search form as a Swing panel: a fixed-width row title, a
 * placeholder text field with inline validation, and a note under it. create() first calls
 * initialise() to build fresh components into the public fields, then places them on a three-row
 * GridBagLayout. setEnable() later toggles those same fields together. The fields stay null until
 * create() runs, so create() must come before setEnable() or any outside read of uid.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.FindAadhaar;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.border.RoundedBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class  AadhaarInfoPanel implements IViewElementComposite {

    public PlaceholderTextField uid;
    public JLabel uidLabel, uidLabelText, mandatoryNote;

    protected IResourceBundleContext rbCtxt;

    public AadhaarInfoPanel(IResourceBundleContext rbCtxt){
        this.rbCtxt = rbCtxt;
    }

    public JComponent create() {

        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 30));
        // initialise() builds new components on each call, so a second create() points the fields
        // at the newer panel's components.
        initialise();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 10, 0, 10);

        // Header Row
        gbc.gridy = 0;
        gbc.gridx = 1;
        // The "UID" header goes in column 1 so it lines up above the field that row 1 places in
        // the same column.
        gbc.weightx = 0.45;
        mainPanel.add(uidLabelText, gbc);

        // Row 1
        gbc.gridy = 1;
        gbc.gridx = 0;
        // Weight 0 keeps column 0 at the title's preferred 120-pixel width, so all spare width
        // goes to columns 1 and 2.
        gbc.weightx = 0.0;
        mainPanel.add(uidLabel, gbc);

        gbc.gridx = 1;
        gbc.weightx = 0.45;
        mainPanel.add(uid, gbc);

        gbc.gridx = 2;
        gbc.weightx = 0.45;
        // The glue in column 2 has the same 0.45 weight as the field, so spare width is split
        // evenly and the field grows by only half of it.
        mainPanel.add(Box.createGlue(), gbc);

        // Mandatory Note
        gbc.gridy = 2;
        gbc.gridx = 1;
        // Spanning columns 1 and 2 starts the note under the field, and the top inset of 2 adds a
        // small gap below it.
        gbc.gridwidth = 2;
        // This 0 weight does not shrink columns 1 and 2, because a column takes the largest weight
        // among its cells, which stays 0.45 from row 1.
        gbc.weightx = 0;
        gbc.insets = new Insets(2, 10, 0, 10);

        mainPanel.add(mandatoryNote, gbc);

        return mainPanel;
    }

    private void initialise ( ) {

        uidLabel = new JLabel("Aadhaar");
        uidLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        uidLabel.setForeground(Color.decode("#34495E"));
        uidLabel.setPreferredSize(new Dimension(120, 40));

        uidLabelText = new JLabel("UID");
        uidLabelText.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));

        uid = new PlaceholderTextField();
        uid.setPlaceholder("1234/5678/9012");
        uid.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        uid.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
        uid.setPreferredSize(new Dimension(-1, 40));

        mandatoryNote = new JLabel("<html><i>Either one of the ID fields is mandatory</i></html>");

        // apply ILV for Aadhaar number
        InlineValidations ilv = new InlineValidations(rbCtxt);
        // Validation is built on the resource context given to the constructor, which is the only
        // use of rbCtxt in this class.
        ilv.applyAadhaarNumberILV(uid);

    }


    /**
     * Enables or disables both labels, the note and the field together. It needs create() to have
     * run first.
     */
    public void setEnable( boolean enable ) {
        uidLabel.setEnabled(enable);
        uidLabelText.setEnabled(enable);
        mandatoryNote.setEnabled(enable);
        uid.setEnabled(enable);
    }

}
