/*
 * Builds the "Additional Document" row: a heading, a placeholder text field and a row of icon
 * controls, placed at fixed pixel positions on a white panel. create() makes all the components
 * and assigns the fields, so setEnable and setMandatory need create() to have run first. The
 * document entry here is a text field rather than a drop-down, so the row is switched on by making
 * that field editable and enabling the scan button.
 */
package in.gov.valberio.ec.ui.enrol.universalClient.reference;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.enrol.universalClient.common.CommonUtilsUC;
import in.gov.valberio.ec.ui.enrol.universalClient.customUI.PlaceholderTextField;
import in.gov.valberio.litef.beans.stdview.ExportViewElement;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.litef.widgets.StandardSwingElementFactory;
import in.gov.valberio.swing.border.RoundedBorder;

import java.awt.Color;
import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

public class PofPanel implements IViewElementComposite {
  private IResourceBundleContext enrolRbctx;

  public JButton attach;

  /**
   * The scan button is exported as "PofAttach" and the text field as "PofPanel", the names other
   * code must use to reach them.
   */
  @ExportViewElement(as = "PofAttach", using = StandardSwingElementFactory.class)
  public JButton scan;
  public JButton digilocker;
  public JButton preview;

  @ExportViewElement(as = "PofPanel", using = StandardSwingElementFactory.class)
  public PlaceholderTextField pofTextField;

  public JPanel mainPanel;
  public JLabel status;
  /**
   * Package-private and assigned only in create(), so setMandatory depends on create() having run.
   */
  JLabel heading;


  public PofPanel(IResourceBundleContext enrolRbctx) {
    this.enrolRbctx = enrolRbctx;
  }

  /**
   * Each call replaces every field with new components and returns a new panel.
   */
  public JComponent create() {

    mainPanel = new JPanel();
    heading = new JLabel();
    pofTextField = new PlaceholderTextField();
    attach = new JButton();
    scan = new JButton();
    digilocker = new JButton();
    preview = new JButton();
    status = new JLabel();

    // All buttons start disabled and the text field read-only; only setEnable changes the field
    // and the scan button afterwards.
    attach.setEnabled(false);
    scan.setEnabled(false);
    digilocker.setEnabled(false);
    pofTextField.setEditable(false);
    preview.setEnabled(false);

    mainPanel.setBackground(new java.awt.Color(255, 255, 255));
    mainPanel.setLayout(new AbsoluteLayout());

    heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
    heading.setForeground(Color.decode("#34495E"));
    heading.setText("Additional Document");
    // A width and height of -1 give the label its preferred size instead of a fixed box, so the
    // heading is sized to its text.
    mainPanel.add(heading, new AbsoluteConstraints(24, 10, -1, -1));    

    pofTextField.setPlaceholder("Select");
    pofTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
    pofTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f)); // NOI18N
    // The field spans x 24 to 364 at y 35, height 40; the icon controls start 10 pixels later at x
    // 374 on the same line.
    mainPanel.add(pofTextField, new AbsoluteConstraints(24, 35, 340, 40));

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

    // 40-pixel controls with a 5-pixel gap: 374, 419, 464, 509, ending at x 549.
    mainPanel.add(scan, new AbsoluteConstraints(374, 35, 40, 40));
    mainPanel.add(digilocker, new AbsoluteConstraints(419, 35, 40, 40));
    status.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
    mainPanel.add(status, new AbsoluteConstraints(464, 35, 40, 40));
    mainPanel.add(preview, new AbsoluteConstraints(509, 35, 40, 40));


    return mainPanel;
  }

  /**
   * Changes the text field's editability, not its enabled state, so the field stays enabled and
   * accepts typing only when enable is true. Among the buttons, only scan follows the flag.
   */
  public void setEnable(boolean enable) {
    pofTextField.setEditable(enable);
    scan.setEnabled(enable);
  }


  /**
   * The heading is a fixed literal here, not a resource-bundle message. Both branches start from
   * the same literal, so false after true restores the plain heading.
   */
  public void setMandatory(boolean mandatory) {
    if (mandatory) {
      heading.setText(CommonUtilsUC.setMandatoryText("Additional Document"));
    } else {
      heading.setText("Additional Document");
    }
  }

}
