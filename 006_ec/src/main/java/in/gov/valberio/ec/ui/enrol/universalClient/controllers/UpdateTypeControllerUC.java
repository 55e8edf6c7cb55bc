/*
 * Controller for the update-type tab. It resets the UpdateTypeInfo model, then enables the DOB,
 * DOB operator-error and name panels according to the service's update flags. Leaving the DOB
 * field writes the typed date into the state's new DOB and shows any validation error. Next checks
 * that DOB once more for DOB updates. It then copies the operator-error choice, name update type
 * and DOB text into the service and fires "generate sid".
 */
package in.gov.valberio.ec.ui.enrol.universalClient.controllers;

import in.gov.valberio.ec.service.enrollment.model.AgeDob;
import in.gov.valberio.ec.service.enrollment.model.DobOpErrUpdateType;
import in.gov.valberio.ec.service.enrollment.model.UpdateTypeInfo;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.universalClient.viewPeer.UpdateTypeInfoViewPeerUC;
import in.gov.valberio.litef.devapi.IVisualExecutionContext;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Controller class for {@link UpdateTypeInfoViewPeerUC}. This provides event listeners for various components in the view class
 */
public class UpdateTypeControllerUC extends EnrollmentControllerBase
{

    private static final Logger LOGGER = LoggerFactory.getLogger(UpdateTypeControllerUC.class);

    private final UpdateTypeInfoViewPeerUC view;

    private final UpdateTypeInfo updateTypeInfo;

    private final IVisualExecutionContext veCtxt;

    private ActionEvent event;

    /**
     * @param view {@link UpdateTypeInfoViewPeerUC}
     */
    public UpdateTypeControllerUC(UpdateTypeInfoViewPeerUC view)
    {
        super(view.getLiteView(), view.getEnrollmentService(), 8, view.getTabIndex());
        this.view = view;

        this.updateTypeInfo = view.getUpdateTypeInfo();

        this.veCtxt = view.getLiteView().getVisualExecutionContext();

        init();
    }

    /**
     * initialize child components
     */
    private void init()
    {
        // Runs before the panels are enabled, so each controller starts with an empty new DOB,
        // name update type and operator-error type.
        clearModels();
        view.getUpdateTypeInfoPanel().getDobUpdateTypeInfoPanel().setEnable(enrollmentService.isDobUpdate());
        view.getUpdateTypeInfoPanel().getDobOperatorErrUpdateInfoPanel().setEnable(enrollmentService.isDobUpdateForOperatorError());
        view.getUpdateTypeInfoPanel().getNameUpdateTypeInfoPanel().setEnable(enrollmentService.getEnuState().isNameUpdate());
        super.addFocusListener(view.getUpdateTypeInfoPanel().getDobUpdateTypeInfoPanel().getDobField(), this::handleDobFieldChange);

        view.getButtonPanel().nextButton.setEnabled(true);
        view.getButtonPanel().cancelButton.setEnabled(true);
        view.getButtonPanel().cancelButton.addActionListener(e -> view.evtCtxt.getEventListener("cancelDemo", ActionListener.class).actionPerformed(e));
        view.getButtonPanel().nextButton.addActionListener(this::onNextButtonClick);
    }

    /**
     * clear models
     */
    public void clearModels()
    {
        updateTypeInfo.getNewDob().reset();
        updateTypeInfo.resetNameUpdateType();
        updateTypeInfo.resetDobOperatorErrorType();
    }

    private void handleDobFieldChange(FocusEvent e)
    {

        // Acts only on focus loss, and only when the enrollment state holds an UpdateTypeInfo.
        if (e.getID() == FocusEvent.FOCUS_LOST && enrollmentService.getEnuState().getUpdateTypeInfo() != null)
        {
            String typedDob = view.getUpdateTypeInfoPanel().getDobUpdateTypeInfoPanel().getUpdatingDOBText();

            // Blank text, or text still showing the mask placeholder, counts as empty. For
            // example, "__-__-____" resets the new DOB and shows "Date of Birth cannot be empty".
            if (StringUtils.isBlank(typedDob) || typedDob.contains("DD-MM-YYYY") || typedDob.contains("__-__-____"))
            {
                enrollmentService.getEnuState().getUpdateTypeInfo().getNewDob().reset();
                showFieldError(view.getUpdateTypeInfoPanel().getDobUpdateTypeInfoPanel().getDobField(), "Date of Birth cannot be empty");
                return;
            }

            enrollmentService.getEnuState().getUpdateTypeInfo().getNewDob().setDob(typedDob);

            // The model decides validity after setDob, and updateTypeInfo supplies the error text.
            if (!enrollmentService.getEnuState().getUpdateTypeInfo().getNewDob().isValid())
                showFieldError(view.getUpdateTypeInfoPanel().getDobUpdateTypeInfoPanel().getDobField(),
                        updateTypeInfo.getModelErrorStringForNewDob());
            else
                clearFieldError(view.getUpdateTypeInfoPanel().getDobUpdateTypeInfoPanel().getDobField());
        }
    }

    @Override
    public void onNextButtonClick(ActionEvent evt)
    {
        // The DOB check applies only to DOB updates that have an UpdateTypeInfo in state; all
        // other cases skip straight to copying the choices.
        if (enrollmentService.isDobUpdate() && enrollmentService.getEnuState().getUpdateTypeInfo() != null)
        {
            // Moves focus to the clicked component. If the DOB field had focus, this lets its
            // focus-lost handler update the model.
            if (evt.getSource() instanceof Component)
                ((Component) evt.getSource()).requestFocusInWindow();

            if (!enrollmentService.getEnuState().getUpdateTypeInfo().getNewDob().isValid())
            {
                L10nOptionPaneBuilder.getInstance().showWarningUC(updateTypeInfo.getModelErrorStringForNewDob(), (Component) evt.getSource());
                return;
            }
        }

        // BELOW_FIVE sets only the child-as-adult flag, and ABOVE_OR_EQUAL_FIVE sets only the
        // adult-as-child flag. Any other value, null included, clears both flags.
        DobOpErrUpdateType dobOpErrUpdateType = view.getUpdateTypeInfoPanel().getDobOperatorErrUpdateInfoPanel().getCurrentSelected();
        enrollmentService.setDobOperatorChildasAdultSelected(dobOpErrUpdateType == DobOpErrUpdateType.BELOW_FIVE);
        enrollmentService.setDobOperatorErrAdultasChildSelected(dobOpErrUpdateType == DobOpErrUpdateType.ABOVE_OR_EQUAL_FIVE);
        enrollmentService.setNameUpdateType(view.getUpdateTypeInfoPanel().getNameUpdateTypeInfoPanel().getCurrentSelected());

        // The field text, not the validated model, is what gets written to the service and, for DOB
        // updates, to the personal details DOB.
        String finalDob = view.getUpdateTypeInfoPanel().getDobUpdateTypeInfoPanel().getUpdatingDOBText();
        enrollmentService.setUpdatedDOB(finalDob);

        if (enrollmentService.isDobUpdate())
        {
            // Only DOB updates also write the text into the personal details' age and DOB.
            final AgeDob targetAgeDob = enrollmentService.getDemoPersonalDetails().getAgeDob();
            targetAgeDob.setDob(finalDob);
        }

        // Runs on every click that gets past the DOB check.
        view.evtCtxt.getEventListener("generate sid", ActionListener.class).actionPerformed(evt);

    }

}
