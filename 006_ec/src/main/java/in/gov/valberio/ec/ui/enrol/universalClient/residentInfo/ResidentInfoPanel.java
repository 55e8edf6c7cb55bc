/*
 * Stacks six resident-information sub-sections vertically on a white ShadowPanel, with 20-pixel
 * gaps between them. create() builds fresh child panels on each call and stores them in public
 * fields. setEnableFields forwards an enable flag to all of them, so it must be called after
 * create(). create2 puts a caller-supplied label above the same content.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.residentInfo;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.ShadowPanel;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.TransparentBox;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class ResidentInfoPanel  implements IViewElementComposite {


	public  ResidentTypePanel residentTypePanel;
	public  AddressType addressType;
	public  EnrollmentTypePanel enrollmentTypePanel;
	public  POBinfoPanel poBinfoPanel;
	public  BioExceptionPanel bioExceptionPanel;
	public ContactInfoPanel contactInfoPanel;

	protected IResourceBundleContext rbCtxt;
	private EnrollmentService enrollmentService;
	  
	public ResidentInfoPanel(IResourceBundleContext rbCtxt, EnrollmentService enrollmentService)
	{
		this.rbCtxt = rbCtxt;
		this.enrollmentService = enrollmentService;
	}

	/**
	 * Calls create(), so every child panel field is rebuilt each time this runs.
	 */
	public JComponent create2(JLabel label)
	{
		TransparentBox main = new TransparentBox();
		main.setLayout(new BoxLayout(main, BoxLayout.Y_AXIS));

		// Left-aligned flow with zero gaps keeps the label flush with the top-left corner above
		// the content.
		JPanel title = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		title.add(label);

		main.add(title);
		main.add(create());

		return main;
	}

	public JComponent create()
	{
		final ShadowPanel mainPanel = new ShadowPanel();
		mainPanel.setBackground(Color.WHITE);
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		mainPanel.add(Box.createVerticalStrut(20));
		residentTypePanel = new ResidentTypePanel();
		mainPanel.add(residentTypePanel.create());

		mainPanel.add(Box.createVerticalStrut(20));
		addressType = new AddressType();
		mainPanel.add(addressType.create());

		mainPanel.add(Box.createVerticalStrut(20));
		enrollmentTypePanel = new EnrollmentTypePanel(rbCtxt);
		mainPanel.add(enrollmentTypePanel.create());

		mainPanel.add(Box.createVerticalStrut(20));
		bioExceptionPanel = new BioExceptionPanel();
		mainPanel.add(bioExceptionPanel.create());
		
		mainPanel.add(Box.createVerticalStrut(20));
		poBinfoPanel = new POBinfoPanel();
		mainPanel.add(poBinfoPanel.create());
		
		mainPanel.add(Box.createVerticalStrut(20));
		contactInfoPanel = new ContactInfoPanel(rbCtxt, enrollmentService);
		mainPanel.add(contactInfoPanel.create());
		
		mainPanel.add(Box.createVerticalStrut(20));

		// A mouse click on the panel's own background requests keyboard focus for the panel.
		mainPanel.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				mainPanel.requestFocusInWindow();
			}
		});

		return mainPanel;
	}

	/**
	 * Forwards the flag to every child panel. For enrollmentTypePanel it goes through setDisable,
	 * which also sets the UID field's enabled state and trims the relationship list to its current
	 * selection.
	 */
	public void setEnableFields(boolean enable)
	{
		residentTypePanel.setEnable(enable);
		enrollmentTypePanel.setDisable(enable);
		poBinfoPanel.setEnable(enable);
		addressType.setEnable(enable);
		bioExceptionPanel.setEnable(enable);
		contactInfoPanel.setEnable(enable);
	}
	
}
