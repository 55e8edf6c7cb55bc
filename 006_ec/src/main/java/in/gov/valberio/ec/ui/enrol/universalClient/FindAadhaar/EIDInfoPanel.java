/*
 * Builds the enrolment ID row of the ID section: two text fields with headers above them and a
 * caption to their left. create() calls initialise() to build and style the widgets and attach
 * inline validations, then lays them out in the same two-row, three-column grid used by
 * DobInfoPanel. The first field takes the number part and the second a timestamp, each checked by
 * its own validation. setEnable needs create() to have run first.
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

public class EIDInfoPanel implements IViewElementComposite {

    /**
     * Null until create() runs; each create() call replaces them with new widgets.
     */
    public PlaceholderTextField eidPart1;
    public PlaceholderTextField eidPart2;
    public JLabel eidLabel;
    public JLabel eod;
    public JLabel timestampLabel;
    /**
     * Kept only to build the InlineValidations object in initialise().
     */
    protected IResourceBundleContext rbCtxt;

    public EIDInfoPanel(IResourceBundleContext rbCtxt)
    {
        this.rbCtxt=rbCtxt;
    }

        public JComponent create() {
            JPanel mainPanel = new JPanel();
            mainPanel.setLayout(new GridBagLayout());
            mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 20, 5, 30));

            // Assigns every widget that is placed below, so it has to come before the adds.
            initialise();
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.insets = new Insets(0, 10, 0, 10);
            gbc.gridy = 0;

            gbc.gridy = 0;
            // Row 0 holds the "ENO" header over column 1 and the timestamp header over column 2.
            // Row 1 holds the caption in column 0, which has weight 0, and the two fields, which
            // have 0.45 each, so the fields share spare width equally.
            gbc.gridx = 1; gbc.weightx = 0.45;
            mainPanel.add(eod, gbc);

            gbc.gridx = 2; gbc.weightx = 0.45;
            mainPanel.add(timestampLabel,gbc);

            gbc.gridy = 1;

            gbc.gridx = 0; gbc.weightx = 0.0;
            mainPanel.add(eidLabel,gbc);

            gbc.gridx = 1; gbc.weightx = 0.45;
            mainPanel.add(eidPart1, gbc);

            gbc.gridx = 2; gbc.weightx = 0.45;
            mainPanel.add(eidPart2, gbc);

            return mainPanel;
        }

        private void initialise(){
            eidLabel = new JLabel("Enrollment ID");
            eidLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14.0f));
            eidLabel.setForeground(Color.decode("#34495E"));
            // The 120-pixel width fixes the caption column, and the 40-pixel height lines the
            // caption up with the 40-pixel fields.
            eidLabel.setPreferredSize(new Dimension(120,40));

            eod = new JLabel("ENO");
            eod.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14.0f));

            timestampLabel = new JLabel("Time Stamp");
            timestampLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14.0f));

            eidPart1 = new PlaceholderTextField();
            // The placeholder only shows the expected shape of the number; the check itself is the
            // validation applied below.
            eidPart1.setPlaceholder("1234/56789/01234");
            eidPart1.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14.0f));
            eidPart1.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3,3));
            eidPart1.setPreferredSize(new Dimension(-1, 40));

            eidPart2 = new PlaceholderTextField();
            // The second field holds the timestamp part, with the date and time layout shown by
            // this placeholder.
            eidPart2.setPlaceholder("YYYY/MM/DD HH:MM:SS");
            eidPart2.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14.0f));
            eidPart2.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3,3));
            eidPart2.setPreferredSize(new Dimension(-1, 40));

            InlineValidations ilv = new InlineValidations(rbCtxt);
            ilv.applyEidPart1ILV(eidPart1);
            // Each field gets its own validator from one InlineValidations instance: number rules
            // on the first field, timestamp rules on the second.
            ilv.applyTimestampILV(eidPart2);

        }
        /**
         * Fails if create() has not run, since the fields and labels are assigned in initialise().
         */
        public void setEnable(boolean enable) {
            eidLabel.setEnabled(enable);
            eod.setEnabled(enable);
            timestampLabel.setEnabled(enable);
            eidPart1.setEnabled(enable);
            eidPart2.setEnabled(enable);
        }
    }
