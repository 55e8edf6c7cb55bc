/*
 * Builds the demographic section of the Find Aadhaar form: a titled column that stacks four
 * sub-panels and can enable or disable them together. The constructor creates the sub-panel
 * objects, and create() asks each one for its component and places them in rows 1 to 4 under a
 * title row. setEnable forwards the same flag to every sub-panel, so the section always switches
 * as a whole.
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

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class DemoInfoPanel implements IViewElementComposite {

    /**
     * Public so callers can reach the inner widgets; these objects exist from construction, but at
     * least DobInfoPanel builds its widgets only inside its own create().
     */
    public BasicInfoPanel basicInfoPanel;
    public DobInfoPanel dobInfoPanel;
    public AddressInfoPanel addressInfoPanel;
    public ContactInfoPanel contactInfoPanel;

    public DemoInfoPanel(IResourceBundleContext rbCtxt) {
            basicInfoPanel = new BasicInfoPanel(rbCtxt);
            dobInfoPanel = new DobInfoPanel(rbCtxt);
            addressInfoPanel = new AddressInfoPanel(rbCtxt);
            contactInfoPanel = new ContactInfoPanel(rbCtxt);

        }

        public JComponent create() {
            JPanel container = new JPanel(new GridBagLayout());
            container.setBackground(Color.WHITE);
            GridBagConstraints gbc = new GridBagConstraints();

            gbc.fill = GridBagConstraints.HORIZONTAL;
            gbc.weightx = 1.0;
            gbc.gridx = 0;
            gbc.gridy = 0;
            // Left 20 and right 30 match the empty border DobInfoPanel puts around its rows, so
            // the title and its rule line up with the input rows below.
            gbc.insets = new Insets(5, 20, 0, 30);
            container.add(createTitlePanel("Demographics Info"), gbc);

            gbc.gridy = 1;
            // The same constraints object is reused for every row; GridBagLayout stores its own
            // copy on each add, so later changes do not move rows already placed. Sub-panels get
            // zero insets because at least DobInfoPanel brings its own border.
            gbc.insets = new Insets(5, 0, 5, 0);
            container.add(basicInfoPanel.create(), gbc);

            gbc.gridy = 2;
            container.add(dobInfoPanel.create(), gbc);

            gbc.gridy = 3;
            container.add(addressInfoPanel.create(), gbc);

            gbc.gridy = 4;
            container.add(contactInfoPanel.create(), gbc);

            gbc.gridy = 5;
            // Only the glue row has vertical weight, so all spare height goes to it and the real
            // rows stay packed at the top.
            gbc.weighty = 1.0;
            container.add(Box.createVerticalGlue(), gbc);

            return container;
        }
        /**
         * Builds the title followed by a grey rule: the empty label draws only its bottom edge,
         * and its GridBag wrapper with weightx 1 stretches that line to the right edge.
         */
        private JPanel createTitlePanel(String text) {
            JPanel titlePanel = new JPanel();
            titlePanel.setBackground(Color.WHITE);
            titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));

            JLabel titleLabel = new JLabel(text);
            titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14.0f));
            titleLabel.setForeground(Color.decode("#297FB8"));
            titlePanel.add(titleLabel);

            JLabel borderLabel = new JLabel();
            borderLabel.setBorder(new SingleLineBorder()
                    .drawEdges(false, false, true, false)
                    .lineColor("#cccccc"));

            JPanel linePanel = new JPanel(new GridBagLayout());
            linePanel.setBackground(Color.WHITE);
            GridBagConstraints gbc = new GridBagConstraints();
            gbc.fill=GridBagConstraints.HORIZONTAL;
            gbc.weightx=1.0;
            gbc.insets=new Insets(0,10,0,0);
            linePanel.add(borderLabel,gbc);

            titlePanel.add(linePanel);
            return titlePanel;}

        /**
         * Call after create(): DobInfoPanel's labels and fields are still null until its create()
         * has run.
         */
        public void setEnable(boolean enable) {
            basicInfoPanel.setEnable(enable);
            dobInfoPanel.setEnable(enable);
            addressInfoPanel.setEnable(enable);
            contactInfoPanel.setEnable(enable);
        }}
