/*
 * Builds the PAC verification section: a white two-row GridBag container with a title row on top
 * and the PacPanel row beneath it. create calls pacPanel.create each time it runs, so the
 * PacPanel's label and field are rebuilt, and callers reach the current ones through pacPanel.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.FindAadhaar;

import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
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

public class PacInfoPanel {
	/**
	 * Public so callers can reach the PAC field through getPacNumber; that getter returns null
	 * until create has run.
	 */
	public PacPanel pacPanel = new PacPanel();
	
    public JComponent create() {
    	JPanel container = new JPanel(new GridBagLayout());
    	container.setBackground(Color.WHITE);
    	
    	GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1.0;
    	
		gbc.gridx = 0;
		gbc.gridy = 0;
		// The 20 and 30 pixel side insets match PacPanel's empty border, so the title lines up
		// with the PAC row below it.
		gbc.insets = new Insets(0, 20, 0, 30); // Optional: Add some padding
		container.add(createTitlePanel(), gbc);

		gbc.gridy = 1;
		// Reset to zero because PacPanel adds its own 5/20/5/30 empty border, and keeping the
		// title insets would widen the side margins twice.
		gbc.insets = new Insets(0, 0, 0, 0);
		container.add(pacPanel.create(), gbc);

		return container;
   }

    private JPanel createTitlePanel() {
    	JPanel titlePanel = new JPanel();
        JLabel titleLabel = new JLabel();
        titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
        titleLabel.setForeground(Color.decode("#297FB8"));
        titleLabel.setText("PAC Verification");
        titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
        titlePanel.add(titleLabel);
        JLabel label = new JLabel();
        // An empty label with one of its four edges enabled, stretched by weightx 1.0 across the
        // line panel, draws a rule beside the title text.
        label.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#cccccc"));
        JPanel linePanel = new JPanel();
        linePanel.setLayout(new GridBagLayout());
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.fill = GridBagConstraints.HORIZONTAL;   // Fill the panel horizontally
        gbc.weightx = 1.0;                         // Allow horizontal growth
        gbc.insets = new Insets(0, 5, 0, 0);       // Optional: Add padding between title and line
        linePanel.add(label, gbc);
        titlePanel.add(linePanel);
    	
        return titlePanel;
    }

}
