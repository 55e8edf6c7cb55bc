/*
 * Builds a document row whose heading comes from the VERIFY_HOF_DOC message. The row has a
 * drop-down, scan, digilocker, status and preview controls at fixed pixel positions, and a refresh
 * button at the far right. create() builds all the components. The panel is held only in a local
 * variable, so the caller reaches it solely through the returned component. After create(),
 * refresh is the only enabled button, and setMandatory is the only method that changes the built
 * row.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.reference;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.service.document.ProofDocument;
import in.gov.valberio.ec.swing.TipListCellRenderer;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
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

public class PorPanel implements IViewElementComposite {

  private IResourceBundleContext enrolRbctx;

  /**
   * Exported names are "Refresh" for the refresh button, "PorAttach" for scan and "PorPanel" for
   * the drop-down. Lookups must use these strings.
   */
  @ExportViewElement(as = "Refresh", using = StandardSwingElementFactory.class)
  public JButton refresh;

  @ExportViewElement(as = "PorAttach", using = StandardSwingElementFactory.class)
  public JButton scan;
  public JButton digilocker;
  public JButton preview;

  @ExportViewElement(as = "PorPanel", using = StandardSwingElementFactory.class)
  public JComboBox<ProofDocument> porList;
  public JLabel status;
  /**
   * Package-private and assigned only in create(), so setMandatory requires create() to have run.
   */
  JLabel heading;


  public PorPanel(IResourceBundleContext enrolRbctx) {
    this.enrolRbctx = enrolRbctx;
  }

  /**
   * Every call creates a new panel and replaces the component fields. No field keeps a reference
   * to the panel itself.
   */
  public JComponent create() {

    JPanel mainPanel = new JPanel();
    heading = new JLabel();
    porList = new JComboBox<>();
    refresh = new JButton();
    scan = new JButton();
    digilocker = new JButton();
    preview = new JButton();
    status = new JLabel();
    // Refresh starts enabled. Scan, digilocker and preview start disabled, as does the drop-down
    // below.
    refresh.setEnabled(true);
    scan.setEnabled(false);

    digilocker.setEnabled(false);

    preview.setEnabled(false);

    mainPanel.setBackground(new java.awt.Color(255, 255, 255));
    mainPanel.setLayout(new AbsoluteLayout());

    heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f)); // NOI18N
    heading.setForeground(Color.decode("#34495E"));
    heading.setText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_HOF_DOC.toString()));
    mainPanel.add(heading, new AbsoluteConstraints(24, 10, -1, -1));

    // The drop-down is configured like those in PobPanel and PoiPanel and stays disabled after
    // create().
    porList.setEnabled(false);
    porList.setRenderer(new TipListCellRenderer(porList));
    porList.addFocusListener(new ScrollToVisibleFocusHandler());
    porList.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
    porList.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
    porList.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f)); // NOI18N
    porList.setEnabled(false);
    mainPanel.add(porList, new AbsoluteConstraints(24, 35, 340, 40));

    refresh.setText("\ue627"); // NOI18N
    refresh.setFont(new Font("Material Icons", Font.PLAIN, 25)); // NOI18N
    refresh.setForeground(Color.decode("#34495E"));
    refresh.setHorizontalAlignment(SwingConstants.CENTER);
    refresh.setToolTipText("Sync the list"); // NOI18N

    scan.setText("\ue329"); // NOI18N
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

    preview.setText("\uf1c5"); // NOI18N
    preview.setFont(new Font("Material Icons", Font.PLAIN, 25)); // NOI18N
    preview.setForeground(Color.decode("#34495E"));
    preview.setHorizontalAlignment(SwingConstants.CENTER);
    preview.setToolTipText("Document preview"); // NOI18N

    ImageIcon icon = ViewUtils.getImageIcon(this.getClass(), "res/ecmp/ucFont/digilockerIcon.png");
    digilocker.setIcon(icon); // NOI18N
    digilocker.setToolTipText("Fetch document from digilocker");// NOI18N

    // Refresh sits at x 950 and ends at 990, near the right edge of the 1000-pixel rows. With
    // AbsoluteLayout, placement comes from the constraints and not from the order of add calls.
    mainPanel.add(refresh, new AbsoluteConstraints(950, 35, 40, 40));
    // 40-pixel controls with 5-pixel gaps: 374, 419, 464, 509, leaving a gap from 549 to refresh
    // at 950.
    mainPanel.add(scan, new AbsoluteConstraints(374, 35, 40, 40));
    mainPanel.add(digilocker, new AbsoluteConstraints(419, 35, 40, 40));
    status.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
    mainPanel.add(status, new AbsoluteConstraints(464, 35, 40, 40));
    mainPanel.add(preview, new AbsoluteConstraints(509, 35, 40, 40));

    return mainPanel;
  }

  /**
   * Re-reads the VERIFY_HOF_DOC message on each call, so toggling back to false restores the plain
   * heading rather than stripping a marker.
   */
  public void setMandatory(boolean mandatory) {
    if (mandatory) {
      heading.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_HOF_DOC.toString())));
    } else {
      heading.setText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_HOF_DOC.toString()));
    }
  }

}
