/*
 * Builds the reference section as a white ShadowPanel laid out top to bottom, with the
 * place-of-birth panel above the ID verification panel. Both child panels are kept so callers can
 * reach them through the getters.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.reference;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.ShadowPanel;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;

import java.awt.Color;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

public class ReferencePanel  implements  IViewElementComposite {

	private IResourceBundleContext enrolRbctx;
	private PobPanel pobPanel;
	private IdVerificationPanel idVerificationPanel;

    public ReferencePanel(IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;
    }

    /**
     * Each call creates new child panels and replaces the stored ones. The place-of-birth panel is
     * enabled only when the enrollment service reports that it is required, and the getters return
     * null until this method has run.
     */
    public JComponent create(EnrollmentService enrollmentService){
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
