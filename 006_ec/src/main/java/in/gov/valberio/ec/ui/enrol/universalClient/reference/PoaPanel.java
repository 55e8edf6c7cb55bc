/*
 * Builds one proof-of-address row. It holds a heading, then either a read-only text field or a
 * combo box, then scan, digilocker, status and preview controls. Every control starts disabled.
 * Afterwards, only setEnable turns the combo box and scan button on or off; digilocker and preview
 * stay disabled unless other code changes them. Components are public fields, null until create()
 * runs, for other code to read and wire.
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

public class PoaPanel implements IViewElementComposite {

    private IResourceBundleContext enrolRbctx;

    public JButton attach;
    /**
     * Exported to the view framework under the name "PoaAttach".
     */
    @ExportViewElement(as = "PoaAttach", using = StandardSwingElementFactory.class)
    public JButton scan;
    public JButton digilocker;
    public JButton preview;
    /**
     * Exported under the name "PoaPanel".
     */
    @ExportViewElement(as = "PoaPanel", using = StandardSwingElementFactory.class)
    public JComboBox<ProofDocument> poaList;
    public PlaceholderTextField poaTextField;
    public JPanel mainPanel;
    public JLabel status;
    private JLabel heading;

    public PoaPanel(IResourceBundleContext enrolRbctx) {
        this.enrolRbctx = enrolRbctx;
    }

    /**
     * Both the text field and the combo box are always instantiated, even though only one is added
     * to the panel. Because of that, setEnable can use poaList in either mode without a
     * NullPointerException.
     */
    public JComponent create(boolean showTextField) {

        mainPanel = new JPanel();
        heading = new JLabel();
        poaList = new JComboBox<>();
        poaTextField = new PlaceholderTextField();
        attach = new JButton();
        scan = new JButton();
        digilocker = new JButton();
        preview = new JButton();
        status = new JLabel();

        attach.setEnabled(false);
        scan.setEnabled(false);
        digilocker.setEnabled(false);
        // The text field is not editable, so in text-field mode the user cannot type a value.
        poaTextField.setEditable(false);
        preview.setEnabled(false);

        mainPanel.setBackground(new java.awt.Color(255, 255, 255));
        mainPanel.setLayout(new org.netbeans.lib.awtextra.AbsoluteLayout());

        heading.setFont(CommonUtilsUC.semiBoldFont.deriveFont(Font.PLAIN, 14f));
        heading.setForeground(Color.decode("#34495E"));
        heading.setText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_POA.toString(), new Object[0]));
        mainPanel.add(heading, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 10, -1, -1));

        // Both choices sit at the same spot (24, 35, 340x40), so the buttons line up the same way
        // in either mode.
        if (showTextField) {
            poaTextField.setPlaceholder("Select");
            poaTextField.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
            poaTextField.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
            mainPanel.add(poaTextField, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 35, 340, 40));
        } else {
            poaList.setRenderer(new TipListCellRenderer(poaList));
            poaList.addFocusListener(new ScrollToVisibleFocusHandler());
            poaList.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
            poaList.addPropertyChangeListener(new ViewUtils.ClearOnDisableHandler());
            poaList.setFont(CommonUtilsUC.regularFont.deriveFont(Font.PLAIN, 14f));
            // The combo box starts disabled until setEnable(true) is called.
            poaList.setEnabled(false);
            mainPanel.add(poaList, new org.netbeans.lib.awtextra.AbsoluteConstraints(24, 35, 340, 40));
        }

        attach.setText("\ue627");
        attach.setFont(new java.awt.Font("Material Icons", 0, 25));
        attach.setForeground(Color.decode("#34495E"));
        attach.setHorizontalAlignment(SwingConstants.CENTER);
        attach.setToolTipText("Sync the list");

        scan.setText("\ue329");
        scan.setFont(new java.awt.Font("Material Icons", 0, 25));
        scan.setForeground(Color.decode("#34495E"));
        scan.setHorizontalAlignment(SwingConstants.CENTER);
        scan.setToolTipText("Scan document");
        scan.setEnabled(false);

        // The status label is drawn grey with a rounded border. This label holds one Material
        // Icons glyph and has no action of its own.
        status.setText("\ue86c");
        status.setFont(new java.awt.Font("Material Icons", 0, 25));
        status.setForeground(Color.decode("#BEC3C7"));
        status.setHorizontalAlignment(SwingConstants.CENTER);
        status.setToolTipText("Status of the document");

        preview.setText("\uf1c5");
        preview.setFont(new java.awt.Font("Material Icons", 0, 25));
        preview.setForeground(Color.decode("#34495E"));
        preview.setHorizontalAlignment(SwingConstants.CENTER);
        preview.setToolTipText("Document preview");

        // The icon is loaded from a resource path relative to this class.
        ImageIcon digiLockerIcon = ViewUtils.getImageIcon(this.getClass(), "res/ecmp/ucFont/digilockerIcon.png");
        digilocker.setIcon(digiLockerIcon);
        digilocker.setToolTipText("Fetch document from digilocker");

        // The controls are spaced 45 px apart: each is 40 px wide with a 5 px gap, from x=374 to
        // x=549.
        mainPanel.add(scan, new org.netbeans.lib.awtextra.AbsoluteConstraints(374, 35, 40, 40));
        mainPanel.add(digilocker, new org.netbeans.lib.awtextra.AbsoluteConstraints(419, 35, 40, 40));
        status.setBorder(new RoundedBorder().lineColor("#cccccc").lineThickness(1).rounding(3, 3));
        mainPanel.add(status, new org.netbeans.lib.awtextra.AbsoluteConstraints(464, 35, 40, 40));
        mainPanel.add(preview, new org.netbeans.lib.awtextra.AbsoluteConstraints(509, 35, 40, 40));

        return mainPanel;
    }

    /**
     * Changes poaList even in text-field mode, where it is not shown. The text field, digilocker
     * and preview are left as they are.
     */
    public void setEnable(boolean enable) {
        poaList.setEnabled(enable);
        scan.setEnabled(enable);
    }

    /**
     * Wraps the localized VERIFY_POA message with the mandatory marking, or restores the plain
     * message. It needs create() to have run first, since heading is null before then.
     */
    public void setMandatory(boolean mandatory) {
        if (mandatory) {
            heading.setText(CommonUtilsUC.setMandatoryText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_POA.toString(), new Object[0])));
        } else {
            heading.setText(enrolRbctx.getMessage(LabelKeysRefTab.VERIFY_POA.toString(), new Object[0]));
        }
    }
}
