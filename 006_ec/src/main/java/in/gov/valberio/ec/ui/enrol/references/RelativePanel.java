/*
 * Builds the relative's form. It holds a relationship-type combo, the relative's name with a
 * transliterated localized name, and a choice between a two-part enrolment ID and a UID, laid out
 * in left and right grids inside one wrapper. Each radio option is associated with fields to
 * enable and disable. ClearOnDisableHandler empties the fields of the unselected option, and a
 * listener shows the mandatory marker of the selected option. The isOnline flag changes the
 * starting selection, the column widths and the fonts.
 */
package in.gov.valberio.ec.ui.enrol.references;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.enrollment.EnrollmentService;
import in.gov.valberio.ec.service.enrollment.model.RelationshipType;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.ec.swing.ToggleButtonAssociation;
import in.gov.valberio.ec.swing.combo.UidComboField;
import in.gov.valberio.ec.swing.shared.LocaleLabel;
import in.gov.valberio.ec.swing.tlit.IMTranslitFieldBuilder;
import in.gov.valberio.ec.ui.shared.IUIPreference;
import in.gov.valberio.ec.ui.shared.InlineValidations;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysRefTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.AutoSuggestDecorator;
import in.gov.valberio.swing.CapitalizeDecorator;
import in.gov.valberio.swing.EidUidFieldBuilder;
import in.gov.valberio.swing.ExplicitFocusTraversalPolicy;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.table.TableLayout;
import in.gov.valberio.swing.translit.AbstractIMTranslitField;
import in.gov.valberio.translit.spi.TransliterationHints;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;

import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
 * Panel to capture relative information.
 */
public class RelativePanel implements IViewElementComposite {

  /**
   * ID type opt grp
   */
  private final ButtonGroup relIdGrp;

  /**
   * The wrapper panel
   */
  private final TransparentBox relationArea;

  /**
   * The mandatory markers are package-private and start hidden; manEid and manUid become visible
   * only while manRelType is visible.
   */
  JLabel manRelType;

  JLabel manLocRelType;

  JLabel manEid;

  JLabel manUid;

  /**
   * Relationship type
   */
  JComboBox<RelationshipType> relTypeField;

  /**
   * Name of the relative
   */
  UidComboField relNameField;
  

  /**
   * Localized Name of the relative
   */
  AbstractIMTranslitField locRelNameField;

  /**
   * Relative's EID components
   */
  JFormattedTextField relEnrolId1Field;

  /**
   * Second part of the enrolment ID, placed after a ":" separator.
   */
  JFormattedTextField relEnrolId2Field;

  /**
   * Relative's UID
   */
  JFormattedTextField relUidField;

  /**
   * EID option
   */
  JRadioButton relEnrolIdOpt;

  /**
   * UID option
   */
  JRadioButton relUidOpt;

