/*
 * Builds a yes/no section asking whether the resident has proof of birth, with a titled row above
 * two radio buttons in one group. create() must run first because its call to initialise() builds
 * the buttons and the group. Unlike the sibling sections, the buttons are left enabled after
 * creation, and "No" starts selected. Each button carries an action command and a component name
 * so other code can tell the answers apart.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.residentInfo;

import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.RadioButtonCustom;
import in.gov.valberio.swing.border.SingleLineBorder;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.util.Enumeration;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class POBinfoPanel {
	
	/**
	 * Public fields that stay null until create() runs, and are replaced on each later call.
	 */
	public RadioButtonCustom yes;
	public RadioButtonCustom no;
	private ButtonGroup bttnGrp;

	public JComponent create() 
	{
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 30));
		initialise();		

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		// The title spans both columns used by the button row below.
		gbc.gridwidth = 2;
		gbc.weightx = 1;

		GridBagConstraints gbcColumn1 = new GridBagConstraints();
		gbcColumn1.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn1.gridx = 0;
		gbcColumn1.gridwidth = 1;
		gbcColumn1.insets= new Insets(0,10,0,10);

		GridBagConstraints gbcColumn2 = new GridBagConstraints();
		gbcColumn2.fill = GridBagConstraints.HORIZONTAL;
		gbcColumn2.gridx = 1;
		gbcColumn2.gridwidth = 1;
		gbcColumn2.insets =new Insets(0,10,0,10);

		gbc.gridy = 0;
		mainPanel.add(createTitlePanel(), gbc);

		gbcColumn2.gridy = 1;
		gbcColumn1.gridy = 1;

		mainPanel.add(yes, gbcColumn1);
		mainPanel.add(no, gbcColumn2);

		return mainPanel;
	}



	/**
	 * Neither button is disabled here, so the question can be answered as soon as the panel is
	 * shown.
	 */
	private void initialise() {
		yes = new RadioButtonCustom();
		no = new RadioButtonCustom();
		bttnGrp = new ButtonGroup();
		bttnGrp.add(yes);
		bttnGrp.add(no);

		yes.setBackground(Color.decode("#297FB8"));
		yes.setForeground(Color.decode("#34495E"));
		yes.setText("Yes");
		yes.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
		// The "YES" and "NO" action commands let the selected answer be read from an event or from
		// the group's selected model without comparing button references.
		yes.setActionCommand("YES");
		yes.setName("PobYesButton");
		
        no.setBackground(Color.decode("#297FB8"));
		no.setForeground(Color.decode("#34495E"));
		no.setText("No");
		no.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
		no.setSelected(true);
		no.setActionCommand("NO");
		no.setName("PobNoButton");
		
		

	}

	private JPanel createTitlePanel(){
		JPanel titlePanel = new JPanel();
		JLabel titleLabel = new JLabel();

		titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
		titleLabel.setForeground(Color.decode("#297FB8"));
		titleLabel.setText("Does resident have Proof of Birth?");

		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.add(titleLabel);
		
		JLabel label = new JLabel();
		label.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#cccccc"));
		
		JPanel linePanel = new JPanel();
		linePanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(0,5,0,0);
		linePanel.add(label, gbc);
		
		titlePanel.add(linePanel);

		return titlePanel;
	}
	
	/**
	 * Changes only the enabled state; the current selection is kept.
	 */
	public void setEnable(boolean enable)
	{
		yes.setEnabled(enable);
		no.setEnabled(enable);
	}
	
	/**
	 * Selects the given button, which deselects its partner in bttnGrp, then applies the enable
	 * flag to both buttons in the group.
	 */
	public void enableButtonGroupWithDefault(RadioButtonCustom button, boolean enable) 
	{
		button.setSelected(true);
		Enumeration<AbstractButton> buttonGroupEnumeration = bttnGrp.getElements();
		while (buttonGroupEnumeration.hasMoreElements()) 
		{
			buttonGroupEnumeration.nextElement().setEnabled(enable);
		}
	}


}
