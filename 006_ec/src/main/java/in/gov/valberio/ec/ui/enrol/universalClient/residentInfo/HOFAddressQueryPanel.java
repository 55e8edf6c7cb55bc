/*
 * Builds a yes/no section asking whether the resident needs head-of-family contact, with a titled
 * row above two radio buttons. create() must run first, since its call to initialise() constructs
 * both buttons and the group that the other methods use. Both buttons start disabled with "No"
 * selected. Callers enable them through setEnable or enableButtonGroupWithDefault and can reach
 * them through the two getters. The private buttons are also exported through annotations whose
 * names match the component names set in initialise().
 */
package in.gov.valberio.ec.ui.enrol.universalClient.residentInfo;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.RadioButtonCustom;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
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

public class HOFAddressQueryPanel {
	/**
	 * Exported as "TakingHofAddressButton", the same name initialise() gives this button through
	 * setName.
	 */
	@ExportViewElement(as="TakingHofAddressButton", using = StandardSwingElementFactory.class)
	private RadioButtonCustom yes;

	/**
	 * Exported as "NotTakingHofAddressButton", matching its setName call.
	 */
	@ExportViewElement(as="NotTakingHofAddressButton", using = StandardSwingElementFactory.class)
	private RadioButtonCustom no;
	
	/**
	 * Groups yes and no so that only one can be selected at a time.
	 */
	private ButtonGroup bttnGrp;
	protected IResourceBundleContext rbCtxt;
	
	public HOFAddressQueryPanel(IResourceBundleContext rbCtxt)
	{
		this.rbCtxt = rbCtxt;
	}

	/**
	 * Rebuilds both buttons on every call, so the fields and getters always refer to the controls
	 * of the latest panel. The title takes row 0 and the two buttons take columns 0 and 1 of row
	 * 1.
	 */
	public JComponent create()
	{		
		JPanel mainPanel = new JPanel();
		mainPanel.setLayout(new GridBagLayout());
		mainPanel.setBorder(BorderFactory.createEmptyBorder(0, 20, 0, 30));
		initialise();		

		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.gridx = 0;
		// The title is given four columns even though the button row fills only two.
		gbc.gridwidth = 4;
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
		gbcColumn2.insets = new Insets(0,10,0,10);		

		gbc.gridy = 0;
		mainPanel.add(createTitlePanel(), gbc);		
		gbcColumn2.gridy = 1;
		gbcColumn1.gridy = 1;

		mainPanel.add(yes, gbcColumn1);		
		mainPanel.add(no, gbcColumn2);

		return mainPanel;
	}

	/**
	 * "No" is the preselected answer, and both buttons are created disabled.
	 */
	private void initialise() {
		yes = new RadioButtonCustom();
		no = new RadioButtonCustom();
		bttnGrp = new ButtonGroup();
		bttnGrp.add(no);
		bttnGrp.add(yes);

		yes.setBackground(Color.decode("#297FB8"));
		yes.setForeground(Color.decode("#34495E"));
		yes.setText("Yes");
		yes.setName("TakingHofAddressButton");
		yes.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
		yes.setEnabled(false);

		no.setBackground(Color.decode("#297FB8"));
		no.setForeground(Color.decode("#34495E"));
		no.setText("No");
		no.setName("NotTakingHofAddressButton");
		no.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
		no.setSelected(true);	
		no.setEnabled(false);

	}

	private JPanel createTitlePanel()
	{
		JPanel titlePanel = new JPanel();
		JLabel titleLabel = new JLabel();

		titleLabel.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
		titleLabel.setForeground(Color.decode("#297FB8"));
		titleLabel.setText("Does resident need Head-of-Family contact?");

		titlePanel.setLayout(new BoxLayout(titlePanel, BoxLayout.X_AXIS));
		titlePanel.add(titleLabel);

		JLabel label = new JLabel();
		label.setBorder(new SingleLineBorder().drawEdges(false, false, true, false).lineColor("#cccccc"));

		JPanel linePanel = new JPanel();
		linePanel.setLayout(new GridBagLayout());
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.fill = GridBagConstraints.HORIZONTAL;
		gbc.weightx = 1;
		gbc.insets = new Insets(0, 5, 0, 0);
		linePanel.add(label, gbc);	

		titlePanel.add(linePanel);		

		return titlePanel;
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
	
	/**
	 * Changes only the enabled state; the current selection is kept.
	 */
	public void setEnable(boolean enable)
	{
		yes.setEnabled(enable);
		no.setEnabled(enable);
	}
	
   /**
    * Returns null until create() has run, and after a later create() returns the newer button.
    */
   public RadioButtonCustom getYesButton()
	{
	   return yes;
	}
	
   public RadioButtonCustom getNoButton()
    {
 	   return no;
 	}
}
