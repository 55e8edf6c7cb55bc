/*
 * Builds one GridBag row holding a PAC Number label, a rounded text field with a placeholder, and
 * glue. create calls initialise first, so the getters return null until create has run, and after
 * each later call they return the newly built components.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.FindAadhaar;

import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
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

public class PacPanel {
	private PlaceholderTextField pacNumber;
	private JLabel pacLabel;
	
	public JComponent create() {
		
		initialise();
		
		JPanel mainPanel = new JPanel(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 20,5, 30));
		mainPanel.setBackground(Color.WHITE);
		
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridy = 0;
		gbc.insets = new Insets(0, 10, 0, 10);
		
		gbc.gridx = 0;
		// Column 0 gets no extra width, so the label keeps its 120-pixel preferred width. The
		// field and the glue share the extra width equally: 200 spare pixels give the field about
		// 100.
		gbc.weightx = 0.0;
		mainPanel.add(pacLabel, gbc);

		gbc.gridx = 1;
		gbc.weightx = 0.45;
		mainPanel.add(pacNumber , gbc);

		gbc.gridx = 2;
		gbc.weightx = 0.45;
		// The glue fills column 2, so the field takes only about half the spare width instead of
		// running to the right edge.
		mainPanel.add(Box.createGlue(),gbc);
		
		return mainPanel;
	}

	private void initialise() {
		
		pacLabel = new JLabel("PAC Number");
		pacLabel.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN,14f));
        pacLabel.setForeground(Color.decode("#34495E"));
        pacLabel.setPreferredSize(new Dimension(120, 40));
		
		pacNumber = new PlaceholderTextField();
		pacNumber.setPlaceholder("Enter PAC Number");
		pacNumber.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN,14f));
		pacNumber.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
		pacNumber.setPreferredSize(new Dimension(-1,40));
	}
	
	public PlaceholderTextField getPacNumber() {
		return pacNumber;
	}
	
	public JLabel getPacLabel() {
		return pacLabel;
	}
}
