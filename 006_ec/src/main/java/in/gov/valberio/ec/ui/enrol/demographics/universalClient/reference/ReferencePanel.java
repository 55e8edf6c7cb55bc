/*
 * Builds the reference section as a white shadow panel with two subpanels stacked vertically: a
 * PobPanel above an IdVerificationPanel. Both take the resource bundle context given at
 * construction. create enables the PobPanel from the enrollment's getIsPobRequired flag and keeps
 * both subpanels in fields for the getters, which return null until create has run.
 */
package in.gov.valberio.ec.ui.enrol.demographics.universalClient.reference;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.enrol.demographics.universalClient.customUI.ShadowPanel;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

public class ReferencePanel implements IViewElementComposite {
	
	private IResourceBundleContext enrolRbctx;
	
	private PobPanel pobPanel;
	
	private IdVerificationPanel idVerificationPanel;

	public ReferencePanel(IResourceBundleContext enrolRbctx) {
		this.enrolRbctx = enrolRbctx;
	}
	
	/**
	 * Each call builds fresh subpanels and replaces the ones returned by the getters.
	 */
	public JComponent create(EnrollmentService enrollmentService) {
		ShadowPanel mainPanel = new ShadowPanel();
		mainPanel.setBackground(Color.WHITE);
		mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));

		pobPanel = new PobPanel(enrolRbctx);
		mainPanel.add(pobPanel.create());

		pobPanel.setEnable(enrollmentService.getIsPobRequired());

		idVerificationPanel = new IdVerificationPanel(enrolRbctx);
		mainPanel.add(idVerificationPanel.create(enrollmentService));

		return mainPanel;
	}

	public PobPanel getPobPanel() {
		return pobPanel;
	}

	public IdVerificationPanel getIdVerificationPanel() {
		return idVerificationPanel;
	}

}
