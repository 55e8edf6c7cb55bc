/*
 * Builds a small Swing form where the user chooses between a two-part enrolment id and a UID
 * through a pair of grouped radio buttons, each option enabling only its own fields. The
 * constructor creates and wires all components, forces the enrolment option on, clears every
 * field, and lays everything out on one table-layout box. The same box is then handed out by
 * getBasePanel and toSwing. After each radio click an inner handler clears the fields of whichever
 * option is not selected.
 */
package in.gov.valberio.ec.ui.shared;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.ec.swing.ToggleButtonAssociation;
import in.gov.valberio.ec.ui.findaadhaar.IGetAadhaarTabConstants;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysPrintAadhaarTab;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.devapi.IEventContext;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.EidUidFieldBuilder;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusListener;

import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

public class IdentifierComposite implements IGetAadhaarTabConstants, IViewElementComposite {

  protected JLabel colon;
  protected JLabel manEid;
  protected JLabel manUid;

  protected ButtonGroup idBtnGrp;

  @ExportViewElement(as="eID_PaadhaarTab_Eid1", using = StandardSwingElementFactory.class)
  protected JFormattedTextField enrolId1Field;

  @ExportViewElement(as="eID_PaadhaarTab_Eid2", using = StandardSwingElementFactory.class)
  protected JFormattedTextField enrolId2Field;

  @ExportViewElement(as="eID_PaadhaarTab_Uid", using = StandardSwingElementFactory.class)
  protected JFormattedTextField uidField;

  protected JRadioButton enrolIdOpt;

  @ExportViewElement(as="eID_PaadhaarTab_Uidopt_Uid", using = StandardSwingElementFactory.class)
  protected JRadioButton uidOpt;

  protected TransparentBox leftForm;

  public IdentifierComposite(IResourceBundleContext rbc, IEventContext evtCtxt) {

    MandatoryLabelBuilder manBuilder = new MandatoryLabelBuilder(rbc);

    // The constraint strings below index these arrays: columns 3, 5, 6 and 7 (sizes 90, 105, 10,
    // 115) hold the radio button, the first field, the colon and the second field. Rows 2 and 4
    // (22 each) are the two option lines, with row 3 as a 10 gap.
    double baseGuides[][] = new double[][] {
        { 0, 5, 5, 90, 5, 105, 10, 115 },
        { 0,     5, 22, 10, 22, }
    };

    // ---- Basic builders based on rules -------

    leftForm = new TransparentBox(new TableLayout(baseGuides));

    // --- The radio buttons to allow selecting from EnrolId or UID ------------

    enrolIdOpt = new JRadioButton(rbc.getMessage(LabelKeysPrintAadhaarTab.ENROLMENT_ID));
    enrolIdOpt.setName("eid");
    enrolIdOpt.setActionCommand("eid");

    uidOpt = new JRadioButton(rbc.getMessage(LabelKeysPrintAadhaarTab.UID));
    uidOpt.setName("uid");
    uidOpt.setActionCommand("uid");

    idBtnGrp = new ButtonGroup();
    idBtnGrp.add(enrolIdOpt);
    idBtnGrp.add(uidOpt);

    colon = new JLabel(":");

    enrolId1Field = EidUidFieldBuilder.createEid1Field();
    enrolId2Field = EidUidFieldBuilder.createEid2Field();
    uidField = EidUidFieldBuilder.createUidField();

    // Both fields get the same listener, looked up by name from the event context; the second
    // enrolment field gets neither this nor the overlay reset below.
    enrolId1Field.addFocusListener(evtCtxt.getEventListener("hID_Paadhaar_LostFocus", FocusListener.class));
    uidField.addFocusListener(evtCtxt.getEventListener("hID_Paadhaar_LostFocus", FocusListener.class));

    enrolId1Field.getDocument().addDocumentListener(new OverlayResetDocumentListener(enrolId1Field));
    uidField.getDocument().addDocumentListener(new OverlayResetDocumentListener(uidField));

    // The two associations mirror each other, so selecting either option leaves only that option's
    // fields enabled.
    new ToggleButtonAssociation(enrolIdOpt).enable(enrolId1Field).enable(enrolId2Field).disable(uidField);
    new ToggleButtonAssociation(uidOpt).disable(enrolId1Field).disable(enrolId2Field).enable(uidField);

    // --- Forced resets ----------
    enrolIdOpt.doClick();
    // The doClick above selects the enrolment option and applies its enable/disable rules. The
    // values are cleared explicitly because the clearing handler is only attached at the end of
    // the constructor.
    enrolId1Field.setValue(null);
    enrolId2Field.setValue(null);
    uidField.setValue(null);

    // Create the mandatory markers for field identifiers

    manEid = manBuilder.create("");
    manUid = manBuilder.create("");

    // Visibility is taken once from the forced selection: manEid shows and manUid hides, and
    // nothing in this class changes them on later clicks.
    manEid.setVisible(enrolIdOpt.isSelected());
    manUid.setVisible(uidOpt.isSelected());

    // --- Build our form ----

    leftForm.add(enrolIdOpt, "3, 2, left, full");
    leftForm.add(enrolId1Field, "5, 2, full, full");
    leftForm.add(colon, "6, 2, center, full");
    leftForm.add(enrolId2Field, "7, 2, full, full");

    leftForm.add(uidOpt, "3, 4, left, full");
    leftForm.add(uidField, "5, 4, full, full");

    // Registered last so the forced click above does not run it.
    ClearOnDisableHandler clearDisable = new ClearOnDisableHandler();
    enrolIdOpt.addActionListener(clearDisable);
    uidOpt.addActionListener(clearDisable);
  }

  public JComponent getBasePanel() {
    return leftForm;
  }

  public JComponent toSwing() {
    return leftForm;
  }

  /**
   * Reset all the fields 
   */
  public void resetAllFields() {
    // Only values are cleared; the selected option and the enabled state of each field stay as
    // they are.
    enrolId1Field.setValue(null);
    enrolId2Field.setValue(null);
    uidField.setValue(null);
  }

  private class ClearOnDisableHandler implements ActionListener {
    @Override
    public void actionPerformed(ActionEvent evt) {
      // Example: clicking the UID option deselects the enrolment option, so both enrolment fields
      // are cleared while the UID value is kept. Re-clicking the already selected option clears
      // nothing.
      if (!idBtnGrp.isSelected(enrolIdOpt.getModel())) {
        enrolId1Field.setValue(null);
        enrolId2Field.setValue(null);
      }
      if (!idBtnGrp.isSelected(uidOpt.getModel())) {
        uidField.setValue(null);
      }
    }
  }
}
