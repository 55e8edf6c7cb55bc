/*
 * Builds the confirm-gender row: a combo box of gender values in a one-cell table next to a
 * transliterated field. The one-argument create fills genderField, and the label-taking create
 * then lays it out. createEditView disables the combo and either builds the online-update panel or
 * rebuilds the row with an edit checkbox as its label. The transliterated field is re-created on
 * each build and uses the resource context's locale.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.model.Gender;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.swing.tlit.DirectTranslitField;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Font;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

public class ConfirmGenderPanel implements IViewElementComposite {

    private final IResourceBundleContext rbc;

    protected JComboBox<Object> genderField;
    protected JCheckBox genderEditOpt;
    protected DirectTranslitField locGenderField;
    protected JButton confirmGenderOpt;

    public ConfirmGenderPanel(IResourceBundleContext rbc) {
        this.rbc = rbc;
    }

    /**
     * genderField must already hold the combo box, which create(boolean) sets up before calling
     * this. A null label selects the string-keyed label form, and a non-null label is used as the
     * row's left label.
     */
    public JComponent create(JComponent label, boolean isOnlineEnrol) {
  confirmGenderOpt = new JButton();

        confirmGenderOpt.setSelected(true);

        double [][]guides = {
            //1       2      3
            {100.0,   5.0,   -1.0},    //COLUMNS
            {22.0}};      //ROWS

        JPanel genderBox = new JPanel(new TableLayout(guides));
        // The combo fills the 100-wide first column.
        genderBox.add(genderField, "0, 0, f, f");

        locGenderField = new DirectTranslitField();
        locGenderField.setResourceBundleContext(rbc);
        locGenderField.setLocale(rbc.getLocale().toString());

        if(label == null) {

            if(isOnlineEnrol){

                Font font = locGenderField.getFont();
                locGenderField.setFont(new Font(font.getName(), Font.PLAIN, 15));

                return new PanelBuilder().createPanel(LabelKeysDemoTab.CONFIRM_GENDER.toString(), genderBox,
                        "label-tlit:demotab.confirm.gender", locGenderField,rbc);
            }

            // Offline and null-label case. It uses the same string-label form as the online
            // branch, plus an extra true flag and the default font.
            return new PanelBuilder().createPanel(LabelKeysDemoTab.CONFIRM_GENDER.toString(), genderBox,
                    "label-tlit:demotab.confirm.gender", locGenderField, true, rbc);
        }
        return new PanelBuilder().createPanel(label, genderBox,
                new LocaleLabel(rbc, "label-tlit:demotab.confirm.gender"), locGenderField, rbc);
    }

    public JComponent create(boolean isOnlineEnrol) {
        // Options appear in this order, with female first.
        genderField = new JComboBox<Object>(
                new Gender[]{Gender.FEMALE, Gender.MALE,Gender.TRANSGENDER});
        return create(null,isOnlineEnrol);
    }

    /**
     * Builds a full row first so genderField exists, then disables it and adds the edit checkbox.
     * The returned panel is built a second time around the same combo. In Swing, adding a
     * component to a new container removes it from its previous one, so the first panel is left
     * without the combo.
     */
    JComponent createEditView(boolean isOnlineUpdate,boolean isUpdate) {
        create(false);
        genderField.setEnabled(false);
        genderEditOpt = ViewUtils.createEditLabel(LabelKeysDemoTab.CONFIRM_GENDER.toString(),2,rbc);
        return isOnlineUpdate?createConfirmGenderLabel(isUpdate):create(genderEditOpt, false);
    }


    /**
     * Online-update variant: the same gender box and transliterated field, with a size-15 font, a
     * keyed left label and isUpdate forwarded to PanelBuilder.
     */
    public JComponent createConfirmGenderLabel(boolean isUpdate) {
  confirmGenderOpt = new JButton();

        confirmGenderOpt.setSelected(true);

        double [][]guides = {
            //1       2      3
            {100.0,   5.0,   -1.0},    //COLUMNS
            {22.0}};      //ROWS

        JPanel genderBox = new JPanel(new TableLayout(guides));
        genderBox.add(genderField, "0, 0, f, f");

        locGenderField = new DirectTranslitField();
        locGenderField.setResourceBundleContext(rbc);
        locGenderField.setLocale(rbc.getLocale().toString());

                Font font = locGenderField.getFont();
                locGenderField.setFont(new Font(font.getName(), Font.PLAIN, 15));

                return new PanelBuilder().createPanel(LabelKeysDemoTab.CONFIRM_GENDER.toString(), genderBox,
                        new LocaleLabel(rbc, "label-tlit:demotab.confirm.gender"), locGenderField,rbc,isUpdate);

    }


}
