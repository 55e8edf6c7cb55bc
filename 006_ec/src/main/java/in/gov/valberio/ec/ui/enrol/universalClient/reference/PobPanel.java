/*
 * Builds the birth-proof section of a reference form as a white Swing panel with absolute pixel
 * layout. The section has a title with a divider, a heading, a document drop-down followed by a
 * row of 40-pixel icon controls, and beneath them the panel built by AdditionalPobPanel. The
 * constructor only stores the resource bundle context. create() builds every component and assigns
 * the public fields, so setEnable, setMandatory and getAdditionalPobPanel work only after create()
 * has run.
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

public class PobPanel implements IViewElementComposite{
  /**
   * Source of the localized title and heading text; each lookup passes a LabelKeysRefTab key
   * converted with toString().
   */
  private IResourceBundleContext enrolRbctx;

  public JButton attach;
  
  /**
   * The scan button is exported under the name "PobAttach" and the drop-down under "PobPanel", not
   * under their field names.
   */
  @ExportViewElement(as = "PobAttach", using = StandardSwingElementFactory.class)
  public JButton scan;
  public JButton digilocker;
  public JButton preview;
  
  @ExportViewElement(as = "PobPanel", using = StandardSwingElementFactory.class)
  public JComboBox<ProofDocument> pobList;
  public PlaceholderTextField pobTextField;
  
  public JPanel mainPanel;
  public JLabel status;
  private AdditionalPobPanel additionalPobPanel;
  private JLabel heading;

  
  public PobPanel(IResourceBundleContext enrolRbctx) {
    this.enrolRbctx = enrolRbctx;
  }
  
  /**
   * Each call builds a new set of components and overwrites every field, so components from an
   * earlier call are no longer held by this object.
   */
  public JComponent create() {

    mainPanel = new JPanel();
    JLabel title = new JLabel();
    heading = new JLabel();
    pobList = new JComboBox<>();
    pobTextField = new PlaceholderTextField();
    attach = new JButton();
    scan = new JButton();
    digilocker = new JButton();
    preview = new JButton();
    status = new JLabel();

    // Every control starts disabled or read-only; setEnable(true) later turns on only the panel,
    // the drop-down and the scan button.
    attach.setEnabled(false);
    scan.setEnabled(false);
    digilocker.setEnabled(false);
    pobTextField.setEditable(false);
    preview.setEnabled(false);

    mainPanel.setBackground(new java.awt.Color(255, 255, 255));
    mainPanel.setLayout(new AbsoluteLayout());

    title.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f)); // NOI18N
    title.setForeground(Color.decode("#297FB8"));
    title.setText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_POB_DOB.toString()));
    // Constraints are x, y, width, height in pixels. The 148-pixel title ends at x 172, and the
    // divider starts at 180 and runs 820 pixels to x 1000, the width the additional row below also
    // uses.
    mainPanel.add(title, new AbsoluteConstraints(24, 17, 148, 20));
    mainPanel.add(CommonUtilsUC.createDivider(), new AbsoluteConstraints(180, 17, 820, 10));

    heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f)); // NOI18N
    heading.setForeground(Color.decode("#34495E"));
    heading.setText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_POB.toString()));
    mainPanel.add(heading, new AbsoluteConstraints(24, 49, 112, 20));

    pobList.setRenderer(new TipListCellRenderer(pobList));
    pobList.addFocusListener(new ScrollToVisibleFocusHandler());
    pobList.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
    pobList.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
    pobList.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f)); // NOI18N
    pobList.setEnabled(false);
    // The drop-down spans x 24 to 364 and y 75 to 115; the icon controls reuse y 75 and height 40
    // so the row lines up.
    mainPanel.add(pobList, new AbsoluteConstraints(24, 75, 340, 40));

    attach.setText("\ue627"); // NOI18N

    attach.setFont(new Font("Material Icons", Font.PLAIN, 25)); // NOI18N
    attach.setForeground(Color.decode("#34495E"));
    attach.setHorizontalAlignment(SwingConstants.CENTER);
    attach.setToolTipText("Sync the list"); // NOI18N
    scan.setText("\ue329");
    scan.setFont(new Font("Material Icons", Font.PLAIN, 25)); // NOI18N
    scan.setForeground(Color.decode("#34495E"));
    scan.setHorizontalAlignment(SwingConstants.CENTER);
    scan.setToolTipText("Scan document"); // NOI18N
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



    // Icon controls are 40 wide with a 5-pixel gap: 374 + 45 = 419, 419 + 45 = 464, 464 + 45 =
    // 509, so the row ends at 549.
    mainPanel.add(scan, new AbsoluteConstraints(374, 75, 40, 40));
    mainPanel.add(digilocker, new AbsoluteConstraints(419, 75, 40, 40));
    status.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
    mainPanel.add(status, new AbsoluteConstraints(464, 75, 40, 40));
    mainPanel.add(preview, new AbsoluteConstraints(509, 75, 40, 40));

    // The additional birth proof row sits below this one.
    additionalPobPanel = new AdditionalPobPanel(enrolRbctx);
    // y 115 is the drop-down row's bottom edge (75 + 40), so the additional row follows with no
    // gap and fills the next 80 pixels across the full 1000-pixel width.
    mainPanel.add(additionalPobPanel.create(), new AbsoluteConstraints(0, 115, 1000, 80));

    return mainPanel;    
  }

  /**
   * Returns null until create() has run, because the field is assigned only there.
   */
  public AdditionalPobPanel getAdditionalPobPanel() {
    return additionalPobPanel;
  }
  
  /**
   * Only the panel, drop-down and scan button follow the flag. Attach, digilocker, preview and the
   * text field keep whatever state they already have.
   */
  public void setEnable(boolean enable) {
    mainPanel.setEnabled(enable);
    pobList.setEnabled(enable);
    scan.setEnabled(enable);

  }

  /**
   * The text is fetched from the resource bundle again on each call, so false after true restores
   * the plain heading. Because heading is assigned in create(), calling this first throws
   * NullPointerException.
   */
  public void setMandatory(boolean mandatory) {
    if (mandatory) {
      heading.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_POB.toString())));
    } else {
      heading.setText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_POB.toString()));
    }
  }

}
