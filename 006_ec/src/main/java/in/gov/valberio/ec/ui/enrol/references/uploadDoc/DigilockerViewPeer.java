/*
 * Builds the dialog content that gathers a document's form fields, either to get the document from
 * digilocker or to verify it, using the ValuesDocumentModel held by the EnrollmentService.
 * prepareImpl fills the panel's vBox with one labelled text field per form field. For a STATE
 * issuer it instead shows a combo box, and a choice there rebuilds vBox with that source's fields.
 * Each text field checks its value against the model when it loses focus, shows or clears an error
 * overlay, and lets the panel's button be enabled once the model reports all fields valid. The
 * enrollment service must be injected before prepareImpl runs.
 */
package in.gov.valberio.ec.ui.enrol.references.uploadDoc;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.protobuf.DocumentMessage;
import in.gov.valberio.ec.service.document.digilocker.DigilockerDocument;
import in.gov.valberio.ec.service.document.digilocker.ValuesDocumentModel;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.litef.beans.stdview.StandardViewPeer;
import in.gov.valberio.swing.notify.NotificationLocation;
import in.gov.valberio.swing.notify.NotificationOverlay;
import in.gov.valberio.swing.notify.NotificationPopup;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.ItemEvent;
import java.util.List;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class DigilockerViewPeer extends StandardViewPeer {

	protected IResourceBundleContext rbCtxt;
	protected EnrollmentService enrollmentService;

	/**
	 * Created in prepareImpl. Every field builder and listener below adds to or reads its vBox,
	 * button and mainPanel, so none of them may run before prepareImpl.
	 */
	protected DigilockerPanel digilockerPanel;

	@Override
	protected void prepareImpl() {
		final ValuesDocumentModel valuesDocumentModel = enrollmentService.getValuesDocumentModel();

		// The one isDigilockerDocument flag picks the title, the text passed to DigilockerPanel
		// and the list of fields that is shown.
		setTitle(valuesDocumentModel.isDigilockerDocument() ? "Get document from digilocker" : "Verify the document");
		digilockerPanel = new DigilockerPanel(
				valuesDocumentModel.isDigilockerDocument() ? "GET DOCUMENT" : "VERIFY DOCUMENT");
		digilockerPanel.title.setText(valuesDocumentModel.getTitle());
		// vBox is emptied before any fields are added, so only this document's rows appear in it.
		digilockerPanel.vBox.removeAll();
		if (valuesDocumentModel.isDigilockerDocument()) {
			DigilockerDocument digilockerDocument = valuesDocumentModel.getDigilockerDocument();
			// A CENTRAL issuer gets its fixed form fields and a STATE issuer gets a source chooser
			// first. Any other issuer type adds nothing and leaves vBox empty.
			if (digilockerDocument.getIssuerType().equals("CENTRAL"))
				setupFormFields(digilockerDocument.getFormfields());
			else if (digilockerDocument.getIssuerType().equals("STATE"))
				setupSourceFormfields(digilockerDocument.getStateFormField());
		} else
			setupFormFields(valuesDocumentModel.getVerifiableDocument().getFormfields());

		// revalidate and repaint make the rows that were just added lay out and show.
		digilockerPanel.vBox.revalidate();
		digilockerPanel.vBox.repaint();

		new DigilockerController(this);
		setContentPane(digilockerPanel.mainPanel);
	}

	/**
	 * Adds one row per form field: a panel with the display name at y 0 and a 430-wide text field
	 * at y 30, which overlaps the 40-high label area by 10, then an empty JLabel as a spacer. An
	 * empty list adds no rows.
	 */
	private void setupFormFields(List<DocumentMessage.FormField> formFields) {
		formFields.forEach(formField -> {
			JPanel panel = new JPanel();
			panel.setLayout(new AbsoluteLayout());
			JLabel heading = new JLabel(formField.getDisplayName());
			panel.add(heading, new AbsoluteConstraints(0, 0, 430, 40));
			panel.add(newTextField(formField.getKey()), new AbsoluteConstraints(0, 30, 430, 40));
			digilockerPanel.vBox.add(panel);
			digilockerPanel.vBox.add(new JLabel(""));
		});
	}

	/**
	 * The combo box starts with the Select placeholder, followed by the source of each entry whose
	 * form field list is not empty. For example, entries A with two fields and B with none give
	 * Select, A. No field rows are added until a source is picked in stateSelected.
	 */
	private void setupSourceFormfields(List<DocumentMessage.SourceFormFields> stateFormFields) {
		JComboBox<Object> stateList = new JComboBox<>();
		stateList.addItem("Select");
		stateFormFields.stream().filter(stateFormField -> !stateFormField.getFormFieldsList().isEmpty())
				.forEach(stateFormField -> stateList.addItem(stateFormField.getSource()));
		stateList.setPreferredSize(new Dimension(430, 40));
		stateList.setMaximumSize(new Dimension(430, 40));
		stateList.setMinimumSize(new Dimension(430, 40));
		digilockerPanel.vBox.add(stateList);
		// The listener captures the full list, including sources left out of the combo box, for
		// stateSelected to search.
		stateList.addItemListener(evt -> stateSelected(evt, stateList, stateFormFields));
	}

	/**
	 * Builds a 430 by 40 field named after the form field key, with focus-loss validation attached
	 * by applyILV.
	 */
	private JTextField newTextField(String key) {
		JTextField input = new JTextField();
		input.setPreferredSize(new Dimension(430, 40));
		this.applyILV(input, key);
		input.setName(key);
		// Pressing Enter moves focus to the main panel, so the field loses focus and its
		// validation runs without the user tabbing away.
		input.addActionListener(e -> digilockerPanel.mainPanel.requestFocusInWindow());
		return input;
	}

	/**
	 * Validation runs only on focus loss, against the model fetched once here. A failing field
	 * always disables the button. A passing field only clears its own overlay; the button comes
	 * back on only through the isAllFieldsValid check.
	 */
	public void applyILV(final JTextField field, final String key) {
		final ValuesDocumentModel valuesDocumentModel = enrollmentService.getValuesDocumentModel();
		field.addFocusListener(new FocusAdapter() {
			@Override
			public void focusLost(final FocusEvent e) {
				final String message = valuesDocumentModel.validate(field.getText(), key);
				if (message != null) {
					fieldError(field, message);
					digilockerPanel.button.setEnabled(false);
				} else {
					clearFieldError(field);
				}
				// This check comes after the error branch, so if the model still reports every
				// field valid after a failure, the button is enabled again.
				if (valuesDocumentModel.isAllFieldsValid()) {
					digilockerPanel.button.setEnabled(true);
				}
			}
		});
	}

	/**
	 * Marks the field with the error overlay and sets its notification tooltip to the message,
	 * placed below the field. The repaint makes the overlay show at once.
	 */
	private void fieldError(final JTextField textField, String message) {
		NotificationOverlay.setError(textField);
		NotificationPopup toolTip = NotificationPopup.getToolTip(textField);
		toolTip.setToolTipText(message, false);
		toolTip.setLocation(NotificationLocation.BOTTOM);
		textField.repaint();
	}

	/**
	 * Undoes fieldError by removing the overlay and emptying the tooltip text.
	 */
	private void clearFieldError(final JTextField textField) {
		NotificationOverlay.clear(textField);
		NotificationPopup.getToolTip(textField).setToolTipText(null, false);
		textField.repaint();
	}

	/**
	 * Runs on every item event from the combo box, because the event itself is not inspected, and
	 * rebuilds vBox from scratch each time. removeAll also takes out the combo box, so it is added
	 * back first inside its own panel. Field rows follow only when a real source, not Select, is
	 * chosen.
	 */
	private void stateSelected(ItemEvent ie, JComboBox states, List<DocumentMessage.SourceFormFields> stateFormFields) {
		digilockerPanel.vBox.removeAll();
		states.setPreferredSize(new Dimension(430, 40));
		states.setMaximumSize(new Dimension(430, 40));
		states.setMinimumSize(new Dimension(430, 40));

		JPanel panel1 = new JPanel();
		panel1.setLayout(new AbsoluteLayout());
		panel1.add(states, new AbsoluteConstraints(0, 0, 430, 40));
		digilockerPanel.vBox.add(panel1);

		final ValuesDocumentModel valuesDocumentModel = enrollmentService.getValuesDocumentModel();
		if (!states.getSelectedItem().equals("Select")) {
			String currentState = (String) states.getSelectedItem();
			valuesDocumentModel.setSelectedState(currentState, stateFormFields);
			// Sources match ignoring case, so choosing NORTH also picks up an entry named North.
			// The fields of every matching entry are added in list order.
			stateFormFields.stream().filter(stateFormField -> stateFormField.getSource().equalsIgnoreCase(currentState))
					.flatMap(stateFormField -> stateFormField.getFormFieldsList().stream())
					.forEach(formField -> {
						final JPanel panel = new JPanel();
						panel.setLayout(new AbsoluteLayout());
						// The red "Invalid" label sits at x 390, over the right end of the text
						// field. Its text is cleared when the field validates on focus loss.
						final JLabel status = new JLabel("Invalid");
						status.setForeground(Color.RED);
						final JLabel heading = new JLabel(formField.getDisplayName());
						panel.add(heading, new AbsoluteConstraints(0, 0, 430, 40));
						final JTextField input = newTextField(formField.getKey());
						// This listener runs alongside the one applyILV attached in newTextField,
						// so a failing field gets both the overlay and the red label text.
						input.addFocusListener(new FocusAdapter() {
							@Override
							public void focusLost(final FocusEvent e) {
								status.setText(valuesDocumentModel.validate(input.getText(), formField.getKey()) == null
										? "" : "Invalid");
							}
						});
						panel.add(input, new AbsoluteConstraints(0, 30, 440, 40));
						panel.add(status, new AbsoluteConstraints(390, 6, -1, -1));
						status.setFont(new Font("Segoe UI", Font.ITALIC, 12));
						digilockerPanel.vBox.add(panel);
						digilockerPanel.vBox.add(new JLabel(""));
					});
		}
		digilockerPanel.vBox.revalidate();
		digilockerPanel.vBox.repaint();
		// pack resizes the enclosing window to fit however many rows the chosen source added.
		SwingUtilities.getWindowAncestor(digilockerPanel.mainPanel).pack();
	}

	@Override
	protected void enableImpl(boolean flag) {
	}

	@Override
	protected void disposeImpl() {
	}

	public void setResourceBundleContext(final IResourceBundleContext ctxt) {
		rbCtxt = ctxt;
	}

	public void setEnrollmentService(EnrollmentService enrollmentService) {
		this.enrollmentService = enrollmentService;
	}
}
