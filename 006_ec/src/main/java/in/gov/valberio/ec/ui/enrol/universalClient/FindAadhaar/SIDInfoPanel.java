/*
 * Builds the SID entry section as a two-row GridBag panel: a header row with SRN and Time Stamp
 * labels, then a row with the SID label and two text fields under those headers. create must run
 * before setEnable, because initialise is what creates the labels and fields, and setEnable on a
 * fresh instance would dereference null fields. initialise also attaches inline validation to both
 * fields, using the resource bundle context passed to the constructor.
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
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class SIDInfoPanel implements IViewElementComposite {
    public PlaceholderTextField sidPart1;
    public PlaceholderTextField sidPart2;
    public JLabel sidLabel;
    public JLabel srnLabel;
    public JLabel timestampLabel;
    protected IResourceBundleContext rbCtxt;

    public SIDInfoPanel(IResourceBundleContext rbCtxt) {
        this.rbCtxt = rbCtxt;
    }

    public JComponent create() {
        JPanel mainPanel = new JPanel();
        mainPanel.setLayout(new GridBagLayout());
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 20,5, 30));

        initialise();

        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;
        gbc.insets = new Insets(0, 10, 0, 10);

        gbc.gridy = 0;
        gbc.gridy = 0;

        // Column 0 of the header row is left empty, so SRN and Time Stamp sit directly above the
        // first and second SID fields.
        gbc.gridx = 1;
        gbc.weightx = 0.45;
        mainPanel.add(srnLabel,gbc);

        gbc.gridx = 2;
        gbc.weightx = 0.45;
        mainPanel.add(timestampLabel,gbc);

        //SID Row

        gbc.gridy = 1;

        gbc.gridx = 0;
        // A zero weight keeps the SID label at its 120-pixel preferred width, which sets column
        // 0's width. Columns 1 and 2 split any extra width equally at 0.45 each.
        gbc.weightx = 0.0;
        mainPanel.add(sidLabel, gbc);

        gbc.gridx = 1;
        gbc.weightx = 0.45;
        mainPanel.add(sidPart1,gbc);

        gbc.gridx = 2;
        gbc.weightx = 0.45;
        mainPanel.add(sidPart2,gbc);

        return mainPanel;
    }

    private void initialise() {
        sidLabel = new JLabel("SID");
        sidLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        sidLabel.setForeground(Color.decode("#34495E"));
        sidLabel.setPreferredSize(new Dimension(120, 40));

        srnLabel = new JLabel("SRN");
        srnLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));

        timestampLabel = new JLabel("Time Stamp");
        timestampLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));

        sidPart1 = new PlaceholderTextField();
        sidPart1.setPlaceholder("1234/56789/01234");
        sidPart1.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        sidPart1.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        sidPart1.setPreferredSize(new Dimension(-1, 40));

        sidPart2= new PlaceholderTextField();
        sidPart2.setPlaceholder("YYYY/MM/DD HH:MM:SS");
        sidPart2.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        sidPart2.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        sidPart2.setPreferredSize(new Dimension(-1, 40));

        // Validation is attached only after both fields exist. The first field gets the SID-part
        // rule and the second gets the timestamp rule, matching their placeholders.
        InlineValidations ilv = new InlineValidations(rbCtxt);
        ilv.applySidPart1ILV(sidPart1);
        ilv.applyTimestampILV(sidPart2);
    }
    /**
     * Enables or disables the three labels and two fields together. It needs create to have run
     * first, since these fields are null before that.
     */
    public void setEnable(boolean enable) {
        sidLabel.setEnabled(enable);
        srnLabel.setEnabled(enable);
        timestampLabel.setEnabled(enable);
        sidPart1.setEnabled(enable);
        sidPart2.setEnabled(enable);
    }
}
