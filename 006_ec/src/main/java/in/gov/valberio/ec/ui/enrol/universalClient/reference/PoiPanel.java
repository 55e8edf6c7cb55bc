/*
 * Builds the identity-proof row: a localized heading, then either a placeholder text field or a
 * document drop-down depending on create's argument, then a row of icon controls, all at fixed
 * pixel positions. create() makes both entry components every time but adds only one to the panel.
 * After it runs, poiTextField and poiList are both non-null. setEnable and setMandatory act on
 * those fields, so they depend on create() having been called.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.reference;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.swing.TipListCellRenderer;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysRefTab;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.ScrollToVisibleFocusHandler;
import in.gov.valberio.swing.border.RoundedBorder;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class PoiPanel implements IViewElementComposite {
  private IResourceBundleContext enrolRbctx;

  public JButton attach;

  /**
   * The scan button is exported as "PoiAttach" and the drop-down as "PoiPanel". The text field has
   * no exported name.
   */
  @ExportViewElement(as = "PoiAttach", using = StandardSwingElementFactory.class)
  public JButton scan;
  public JButton digilocker;
  public JButton preview;
  public JLabel status;
  public PlaceholderTextField poiTextField;
  @ExportViewElement(as = "PoiPanel", using = StandardSwingElementFactory.class)
  public JComboBox<ProofDocument> poiList;

  public JPanel mainPanel;
  JLabel heading;


  public PoiPanel(IResourceBundleContext enrolRbctx) {
    this.enrolRbctx = enrolRbctx;
  }

  /**
   * true adds poiTextField and false adds poiList. Both fill the same box (24, 35, 340, 40), so
   * the icon positions do not depend on the choice.
   */
  public JComponent create(boolean showTextField) {

    mainPanel = new JPanel();
    heading = new JLabel();
    poiTextField = new PlaceholderTextField();
    poiList = new JComboBox<>();
    attach = new JButton();
    scan = new JButton();
    digilocker = new JButton();
    preview = new JButton();
    status = new JLabel();

    // Every button starts disabled and the text field read-only. In the drop-down branch the list
    // also starts disabled until setEnable(true).
    attach.setEnabled(false);
    scan.setEnabled(false);

    digilocker.setEnabled(false);
    poiTextField.setEditable(false);

    preview.setEnabled(false);

    mainPanel.setBackground(new java.awt.Color(255, 255, 255));
    mainPanel.setLayout(new AbsoluteLayout());

    heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
    heading.setForeground(Color.decode("#34495E"));
    heading.setText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_POI.toString()));
    mainPanel.add(heading, new AbsoluteConstraints(24, 10, -1, -1));

    if (showTextField) {
      poiTextField.setPlaceholder("Select");
      poiTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
      poiTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));// NOI18N

      mainPanel.add(poiTextField, new AbsoluteConstraints(24, 35, 340, 40));

    } else {

      // The drop-down gets the same renderer, focus handler, rounded border, property-change
      // listener and font as the drop-downs in PobPanel and PorPanel.
      poiList.setRenderer(new TipListCellRenderer(poiList));
      poiList.addFocusListener(new ScrollToVisibleFocusHandler());
      poiList.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
      poiList.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
      poiList.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f)); // NOI18N
      poiList.setEnabled(false);
      mainPanel.add(poiList, new AbsoluteConstraints(24, 35, 340, 40));
    }


    attach.setText("\ue226"); // NOI18N
    attach.setFont(new Font("Material Icons", Font.PLAIN, 25)); // NOI18N
    attach.setForeground(Color.decode("#34495E"));
    attach.setHorizontalAlignment(SwingConstants.CENTER);
    attach.setToolTipText("Sync the list"); // NOI18N

    scan.setText("\ue329");
    scan.setFont(new Font("Material Icons", Font.PLAIN, 25)); // NOI18N
    scan.setForeground(Color.decode("#34495E"));
    scan.setHorizontalAlignment(SwingConstants.CENTER);
    scan.setToolTipText("Scan document"); // NOI18N
    // Repeats the earlier disable of scan; the button is still off when create() returns.
    scan.setEnabled(false);

    status.setText("\ue86c"); // NOI18N
    status.setFont(new Font("Material Icons", Font.PLAIN, 25)); // NOI18N
    status.setForeground(Color.decode("#BEC3C7"));
    status.setHorizontalAlignment(SwingConstants.CENTER);
    status.setToolTipText("Status of the document"); // NOI18N

    preview.setText("\uf1c5");
    preview.setFont(new Font("Material Icons", Font.PLAIN, 25)); // NOI18N
    preview.setForeground(Color.decode("#34495E"));
    preview.setHorizontalAlignment(SwingConstants.CENTER);
    preview.setToolTipText("Document preview"); // NOI18N

    ImageIcon icon = ViewUtils.getImageIcon(this.getClass(), "res/ecmp/ucFont/digilockerIcon.png");
    digilocker.setIcon(icon); // NOI18N
    digilocker.setToolTipText("Fetch document from digilocker");// NOI18N


    // 40-pixel controls with 5-pixel gaps: 374, 419, 464, 509. The first starts 10 pixels past the
    // entry box's right edge at 364.
    mainPanel.add(scan, new AbsoluteConstraints(374, 35, 40, 40));
    mainPanel.add(digilocker, new AbsoluteConstraints(419, 35, 40, 40));
    status.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
    mainPanel.add(status, new AbsoluteConstraints(464, 35, 40, 40));
    mainPanel.add(preview, new AbsoluteConstraints(509, 35, 40, 40));


    return mainPanel;
  }

  /**
   * Acts on poiList whichever component create() added. Because both exist after create(), this
   * runs even when the text field was chosen. The text field's editability is left as it is.
   */
  public void setEnable(boolean enable) {
    poiList.setEnabled(enable);
    scan.setEnabled(enable);
  }


  /**
   * Re-reads the VERIFY_POI message on each call, so false after true restores the plain heading.
   * heading is null before create(), and calling this first throws NullPointerException.
   */
  public void setMandatory(boolean mandatory) {
    if (mandatory) {
      heading.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_POI.toString())));
    } else {
      heading.setText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_POI.toString()));
    }
  }

}