  /**
   * Constructor.
   */
  @SuppressWarnings("rawtypes")
RelativePanel(IResourceBundleContext rbc, IUIPreference pref, 
		  final boolean isOnline, final EnrollmentService enrollmentService) {
    // Helpers used only while the constructor runs, for building marker labels, inline validation
    // and the transliterated field.
    MandatoryLabelBuilder manBuilder = new MandatoryLabelBuilder(rbc);
    InlineValidations ilv = new InlineValidations(rbc);
    IMTranslitFieldBuilder imb = new IMTranslitFieldBuilder(pref, rbc.getLocale().toString(), 
    		enrollmentService);
    
    // first column
    relTypeField = new JComboBox();

    relNameField = new UidComboField();
    new CapitalizeDecorator(relNameField);
    relNameField.putClientProperty("watermark-text", "Relative's name here");
    ilv.applyFullNameILV(relNameField);
    new AutoSuggestDecorator(relNameField).name("fullName");
    relNameField.getDocument().addDocumentListener(
        new OverlayResetDocumentListener(relNameField));
    
    // The localized-name field is created from relNameField and gets its own validation and
    // overlay reset.
    locRelNameField = imb.createIMField(relNameField, TransliterationHints.NAME, TransliterationHints.PERSIST);
    ilv.applyTransliteratedFullNameILV(locRelNameField);
    locRelNameField.getDocument().addDocumentListener(
    	        new OverlayResetDocumentListener(locRelNameField));

    relEnrolIdOpt = new JRadioButton(rbc.getMessage(LabelKeysRefTab.RELATION_EID));
    relEnrolIdOpt.setName("eid");
    relEnrolIdOpt.setActionCommand("eid");

    // Online mode starts with neither option selected, because relUidOpt is never preselected;
    // offline mode starts on the EID option.
    if (isOnline) {
		relEnrolIdOpt.setSelected(false);
	} else {
		relEnrolIdOpt.setSelected(true);
	}

    relUidOpt = new JRadioButton(rbc.getMessage(LabelKeysRefTab.RELATION_UID));
    relUidOpt.setName("uid");
    relUidOpt.setActionCommand("uid");

    relIdGrp = new ButtonGroup();
    relIdGrp.add(relEnrolIdOpt);
    relIdGrp.add(relUidOpt);

    // Registered on both options before manAxn, so the fields are cleared before the markers are
    // updated.
    ClearOnDisableHandler clearDisable = new ClearOnDisableHandler();
    relEnrolIdOpt.addActionListener(clearDisable);
    relUidOpt.addActionListener(clearDisable);

    relEnrolId1Field = EidUidFieldBuilder.createEid1Field();
    relEnrolId2Field = EidUidFieldBuilder.createEid2Field();

    relUidField = EidUidFieldBuilder.createUidField();

    // Selecting EID enables both EID parts and disables the UID field; selecting UID does the
    // reverse.
    new ToggleButtonAssociation(relEnrolIdOpt)
        .enable(relEnrolId1Field)
        .enable(relEnrolId2Field)
        .disable(relUidField);
    new ToggleButtonAssociation(relUidOpt)
        .disable(relEnrolId1Field)
        .disable(relEnrolId2Field)
        .enable(relUidField);
    
    // The starting enabled states are set by hand to match the starting selection: online, all
    // three ID fields are disabled; offline, only the EID parts are enabled.
    if(isOnline) {
    	relEnrolId1Field.setEnabled(false);
      relEnrolId2Field.setEnabled(false);
    } else {
    	relEnrolId1Field.setEnabled(true);
      relEnrolId2Field.setEnabled(true);
    }
    relUidField.setEnabled(false);

    // row 1- ( relationship type, relative's name), (loc name)
    // row 2- relative's enrol id
    // row 3- relative's uid
    double[][] mainGuides = {
        {
            // left col: size=470
            // gap
            // right col: size=520
            -1, 470, 5, 520, -1
        }, { 10, -1, 10
        }
    };
    // The left column is 470 px and the right column 520 px, with a 5 px gap; the left form sits
    // in cell (1,1) and the right form in cell (3,1).
    relationArea = new TransparentBox(new TableLayout(mainGuides));
    // left form
    double[][] leftGuides = {
        { 115, 15, 5, 80, 5, 105, 10, 115
        }, { 22, 5, 22, 5, 22
        }
    };
    // Online widths sum to 125+20+2+90+2+105+10+115 = 469 and offline widths to 450, so both fit
    // in the 470 px left column.
    if(isOnline) {
      leftGuides = new double[][]{
              { 125, 20, 2, 90, 2, 105, 10, 115
              }, { 22, 5, 22, 5, 22
              }
      };
    }
    TransparentBox leftForm = new TransparentBox(new TableLayout(leftGuides));
    relationArea.add(leftForm, "1, 1, full, full");
    double[][] rightGuides = {
        { -1, 15, 5, 315
        }, { 22
        }
    };
    TransparentBox rightForm = new TransparentBox(new TableLayout(rightGuides));
    // Ensure orientation for this form
    Locale locale = rbc.getLocale();
    // Taking the orientation from the resource-bundle locale mirrors only the right form, where
    // the localized name is entered, for right-to-left locales.
    ComponentOrientation co = ComponentOrientation.getOrientation(locale);
    rightForm.setComponentOrientation(co);
    
    relationArea.add(rightForm, "3, 1, full, full");

    // labels
    manRelType = manBuilder.create("");
    manLocRelType = manBuilder.create("");
    manEid = manBuilder.create("");
    manUid = manBuilder.create("");
    // Every marker starts hidden, whatever the mode.
    manRelType.setVisible(false);
    manLocRelType.setVisible(false);
    manEid.setVisible(false);
    manUid.setVisible(false);

    // For example, with manRelType visible and UID clicked, manUid shows and manEid hides; while
    // manRelType is hidden, both stay hidden.
    ActionListener manAxn = evt -> {
        manEid.setVisible(relEnrolIdOpt.isSelected()
            && manRelType.isVisible());
        manUid.setVisible(relUidOpt.isSelected()
            && manRelType.isVisible());
    };
    relEnrolIdOpt.addActionListener(manAxn);
    relUidOpt.addActionListener(manAxn);

    // add to tables
    JLabel label = new JLabel(rbc.getMessage(
        LabelKeysRefTab.RELATION_TYPENAME.toString()));
    JLabel labelLoc = new LocaleLabel(rbc, "label-tlit:relation.name");
    // In online mode the labels, options and UID field get a 12 pt plain font, and the localized
    // label and field get 14 pt.
    if(isOnline){
        Font font = new Font(label.getFont().getName(), Font.PLAIN, 12);
        label.setFont(font);
        label.setForeground(new Color(19,126,178));
        
        // Larger font for the localized name
        Font fontLoc = new Font(labelLoc.getFont().getName(), Font.PLAIN, 14);
        labelLoc.setFont(fontLoc);
        locRelNameField.setFont(fontLoc);
        
        relEnrolIdOpt.setFont(font);
      	relUidOpt.setFont(font);
      	relUidField.setFont(font);
    }
    // In the left grid, column 0 holds labels, column 1 holds markers, column 3 holds inputs, and
    // the name spans columns 5 to 6.
    leftForm.add(label, "0, 0, right, full");
    leftForm.add(manRelType, "1, 0, right, full");
    leftForm.add(relTypeField, "3, 0, full, full");
    leftForm.add(relNameField, "5, 0, 6, 0, full, full");

    rightForm.add(labelLoc, "0, 0, right, full");
    rightForm.add(manLocRelType, "1, 0, right, full");
    rightForm.add(locRelNameField, "3, 0, full, full");

    // 2nd row
    leftForm.add(manEid, "1, 2, right, full");
    leftForm.add(relEnrolIdOpt, "3, 2, left, full");
    leftForm.add(relEnrolId1Field, "5, 2, full, full");
    // The ":" fills column 6, the 10 px gap between the two EID parts.
    leftForm.add(new JLabel( ":" ), "6, 2, center, full");
    leftForm.add(relEnrolId2Field, "7, 2, full, full");

    // 3rd row
    leftForm.add(manUid, "1, 4, right, full");
    leftForm.add(relUidOpt, "3, 4, left, full");
    leftForm.add(relUidField, "5, 4, full, full");
  }

  /**
   * The focus order follows the visual order: type, name, localized name, EID option, both EID
   * parts, UID option, UID.
   */
  public void addToFocusTraversalPolicy(ExplicitFocusTraversalPolicy eftp) {
    eftp.addComponent(relTypeField).addComponent(relNameField)
        .addComponent(locRelNameField).addComponent(relEnrolIdOpt)
        .addComponent(relEnrolId1Field).addComponent(relEnrolId2Field)
        .addComponent(relUidOpt).addComponent(relUidField);
  }

  public JComponent toSwing() {
    return relationArea;
  }

  /**
   * Clear unused field based on the option selected
   */
  private class ClearOnDisableHandler implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent evt) {
      // Checks each option separately, so clicking UID nulls both EID parts and keeps the UID
      // value, and clicking EID nulls the UID.
      if (! relIdGrp.isSelected(relEnrolIdOpt.getModel())) {
        relEnrolId1Field.setValue(null);
        relEnrolId2Field.setValue(null);
      }
      if (! relIdGrp.isSelected(relUidOpt.getModel())) {
        relUidField.setValue(null);
      }
    }

  }
}
