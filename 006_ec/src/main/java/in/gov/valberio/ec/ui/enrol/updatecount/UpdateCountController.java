/*
 * Drives the update-count tab. On construction it registers tab-transition, view-load and disable
 * listeners with the enrolment service, adds a click handler to each field panel, binds the Next
 * button and resets every tracked field in FieldsUpdateCount to not-updated. Clicks go through
 * selectField, which maintains view.selectedFields, the selection shared between the panels and
 * this class; the changed fields are then written back to FieldsUpdateCount. In online-update
 * mode, Next requires a selection, records whether a demographic or biometric update is included,
 * disables the panels and fires the "generate sid" listener.
 */
package in.gov.valberio.ec.ui.enrol.updatecount;

import in.gov.valberio.ec.service.enrollment.model.FieldsUpdateCount;
import in.gov.valberio.ec.ui.enrol.EnrollmentControllerBase;
import in.gov.valberio.ec.ui.enrol.IEnrolConstants;
import in.gov.valberio.ec.ui.enrol.INavigationConstants;
import in.gov.valberio.ec.ui.enrol.operator.UpdateType;
import in.gov.valberio.swing.l10n.L10nOptionPaneBuilder;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

public class UpdateCountController extends EnrollmentControllerBase implements IUpdateCountTabConstants, IEnrolConstants, INavigationConstants {

	private final UpdateCountTabViewPeer view;

	protected UpdateCountController(UpdateCountTabViewPeer view) {
		// onTabTransition compares the pane index against 6, the value of UC_TAB, so change both
		// together.
		super(view.liteView, view.enrollmentService, UC_TAB, view.getTabIndex());
		this.view = view;
		initView();
	}

	private void initView() {
		// Add Listeners.
		enrollmentService.addOnTabTransitionListeners(this::onTabTransition);
		enrollmentService.addOnViewLoadCompleteListeners(this::onViewLoadComplete);
		enrollmentService.addDisableTabListeners(e -> super.updateTabInteractionState(false));

		// Add Mouse Listener to panels
		view.updateCountsPanel.getFieldUpdateTypePanels().forEach(this::addMouseClickListener);

		// consentPanel.create() must already have run, otherwise nextBut is still null here.
		super.addActionListener(view.consentPanel.nextBut, this::onNextButtonClick);

		// Register fields with FieldUpdate Count
		FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();
		// Language is reset here as well, although no click case below ever writes it.
		fieldsUpdateCount.getLanguage().updateField(false);
		fieldsUpdateCount.getName().updateField(false);
		fieldsUpdateCount.getAddress().updateField(false);
		fieldsUpdateCount.getDob().updateField(false);
		fieldsUpdateCount.getGender().updateField(false);
		fieldsUpdateCount.getMobile().updateField(false);
		fieldsUpdateCount.getEmail().updateField(false);
		fieldsUpdateCount.getBio().updateField(false);
		fieldsUpdateCount.getActivationAadhaar().updateField(false);
		// From now on, validity changes in the counts re-evaluate the tab state through the base
		// class.
		fieldsUpdateCount.addValidityChangeListener(this::updateTabValidityState);
	}

