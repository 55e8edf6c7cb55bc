/*
 * Creates the labels and input fields for choosing an operator and, in step 2, for entering the
 * operator UID and resume password. Every label is localized through one L10nDecorator built from
 * the UI locale preference. The fields are public to the package so the view peer can lay them out
 * and LoginController can wire and validate them. Each field is null until its create method runs,
 * and the UID and password fields start disabled until a valid operator is chosen.
 */
package in.gov.valberio.ec.ui.login;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.onboarding.UserCredentials;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysLogin;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.EidUidFieldBuilder;
import in.gov.valberio.swing.border.RoundedBorder;
import in.gov.valberio.swing.l10n.L10nDecorator;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.util.AutoSearchHandler;

import java.awt.Component;
import java.awt.Insets;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPasswordField;

public class OperatorInfoPanel implements IViewElementComposite {

  private final IResourceBundleContext rbCtxt;
  private final L10nDecorator ldeco;

  /**
   * Holds UserCredentials objects directly, so the selected item is the credentials record itself.
   */
  protected JComboBox<UserCredentials> opIdField;

  protected JFormattedTextField operatorUidField;

  protected JPasswordField resumePassField;

  protected JLabel opIdLabel;
  protected JLabel opNameLabel;
  protected JLabel operatorUidLab;
  protected JLabel resumePassLabel;

  protected JLabel opNameField;

  public OperatorInfoPanel(IResourceBundleContext rbCtxt, IUIPreference uiPref) {
    this.rbCtxt = rbCtxt;
    ldeco = new L10nDecorator(rbCtxt, uiPref.getApplicationLocalize(false));
  }

  public void createOperatorIdPanel() {
    opIdLabel = new JLabel(rbCtxt.getMessage(LabelKeysLogin.OP_ID));
    ldeco.localize(opIdLabel, LabelKeysLogin.OP_ID);
    opIdField = new JComboBox<>();
    // The renderer keeps the default text rendering and adds a fixed 2-pixel inset on every side.
    opIdField.setRenderer(new DefaultListCellRenderer() {

      @Override
      public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected,
          boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        return this;
      }

      @Override
      public Insets getInsets(Insets insets) {
        return new Insets(2, 2, 2, 2);
      }
    });
    // Initialize an AutoSearchHandler for this list, To get auto search when
    // type character
    new AutoSearchHandler(opIdField);
  }

  public void createOperatorNamePanel() {
    opNameLabel = new JLabel(rbCtxt.getMessage(LabelKeysLogin.OP_NAME));
    ldeco.localize(opNameLabel, LabelKeysLogin.OP_NAME);
    // "xxx" is the placeholder LoginController also shows when the selected operator is invalid.
    opNameField = new JLabel("xxx");
    opNameField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1f).rounding(3, 3));
  }

  public void createOperatorUIDPanel() {
    // Unlike the other labels, this one uses the literal text "Operator UID" both as its text and
    // as its localization key.
    operatorUidLab = new JLabel("Operator UID");
    ldeco.localize(operatorUidLab, "Operator UID");
    operatorUidField = EidUidFieldBuilder.createUidField();
    operatorUidField.getDocument().addDocumentListener(new OverlayResetDocumentListener(operatorUidField));
    // Starts with no value and disabled; LoginController enables it once a valid operator is
    // selected.
    operatorUidField.setValue(null);
    operatorUidField.setEnabled(false);
  }

  /**
   * createResumePasswordPanel(). "Resume password" label and input field.
   */
  public void createResumePasswordPanel() {
    resumePassLabel = new JLabel(rbCtxt.getMessage(LabelKeysLogin.RESUME_PASSWORD));
    ldeco.localize(resumePassLabel, LabelKeysLogin.RESUME_PASSWORD);
    resumePassField = new JPasswordField();
    // Disabled until LoginController finds a valid operator selected.
    resumePassField.setEnabled(false);
  }

}
