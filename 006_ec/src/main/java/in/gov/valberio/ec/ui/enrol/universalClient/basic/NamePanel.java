/*
 * Builds the full-name section of an enrolment form: an English name field and a transliterated
 * local-language field created against it. When the enrolment service reports an update, it adds a
 * second, disabled pair for the new name. Every layout method except createNewName calls
 * initialise, which creates all fields afresh and stores them, so setDefault, setEnable and
 * createNewName work on whichever set the latest build made. The mandatory marker on headings is
 * decided once at construction, from the new-enrolment flag or from whether the name is flagged
 * for update in the field update counts. The update-mode checks read the service again on each
 * call.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.basic;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.swing.tlit.IMTranslitFieldBuilder;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.AutoSuggestDecorator;
import in.gov.valberio.swing.CapitalizeDecorator;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.translit.AbstractIMTranslitField;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class NamePanel implements IViewElementComposite {
	private final IResourceBundleContext enrolRbctx;
	@ExportViewElement(as = "NameField", using = StandardSwingElementFactory.class)
	protected PlaceholderTextField nameTextField;
	@ExportViewElement(as = "LocalNameField", using = StandardSwingElementFactory.class)
	protected AbstractIMTranslitField locFullNameField;
	@ExportViewElement(as = "NewNameField", using = StandardSwingElementFactory.class)
	protected PlaceholderTextField newNameTextField;
	protected AbstractIMTranslitField newLocFullNameField;
	protected IUIPreference uiPref;
	private JLabel heading;
	private JLabel newHeading;
	private LocaleLabel localHead;
	private LocaleLabel newLocalHead;
	protected EnrollmentService enrollmentService;
	/**
	 * True for a new enrolment or when the name must be updated; both conditions are read only
	 * here.
	 */
	private final boolean isMandatory;

	public NamePanel(IResourceBundleContext enrolRbctx, IUIPreference uiPref, EnrollmentService enrollmentService) {
		super();
		this.enrolRbctx = enrolRbctx;
		this.uiPref = uiPref;
		this.enrollmentService = enrollmentService;
		isMandatory = enrollmentService.isNewEnrollmentUC()
				|| enrollmentService.getFieldsUpdateCount().getName().hasToBeUpdated();

	}

	/**
	 * Builds the current-name pair and then, only when isUpdateUC is true, a matching new-name
	 * pair whose two fields start disabled. One InlineValidations and one IMTranslitFieldBuilder
	 * serve both pairs.
	 */
	private void initialise() {
		heading = new JLabel();
		nameTextField = new PlaceholderTextField();
		InlineValidations ilv = new InlineValidations(enrolRbctx);
		// The decorator is created only for its effect on the field and is not kept.
		new CapitalizeDecorator(nameTextField);
		ilv.applyFullNameILV(nameTextField);
		final AutoSuggestDecorator asd = new AutoSuggestDecorator(nameTextField);
		asd.name("fullName");
		nameTextField.getDocument().addDocumentListener(new OverlayResetDocumentListener(nameTextField));
		IMTranslitFieldBuilder imb;
		// The builder is bound to the UI preference, the string form of the bundle locale and the
		// enrolment service.
		imb = new IMTranslitFieldBuilder(uiPref, enrolRbctx.getLocale().toString(), enrollmentService);

		// The local field is created against nameTextField with the NAME and PERSIST hints.
		locFullNameField = imb.createIMField(nameTextField, TransliterationHints.NAME,
				TransliterationHints.PERSIST);
		ilv.applyTransliteratedFullNameILV(locFullNameField);

		locFullNameField.getDocument().addDocumentListener(new OverlayResetDocumentListener(locFullNameField));

		heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, (float) 14));
		heading.setForeground(Color.decode("#34495E"));
		String name = enrolRbctx.getMessage(LabelKeysDemoTab.NAME.toString());
		heading.setText(isMandatory ? CommonUtilsUC.setMandatoryText(name) : name);
		nameTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, (float) 14));
		nameTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.ENTER_NAME.toString()));
		nameTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
		nameTextField.setPreferredSize(new Dimension(480, 39));

		// The local label uses the mandatory or plain builder method according to the same flag as
		// the English heading, so both headings of a pair agree.
		localHead = isMandatory ? new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrolMandatory("label-tlit:demotab.name")
				: new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrol("label-tlit:demotab.name");
		// Matches the local field's font family to its label, so local-script text uses the
		// label's face.
		locFullNameField.setFont(new Font(localHead.getFont().getName(), Font.PLAIN, 14));
		locFullNameField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
		locFullNameField.setPreferredSize(new Dimension(480, 39));

		if (enrollmentService.isUpdateUC()) {
			newHeading = new JLabel();
			newNameTextField = new PlaceholderTextField();
			new CapitalizeDecorator(newNameTextField);
			ilv.applyFullNameILV(newNameTextField);
			final AutoSuggestDecorator asd1 = new AutoSuggestDecorator(newNameTextField);
			asd1.name("fullName");
			newNameTextField.getDocument().addDocumentListener(new OverlayResetDocumentListener(newNameTextField));
			newLocFullNameField = imb.createIMField(newNameTextField, TransliterationHints.NAME,
					TransliterationHints.PERSIST);
			ilv.applyTransliteratedFullNameILV(newLocFullNameField);

			newLocFullNameField.getDocument()
					.addDocumentListener(new OverlayResetDocumentListener(newLocFullNameField));

			newHeading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, (float) 14));
			newHeading.setForeground(Color.decode("#34495E"));
			String name1 = enrolRbctx.getMessage(LabelKeysDemoTab.NAME_NEW.toString());
			newHeading.setText(isMandatory ? CommonUtilsUC.setMandatoryText(name1) : name1);
			newNameTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, (float) 14));
			newNameTextField.setPlaceholder(enrolRbctx.getMessage(LabelKeysDemoTab.ENTER_NAME.toString()));
			newNameTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
			newNameTextField.setPreferredSize(new Dimension(480, 39));
			// The new-name pair is built and laid out disabled; nothing in this class enables it.
			newNameTextField.setEnabled(false);

			newLocalHead = isMandatory ? new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrolMandatory("label-tlit:demotab.name.new")
					: new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrol("label-tlit:demotab.name.new");
			newLocFullNameField.setFont(new Font(newLocalHead.getFont().getName(), Font.PLAIN, 14));
			newLocFullNameField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
			newLocFullNameField.setPreferredSize(new Dimension(480, 39));
			newLocFullNameField.setEnabled(false);

		}

	}

	/**
	 * Places headings in row 0 and fields in row 1, English in column 0 and local in column 1,
	 * with 15-pixel side insets. An action on the local field moves focus to the panel itself.
	 */
	public JComponent createNew() {
		JPanel panel = new JPanel();
		initialise();
		panel.setBackground(Color.WHITE);
		panel.setLayout(new GridBagLayout());
		locFullNameField.addActionListener((ActionEvent e) -> {
			panel.requestFocusInWindow();
		});
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(2, 15, 2, 15);
		gc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(heading, gc);
		gc.gridy++;
		panel.add(nameTextField, gc);
		gc.gridx++;
		gc.gridy = 0;
		panel.add(localHead, gc);
		gc.gridy++;
		panel.add(locFullNameField, gc);

		// In update mode the new-name pair goes two rows lower. After the local field is placed,
		// gridy is 1, so yCoordinate becomes 2. newHeading then sits at (0,2), newNameTextField at
		// (0,3), newLocalHead at (1,2) and newLocFullNameField at (1,3); yCoordinate brings the
		// second column back to the heading row.
		if (enrollmentService.isUpdateUC()) {
			newLocFullNameField.addActionListener((ActionEvent e) -> {
				panel.requestFocusInWindow();
			});
			gc.gridx = 0;
			gc.gridy = gc.gridy + 1;
			int yCoordinate = gc.gridy;
			panel.add(newHeading, gc);
			gc.gridy++;
			panel.add(newNameTextField, gc);
			gc.gridx++;
			gc.gridy = yCoordinate;
			panel.add(newLocalHead, gc);
			gc.gridy++;
			panel.add(newLocFullNameField, gc);
		}
		return panel;
	}
	
	/**
	 * Lays out only the English heading and name field, with default zero insets. The local field
	 * is still built and gets the focus listener even though it is not added.
	 */
	public JComponent createNewForeign() {
		JPanel panel = new JPanel();
		initialise();
		panel.setBackground(Color.WHITE);
		panel.setLayout(new GridBagLayout());
		locFullNameField.addActionListener((ActionEvent e) -> {
			panel.requestFocusInWindow();
		});
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(heading, gc);
		gc.gridy++;
		panel.add(nameTextField, gc);
		return panel;
	}

	/**
	 * Calls no initialise, so it depends on an earlier build made while isUpdateUC was true;
	 * otherwise newHeading and the new fields are null and this call fails. Adding them here takes
	 * them out of any panel they were in, since a Swing component has only one parent.
	 */
	public JComponent createNewName() {
		JPanel panel = new JPanel();
		panel.setBackground(Color.WHITE);
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.fill = GridBagConstraints.HORIZONTAL;
		newLocFullNameField.addActionListener((ActionEvent e) -> {
			panel.requestFocusInWindow();
		});
		panel.add(newHeading, gc);
		gc.gridy++;
		panel.add(newNameTextField, gc);
		return panel;
	}

	/**
	 * Clears the new pair only when isUpdateUC holds at this call. Needs a prior build.
	 */
	public void setDefault() {
		nameTextField.setText("");
		locFullNameField.setText("");
		if (enrollmentService.isUpdateUC()) {
			newNameTextField.setText("");
			newLocFullNameField.setText("");
		}

	}

	/**
	 * Sets enabled and editable together on the English field, and clears the local field whatever
	 * the flag, so turning the field back on also leaves its transliteration empty.
	 */
	public void setEnable(boolean isEnable) {
		nameTextField.setEnabled(isEnable);
		nameTextField.setEditable(isEnable);
		locFullNameField.setText("");
	}

}
