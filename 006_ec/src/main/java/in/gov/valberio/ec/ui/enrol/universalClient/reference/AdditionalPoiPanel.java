/*
 * Builds a white, fixed-position row for choosing and acquiring an additional proof-of-identity
 * document. It holds a localized heading, a document drop-down, and scan, DigiLocker, status and
 * preview controls. create() creates every widget and must run before setEnable or setMandatory,
 * which otherwise dereference null fields. All controls start disabled or read-only; setEnable
 * unlocks the text field's editing and the scan button but leaves the drop-down disabled, and
 * setMandatory replaces the heading with fixed English text. The public fields let the owning
 * screen wire listeners and read the selection.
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

import java.awt.Font;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class AdditionalPoiPanel implements IViewElementComposite {

	private IResourceBundleContext enrolRbctx;
	public JButton attach;
	@ExportViewElement(as = "AdditionalPoiAttach", using = StandardSwingElementFactory.class)
	public JButton scan;
	public JButton digilocker;
	public JButton preview;
	public PlaceholderTextField additionalPoiTextField;

	@ExportViewElement(as = "AdditionalPoiPanel", using = StandardSwingElementFactory.class)
	public JComboBox<ProofDocument> additionalPoiList;

	public JLabel status;
	public JPanel mainPanel;
	JLabel heading;

	public AdditionalPoiPanel(IResourceBundleContext enrolRbctx) {
		this.enrolRbctx = enrolRbctx;
	}

	/**
	 * Each call builds a new panel and replaces every field reference, so listeners attached to
	 * widgets from an earlier call stay on those old instances.
	 */
	public JComponent create() {
		mainPanel = new JPanel();
		heading = new JLabel();
		additionalPoiList = new JComboBox<>();
		additionalPoiTextField = new PlaceholderTextField();
		scan = new JButton();
		attach = new JButton();
		digilocker = new JButton();
		preview = new JButton();
		status = new JLabel();
		// Starting state: nothing can be clicked or edited. This class never enables attach,
		// digilocker, preview or the drop-down.
		scan.setEnabled(false);
		attach.setEnabled(false);
		digilocker.setEnabled(false);
		additionalPoiTextField.setEditable(false);
		preview.setEnabled(false);
		
		mainPanel.setBackground(new java.awt.Color(255, 255, 255));
		// AbsoluteLayout places each child at pixel constraints (x, y, width, height), where -1
		// means preferred size. The drop-down spans x 24 to 364, and the 40-pixel buttons follow
		// at 374, 419, 464 and 509. That is a 10-pixel gap, then 5-pixel gaps.
		mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

		heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14.0f));
		heading.setForeground(java.awt.Color.decode("#34495E"));
		// The initial heading comes from the resource bundle, unlike the literal text that
		// setMandatory writes later.
		heading.setText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_ADDITIONAL_POI.toString()));
		mainPanel.add(heading, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 10, -1, -1));

		additionalPoiList.setEnabled(false);
		additionalPoiList.setRenderer(new TipListCellRenderer(additionalPoiList));
		additionalPoiList.addFocusListener(new ScrollToVisibleFocusHandler());
		additionalPoiList
				.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));
		additionalPoiList.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
		additionalPoiList.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14.0f));
		additionalPoiList.setEnabled(false);
		mainPanel.add(additionalPoiList, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 35, 340, 40));

		// The buttons draw glyphs from the Material Icons font instead of images, so their look
		// depends on that font being available at runtime.
		attach.setText("\ue226"); // NOI18N
		attach.setFont(new java.awt.Font("Material Icons", 0, 25)); // NOI18N
		attach.setForeground(java.awt.Color.decode("#34495E"));
		attach.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		attach.setToolTipText("Sync the list");

		scan.setText("\ue329"); // NOI18N
		scan.setFont(new java.awt.Font("Material Icons", 0, 25)); // NOI18N
		scan.setForeground(java.awt.Color.decode("#34495E"));
		scan.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		scan.setToolTipText("Scan document");
		scan.setEnabled(false);

		status.setText("\ue86c"); // NOI18N
		status.setFont(new java.awt.Font("Material Icons", 0, 25)); // NOI18N
		status.setForeground(java.awt.Color.decode("#BEC3C7"));
		status.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		status.setToolTipText("Status of the document");

		preview.setText("\uf1c5"); // NOI18N
		preview.setFont(new java.awt.Font("Material Icons", 0, 25)); // NOI18N
		preview.setForeground(java.awt.Color.decode("#34495E"));
		preview.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		preview.setToolTipText("Document preview");

		// DigiLocker is the only control with an image icon, which is loaded relative to this
		// class.
		ImageIcon icon = ViewUtils.getImageIcon(this.getClass(), "res/ecmp/ucFont/digilockerIcon.png");
		digilocker.setIcon(icon);
		digilocker.setToolTipText("Fetch document from digilocker");

		mainPanel.add(scan, new org.netbeans.lib.awtextra.AbsoluteConstraints(374, 35, 40, 40));
		mainPanel.add(digilocker, new org.netbeans.lib.awtextra.AbsoluteConstraints(419, 35, 40, 40));
		status.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1.0f).rounding(3, 3));
		mainPanel.add(status, new org.netbeans.lib.awtextra.AbsoluteConstraints(464, 35, 40, 40));
		mainPanel.add(preview, new org.netbeans.lib.awtextra.AbsoluteConstraints(509, 35, 40, 40));

		return mainPanel;
	}

	/**
	 * Toggles editing of the text field together with the scan button; the drop-down's enabled
	 * state is not changed here.
	 */
	public void setEnable(boolean enable) {
		additionalPoiTextField.setEditable(enable);
		scan.setEnabled(enable);
	}

	/**
	 * Always writes the literal English heading, so after either call the heading no longer
	 * follows the resource bundle. Because the text is rebuilt each time, repeated true calls do
	 * not stack the mandatory marker.
	 */
	public void setMandatory(boolean mandatory) {
		if (mandatory) {
			heading.setText(CommonUtilsUC.setMandatoryText("Additional Proof Of Identity"));
		} else {
			heading.setText("Additional Proof Of Identity");
		}
	}
}
