/*
 * Assembles the basic-details tab as a white vertical `ShadowPanel` tagged with the
 * `BASIC_DETAILS` stage, stacking sub-panels chosen by flags from the caller and by the enrollment
 * service. `create` builds new sub-panel objects on each call, so the getters return null until it
 * has run once. The order of the `add` calls fixes the top-to-bottom order on screen: appointment,
 * resident, `BRNDetailsPanel`, relative, personal.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.basic;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.universalClient.uiHandler.FieldInfoUtils;
import in.gov.valberio.ec.ui.enrol.demographics.StagesUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.ShadowPanel;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.ILiteView;

import java.awt.Color;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BoxLayout;
import javax.swing.JComponent;

public class BasicDetailPanel implements IViewElementComposite{

	protected IResourceBundleContext enrolRbctx;
	private ResidentPanel residentPanel;
	private BRNDetailsPanel brnDetailsPanel;
	private RelativeDetailPanel relativeDetailsPanel;
	private PersonalDetailPanel personalDetailPanel;
	private AppointmentPanel appointmentPanel;
	protected final ILiteView liteView;
	protected EnrollmentService enrollmentService;
	protected ShadowPanel basicPanel;
	protected IUIPreference uiPref;

	public BasicDetailPanel(IResourceBundleContext enrolRbctx, final ILiteView liteView, IUIPreference uiPref,
			EnrollmentService enrollmentService) {
		this.enrolRbctx = enrolRbctx;
		this.liteView = liteView;
		this.uiPref = uiPref;
		this.enrollmentService = enrollmentService;
	}

	/**
	 * The appointment section is always added. Each other section is added only when its flag or
	 * the service's state calls for it, although all five panel objects are constructed.
	 */
	public JComponent create(boolean isBrnReq, boolean isForeign, boolean isHof, boolean isDobReq ) {
		appointmentPanel = new AppointmentPanel(enrolRbctx);
		residentPanel = new ResidentPanel(enrolRbctx);
		personalDetailPanel = new PersonalDetailPanel(enrolRbctx,uiPref,enrollmentService);
		brnDetailsPanel = new BRNDetailsPanel(enrolRbctx);
		relativeDetailsPanel = new RelativeDetailPanel(enrolRbctx,uiPref,enrollmentService);

		basicPanel = new ShadowPanel();
		basicPanel.setDemographicStage(StagesUC.BASIC_DETAILS);
		basicPanel.setBackground(Color.WHITE);
		basicPanel.setLayout(new BoxLayout(basicPanel,BoxLayout.Y_AXIS));

		basicPanel.add(appointmentPanel.createNew());

		if(isForeign)
			basicPanel.add(residentPanel.createNew());

		if(isBrnReq)
		{
			basicPanel.add(brnDetailsPanel.createNew());

			// Only a child enrollment that is not a foreign resident qualifies. In that case the
			// radio pair is enabled and the question is marked mandatory; otherwise both stay off
			// and the question text is plain.
			boolean enableBrn = enrollmentService.isChildEnrollment() && !enrollmentService.isForeignResident();

			brnDetailsPanel.setEnabled(enableBrn);
			brnDetailsPanel.setMandatory(enableBrn);
		}

		if(isHof)
			basicPanel.add(relativeDetailsPanel.createNew());

		// Personal details appear for any new enrollment, or for an update only when
		// `isAadhaarActive` and `FieldInfoUtils.isDemographicTabRequired` also hold.
		if(enrollmentService.isNewEnrollmentUC() ||
				(enrollmentService.isUpdateUC() && enrollmentService.isAadhaarActive()
				&& FieldInfoUtils.isDemographicTabRequired()))
			basicPanel.add(personalDetailPanel.createNew(isForeign, isDobReq));

        // A click on the panel's own background moves focus to the panel, taking it off whichever
        // field held it.
        basicPanel.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                basicPanel.requestFocusInWindow();
            }
        });

		return basicPanel;
	}

	/**
	 * Returns the object even when its section was not added; its `createNew` then never ran, so
	 * its components may be unset.
	 */
	public ResidentPanel getResidentPanel() {
		return this.residentPanel;
	}

	public BRNDetailsPanel getBrnDetailsPanel() {
		return this.brnDetailsPanel;
	}

	public RelativeDetailPanel getRelativeDetailsPanel() {
		return this.relativeDetailsPanel;
	}

	public PersonalDetailPanel getPersonalDetailPanel() {
		return this.personalDetailPanel;
	}

	public AppointmentPanel getAppointmentPanel() {
		return this.appointmentPanel;
	}

	public JComponent getTab() {
		return basicPanel;
	}

}
