/*
 * Builds the gender section of an enrolment form as a Swing panel: a gender choice, a
 * confirm-gender choice that starts disabled, and, in the full layout, a transliterated
 * local-language gender field. Both public builders run initialise, which creates fresh components
 * and stores them in fields, so each build replaces the components that the getters and setDefault
 * work on. Whether headings carry the mandatory marker is fixed at construction from the enrolment
 * service's new-enrolment flag, and initialise applies it through setMandatory. setDefault and the
 * getters assume a builder has already run, because the fields are null before that.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.basic;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.Gender;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.swing.tlit.DirectTranslitField;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
import in.gov.valberio.swing.border.RoundedBorder;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class GenderPanel implements IViewElementComposite {
	@ExportViewElement(as = "Gender", using = StandardSwingElementFactory.class)
	protected JComboBox<Object> genderField;
	@ExportViewElement(as = "Confirm Gender", using = StandardSwingElementFactory.class)
	protected JComboBox<Object> confirmGenderField;
	/**
	 * Supplies the heading texts, and the bundle and locale given to the transliterated field.
	 */
	private final IResourceBundleContext enrolRbctx;
	protected IUIPreference uiPref;
	protected DirectTranslitField locGenderField;
	private JLabel heading;
	private JLabel heading1;
	private LocaleLabel heading2;
	/**
	 * Read once in the constructor, so later changes in the enrolment service do not reach this
	 * panel.
	 */
	private final boolean isNewEnrollment;

	public GenderPanel(IResourceBundleContext enrolRbctx, IUIPreference uiPref, EnrollmentService enrollmentService) {
		super();
		this.enrolRbctx = enrolRbctx;
		this.uiPref = uiPref;
		this.isNewEnrollment = enrollmentService.isNewEnrollmentUC();
	}

	/**
	 * Lays components on a two-row grid: row 0 holds the three headings, and row 1 holds the
	 * gender choice, the confirm choice and the local field in columns 0, 1 and 2. Horizontal fill
	 * stretches each cell to its column width.
	 */
	public JComponent createNew() {
		JPanel panel = new JPanel();
		initialise();
		panel.setBackground(Color.WHITE);
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(2, 0, 2, 10);
		gc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(heading, gc);
		gc.gridy = 1;
		panel.add(genderField, gc);
		gc.gridy = 0;
		gc.gridx++;
		panel.add(heading1, gc);
		gc.gridy = 1;
		panel.add(confirmGenderField, gc);
		gc.gridx++;
		gc.gridy = 0;
		// The local column gets a 20-pixel left gap instead of the 10-pixel right gap used between
		// the first two columns.
		gc.insets = new Insets(2, 20, 2, 2);
		panel.add(heading2, gc);
		gc.gridy = 1;
		panel.add(locGenderField, gc);

		return panel;
	}

	/**
	 * Same grid as createNew without the local-language column, and with zero top and bottom
	 * insets. initialise still builds the local field and its label, so setDefault can clear that
	 * field here too.
	 */
	public JComponent createForeign() {
		JPanel panel = new JPanel();
		initialise();
		panel.setBackground(Color.WHITE);
		panel.setLayout(new GridBagLayout());
		GridBagConstraints gc = new GridBagConstraints();
		gc.gridx = 0;
		gc.gridy = 0;
		gc.insets = new Insets(0, 0, 0, 10);
		gc.fill = GridBagConstraints.HORIZONTAL;
		panel.add(heading, gc);
		gc.gridy = 1;
		panel.add(genderField, gc);
		gc.gridy = 0;
		gc.gridx++;
		panel.add(heading1, gc);
		gc.gridy = 1;
		panel.add(confirmGenderField, gc);
		return panel;
	}

	private void initialise() {
		final int WIDTH = 235;
		final int HEIGHT = 40;
		heading = new JLabel();
		heading1 = new JLabel();

		// Each choice lists the three Gender values, and the default-select entry is then inserted
		// in front at index 0, giving four entries.
		genderField = new JComboBox<Object>(
				new Gender[] { Gender.FEMALE, Gender.MALE, Gender.TRANSGENDER });
		confirmGenderField = new JComboBox<Object>(
				new Gender[] { Gender.FEMALE, Gender.MALE, Gender.TRANSGENDER });
		genderField.insertItemAt(Gender.getDefaultSelect(), 0);
		// Only the gender choice is explicitly set to the default entry here; setDefault sets both
		// choices.
		genderField.setSelectedItem(Gender.getDefaultSelect());
		confirmGenderField.insertItemAt(Gender.getDefaultSelect(), 0);

		locGenderField = new DirectTranslitField();
		locGenderField.setResourceBundleContext(enrolRbctx);
		locGenderField.setLocale(enrolRbctx.getLocale().toString());

		heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, (float) 14));
		heading.setForeground(Color.decode("#34495E"));
		genderField.addFocusListener(new ScrollToVisibleFocusHandler());
		genderField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
		genderField.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		genderField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, (float) 14));
		genderField.setPreferredSize(new Dimension(WIDTH, HEIGHT));

		heading1.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, (float) 14));
		heading1.setForeground(Color.decode("#34495E"));
		confirmGenderField.addFocusListener(new ScrollToVisibleFocusHandler());
		confirmGenderField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
		confirmGenderField.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		confirmGenderField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, (float) 14));
		// The confirm choice starts disabled, and setDefault disables it again; nothing in this
		// class enables it.
		confirmGenderField.setEnabled(false);
		confirmGenderField.setPreferredSize(new Dimension(WIDTH, HEIGHT));

		// Must run after the two headings exist, because it sets their text. It must also run
		// before the next line, because heading2 is created only inside setMandatory and would
		// still be null on the first build.
		setMandatory(isNewEnrollment);
		// The local field takes its font family from heading2, so its text uses the same face as
		// its local-language label.
		locGenderField.setFont(new Font(heading2.getFont().getName(), Font.PLAIN, 14));
		locGenderField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
		locGenderField.setPreferredSize(new Dimension(480, HEIGHT));
	}

	public JComboBox<Object> getGenderField() {
		return genderField;
	}

	public JComboBox<Object> getConfirmGenderField() {
		return confirmGenderField;
	}

	/**
	 * Scans from index 0, comparing each entry with equals. Returns true on the first match and
	 * false for an empty choice.
	 */
	public boolean itemExists(JComboBox<Object> checkField, Object item) {
		for (int i = 0; i < checkField.getItemCount(); i++) {
			if (checkField.getItemAt(i).equals(item))
				return true;
		}
		return false;
	}

	/**
	 * Needs a prior build. It also clears the local field, even when createForeign built a panel
	 * that does not show it.
	 */
	public void setDefault() {
		genderField.setSelectedItem(Gender.getDefaultSelect());
		confirmGenderField.setSelectedItem(Gender.getDefaultSelect());
		confirmGenderField.setEnabled(false);
		locGenderField.setText("");

	}

	/**
	 * heading and heading1 keep their label objects and only change text, while heading2 is
	 * replaced by a new label on each call, so a panel already built keeps showing the label it
	 * was given. When mandatory is true, both heading texts pass through setMandatoryText and the
	 * local label comes from the mandatory builder method.
	 */
	public void setMandatory(boolean mandatory) {
		if (mandatory) {
			heading.setText(CommonUtilsUC
					.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.GENDER.toString())));
			heading1.setText(CommonUtilsUC
					.setMandatoryText(enrolRbctx.getMessage(LabelKeysDemoTab.CONFIRM_GENDER.toString())));
			heading2 = new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrolMandatory("label-tlit:demotab.gender");
		} else {
			heading.setText(enrolRbctx.getMessage(LabelKeysDemoTab.GENDER.toString()));
			heading1.setText(enrolRbctx.getMessage(LabelKeysDemoTab.CONFIRM_GENDER.toString()));
			heading2 = new MandatoryLabelBuilder(enrolRbctx).createLocalUCenrol("label-tlit:demotab.gender");
		}
	}

}
