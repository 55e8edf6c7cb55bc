/*
 * Builds the ID section of the Find Aadhaar form: a titled column that stacks the enrolment ID,
 * SID and Aadhaar sub-panels and enables or disables them together. The constructor creates the
 * three sub-panel objects with the shared resource context, and create() places the title in row 0
 * and their components in rows 1 to 3. setEnable forwards one flag to all three, so it works only
 * after create() has built their widgets.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.FindAadhaar;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class IDInfoPanel implements IViewElementComposite {


    /**
     * Public so callers can reach the inner fields; the objects exist from construction, but at
     * least EIDInfoPanel builds its widgets only in its own create().
     */
    public EIDInfoPanel eidInfoPanel;
    public SIDInfoPanel sidInfoPanel;
    public AadhaarInfoPanel aadhaarInfoPanel;

    public IDInfoPanel(IResourceBundleContext rbCtxt) {
        eidInfoPanel = new EIDInfoPanel(rbCtxt);
        sidInfoPanel = new SIDInfoPanel(rbCtxt);
        aadhaarInfoPanel = new AadhaarInfoPanel( rbCtxt);
    }

        public JComponent create() {
            JPanel container = new JPanel(new GridBagLayout());
            container.setBackground(Color.WHITE);
            GridBagConstraints gbc=new GridBagConstraints();

            gbc.fill=GridBagConstraints.HORIZONTAL;
            gbc.weightx=1.0;
            gbc.gridx=0;
            gbc.gridy=0;
            // Left 20 and right 30 match EIDInfoPanel's empty border, so the title lines up with
            // the rows beneath it.
            gbc.insets=new Insets(0,20,0,30);
            container.add(createTitlePanel(),gbc);

            gbc.gridy=1;
            // Zero insets because at least EIDInfoPanel carries its own border. The reused
            // constraints are safe because GridBagLayout keeps a copy for each add.
            gbc.insets=new Insets(0,0,0,0);
            container.add(eidInfoPanel.create(),gbc);

            gbc.gridy=2;
            container.add(sidInfoPanel.create(),gbc);

            gbc.gridy=3;
            container.add(aadhaarInfoPanel.create(),gbc);

            return container;}

            /**
             * Title text followed by a grey rule: the bottom-edge-only border on an empty label,
             * stretched by weightx 1, draws the line.
             */
            private JPanel createTitlePanel() {
                JPanel titlePanel = new JPanel();
                JLabel titleLabel = new JLabel();
                titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14.0f));
                titleLabel.setForeground(Color.decode("#297FB8"));
                titleLabel.setText("ID Info");

                titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
                titlePanel.add(titleLabel);

                JLabel label = new JLabel();
                label.setBorder(new SingleLineBorder()
                        .drawEdges(false, false, true, false)
                        .lineColor("#cccccc"));

                JPanel linePanel = new JPanel();
                linePanel.setLayout(new GridBagLayout());
                GridBagConstraints gbc = new GridBagConstraints();
                gbc.fill = GridBagConstraints.HORIZONTAL;
                gbc.weightx = 1.0;
                gbc.insets = new Insets(0,5,0,0);

                linePanel.add(label,gbc);

                titlePanel.add(linePanel);

                return titlePanel;
            }


        /**
         * Call after create(): EIDInfoPanel's fields and labels stay null until its create() runs.
         */
        public void setEnable(boolean enable) {
            eidInfoPanel.setEnable(enable);
            sidInfoPanel.setEnable(enable);
            aadhaarInfoPanel.setEnable(enable);
        }}
