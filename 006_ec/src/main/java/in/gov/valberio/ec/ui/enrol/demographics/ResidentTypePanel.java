/*
 * Builds the resident-type row: two radio buttons in one ButtonGroup, with the Indian-resident
 * option selected by default. A left form holds the mandatory label and the buttons. A right form
 * follows the locale's text direction and holds the localized label and a LocaleLabel. The
 * constructor creates the buttons and label once, and create only lays them out.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.ec.swing.ToggleButtonAssociation;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.ComponentOrientation;
import java.awt.Font;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class ResidentTypePanel implements IDemoTabConstants, IViewElementComposite {

    /**
     * The action commands INDIAN-RESIDENT and NRI tell the two choices apart in the action events
     * they fire.
     */
    final JRadioButton isIndianOpt;
    final JRadioButton isNRIOpt;
    private final IResourceBundleContext resourceBundleContext;
    LocaleLabel locResidentTypeField;

    public ResidentTypePanel(IResourceBundleContext resourceBundleContext) {
        this.resourceBundleContext = resourceBundleContext;

        isIndianOpt = new JRadioButton();
        isIndianOpt.setActionCommand("INDIAN-RESIDENT");
        isIndianOpt.setName("indianResident");
        isIndianOpt.setSelected(true);

        isNRIOpt = new JRadioButton();
        isNRIOpt.setActionCommand("NRI");
        isNRIOpt.setName("nri");

    ButtonGroup residentTypeGrp = new ButtonGroup();
    residentTypeGrp.add(isIndianOpt);
    residentTypeGrp.add(isNRIOpt);

    // The label is built once here so that create can restyle and place the same instance.
    locResidentTypeField = new LocaleLabel(resourceBundleContext, "label-tlit:demotab.indian.resident");
    new ToggleButtonAssociation(isIndianOpt).deselect(isNRIOpt);
    new ToggleButtonAssociation(isNRIOpt).deselect(isIndianOpt);
  }

  public JComponent create(boolean isOnline) {
    // The row guides give a 5-pixel spacer row 0 and a fill row 1, since -1.0 means fill in
    // TableLayout. Both forms sit in row 1, in columns 1 and 3 of ViewUtils.COLS_STD.
    final double[][] stdGuides = { ViewUtils.COLS_STD, { 5d, -1.0 } };
    final double[][] formGuides = { ViewUtils.COLS_STD_FORM, { 22d } };

        TransparentBox result = new TransparentBox(new TableLayout(stdGuides));
        TransparentBox leftForm = new TransparentBox(new TableLayout(formGuides));
        result.add(leftForm, "1, 1, full, full");

        TransparentBox rightForm = new TransparentBox(new TableLayout(formGuides));
        // A right-to-left locale mirrors only the right form; the left form keeps its default
        // orientation.
        ComponentOrientation co = ComponentOrientation.getOrientation(resourceBundleContext.getLocale());
        rightForm.setComponentOrientation(co);
        result.add(rightForm, "3, 1, full, full");

         // Online mode uses the UC label builders and enlarges the local label to 15-point plain;
         // offline mode keeps the builder defaults.
         if (isOnline) {
            Font fontLoc = locResidentTypeField.getFont();
            locResidentTypeField.setFont(new Font(fontLoc.getName(), Font.PLAIN, 15));
            leftForm.add(new MandatoryLabelBuilder(resourceBundleContext).
                    createUC(LabelKeysDemoTab.RESIDENT_TYPE.toString()), "0, 0, right, full");
            rightForm.add(new MandatoryLabelBuilder(resourceBundleContext).
                    createLocalUC("label-tlit:demotab.resident.type"), "0, 0, right, full");
        } else {
            leftForm.add(new MandatoryLabelBuilder(resourceBundleContext).
                    create(LabelKeysDemoTab.RESIDENT_TYPE.toString()), "0, 0, right, full");
            rightForm.add(new MandatoryLabelBuilder(resourceBundleContext)
                    .createLocal("label-tlit:demotab.resident.type"), "0, 0, right, full");
        }
        
        // A Swing component has only one parent, so a second call to create moves these same
        // buttons and the local label into the new forms.
        leftForm.add(getResidentTypePanel(resourceBundleContext, isOnline), "2, 0, left, full");
        rightForm.add(locResidentTypeField, "2, 0, left, full");
        return result;
    }

    private JComponent getResidentTypePanel(IResourceBundleContext resourceBundleContext,
            boolean isOnline) {
        // Columns alternate 5-pixel gaps with 15-pixel radios and labels of 100 and 150 pixels,
        // totalling 300 pixels before the fill column. Only the odd columns are used.
        double[][] guides = { { 5d, 15d, 5d, 100d, 5d, 15d, 5d, 150d, -1.0 }, { 22d } };
        JLabel ind = new JLabel(resourceBundleContext.getMessage(LabelKeysDemoTab.INDIAN_RESIDENT, new Object[0]));
        JLabel nri = new JLabel(resourceBundleContext.getMessage(LabelKeysDemoTab.NON_RESIDENT_INDIAN, new Object[0]));

        if (isOnline) {
            Font font = ind.getFont();
            ind.setFont(new Font(font.getName(), Font.PLAIN, 12));
            nri.setFont(new Font(font.getName(), Font.PLAIN, 12));
        }
        TransparentBox residentTypeBox = new TransparentBox(new TableLayout(guides));
        residentTypeBox.add(isIndianOpt, "1, 0, f, c");
        residentTypeBox.add(ind, "3, 0, f, c");
        residentTypeBox.add(isNRIOpt, "5, 0, f, c");
        residentTypeBox.add(nri, "7, 0, f, c");
        return residentTypeBox;
  }

  /**
   * Both buttons are set explicitly: true selects NRI, and false restores the Indian-resident
   * default.
   */
  public void setResidentTypeSelection(boolean isNri) {
    this.isNRIOpt.setSelected(isNri);
    this.isIndianOpt.setSelected(!isNri);
  }
}