    private void addMouseClickListener(FieldUpdateCountPanel clickedField) {
		clickedField.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				// Runs before the switch so isSelected() reflects this click. The clicked field and
				// any fields dropped from the selection are written back. Types without a case are ignored.
				List<FieldUpdateCountPanel> changedFields = new ArrayList<>(view.selectedFields);
				selectField(clickedField);
				// Example: with two DU panels A and B selected, clicking an OU panel C leaves the
				// selection as [C]. The copy [A, B] minus [C] stays [A, B], and after the next two
				// lines it becomes [A, B, C], so A and B are written false and C true.
				changedFields.removeAll(view.selectedFields);
				// Removing the clicked panel before appending it keeps it from being written
				// twice.
				changedFields.remove(clickedField);
				changedFields.add(clickedField);
				FieldsUpdateCount fieldsUpdateCount = enrollmentService.getFieldsUpdateCount();
				for (FieldUpdateCountPanel field : changedFields) {
					switch (field.getTransactionType()) {
						case NAME:
							fieldsUpdateCount.getName().updateField(field.isSelected());
							break;
						case DOB:
							fieldsUpdateCount.getDob().updateField(field.isSelected());
							break;
						case GENDER:
							fieldsUpdateCount.getGender().updateField(field.isSelected());
							break;
						case ADDRESS:
							fieldsUpdateCount.getAddress().updateField(field.isSelected());
							break;
						case MOBILE:
							fieldsUpdateCount.getMobile().updateField(field.isSelected());
							break;
						case EMAIL:
							fieldsUpdateCount.getEmail().updateField(field.isSelected());
							break;
						case BIO_UPDATE:
							fieldsUpdateCount.getBio().updateField(field.isSelected());
							break;
						case REACTIVATE:
							fieldsUpdateCount.getActivationAadhaar().updateField(field.isSelected());
							break;
						default:
							break;
					}
				}
			}
		});
	}

    private void selectField(FieldUpdateCountPanel clickedField) {
		// A disabled panel ignores the click; the handler then writes back only that panel's
		// unchanged state.
		if (clickedField.isEnabled()) {
			if (view.selectedFields.isEmpty()) {
				view.selectedFields.add(clickedField);
				clickedField.setSelected(true);
			} else {
				if (view.selectedFields.contains(clickedField)) {
					view.selectedFields.remove(clickedField);
					clickedField.setSelected(false);
				} else {
					// An OU click always replaces the whole selection.
					if (clickedField.getTransactionType().getType().equals(UpdateType.Type.OU)) {
						view.selectedFields.forEach(e -> e.setSelected(false));
						view.selectedFields.clear();
						view.selectedFields.add(clickedField);
						clickedField.setSelected(true);
					} else if (view.selectedFields.get(0).getTransactionType().getType().equals(UpdateType.Type.DU) ||
							view.selectedFields.get(0).getTransactionType().getType().equals(UpdateType.Type.BU)) {
						view.selectedFields.add(clickedField);
						clickedField.setSelected(true);
					} else {
						view.selectedFields.get(0).setSelected(false);
						view.selectedFields.clear();
						view.selectedFields.add(clickedField);
						clickedField.setSelected(true);
					}
				}
			}
		}
	}

    @SuppressWarnings("unused")
	private void onTabTransition(Object o) {
		int tabIndex;
		// Throws ClassCastException unless the event value is an Integer.
		tabIndex = (int) o;
		if (tabIndex == 6) {
			updateFieldState();
		}
	}

	private void updateFieldState() {

	}

	private void onViewLoadComplete(Object o) {
		// A completed view load always marks the tab valid, regardless of the current selection.
		updateTabValidityState(true);
	}

    @Override
	public void onNextButtonClick(ActionEvent evt) {
		// Outside online-update mode a click does nothing here.
		if (enrollmentService.isOnlineUpdate()) {
			if (isSelected()) {
				// Both flags can be true when DU and BU panels are selected together.
				enrollmentService.setDemoUpdate(isDemoUpdate());
				enrollmentService.setBiometricUpdate(isBioUpdate());
				// Disabled panels ignore further clicks in selectField, so the selection is fixed
				// while the SID is generated.
				enableButtons(false);
				view.evtCtxt.getEventListener("generate sid", ActionListener.class).actionPerformed(evt);
			} else {
				L10nOptionPaneBuilder.getInstance().showWarningUC("Please select any update to continue", (Component) evt.getSource());
			}
		}
	}

	private boolean isSelected() {
		return !view.selectedFields.isEmpty();
	}

	private boolean isDemoUpdate() {
		return view.selectedFields.stream().anyMatch(fieldUpdateCountPanel -> fieldUpdateCountPanel.getTransactionType().getType().equals(UpdateType.Type.DU));
	}

	private boolean isBioUpdate() {
		return view.selectedFields.stream().anyMatch(fieldUpdateCountPanel -> fieldUpdateCountPanel.getTransactionType().getType().equals(UpdateType.Type.BU));
	}

	private void enableButtons(boolean enable) {
		view.updateCountsPanel.getFieldUpdateTypePanels().forEach(fieldUpdateCountPanel -> fieldUpdateCountPanel.setEnabled(enable));
	}
}
