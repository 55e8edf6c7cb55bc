/*
 * Creates a centred banner holding a fixed bold HTML heading that reports document errors and
 * points the operator to the summary table below. The label is kept in a protected field, so the
 * dialog peer can reach its root pane as the parent of its confirmation prompt.
 */
package in.gov.valberio.ec.ui.enrol.references;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.painter.LinearGradientBackground;

import java.awt.FlowLayout;
import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.border.EmptyBorder;

/**
 *  view element for the Qc outcome message
 */
public class QCMismatchMessagePanel implements IViewElementComposite {

    /** The standard resource bundle context for localization */
    private final IResourceBundleContext rbCtxt;
    
    protected TransparentBox qcErrorMsgBox;
    
    protected JLabel qcErrorMsgLabel;

    public QCMismatchMessagePanel(IResourceBundleContext rbCtxt) {
        this.rbCtxt = rbCtxt;
    }

   
    
    /**
     * Each call builds a new box and label and replaces both fields. The gradient uses one colour
     * at both stops, so the background is flat, with 3-pixel rounding and 8 pixels of padding on
     * every side.
     */
    public JComponent create() {
    	qcErrorMsgBox = new TransparentBox(new FlowLayout(FlowLayout.CENTER));
    	qcErrorMsgLabel = new JLabel(
    			"<html><p align=\"justify\"><b style=\"color:black;\">QC Summary: Document errors exists, please refer to summary below</b></p></html>");
		qcErrorMsgLabel.setFont(qcErrorMsgLabel.getFont().deriveFont(Font.BOLD, (float) 20.0));
		qcErrorMsgBox.setBackground(new LinearGradientBackground().borderSize(0.0f).direction(1)
				.gradientColors("#f0f5f5, #f0f5f5").gradientStops("0, 1").roundingSize(3, 3));
		qcErrorMsgBox.setBorder(new EmptyBorder(8, 8, 8, 8));
		qcErrorMsgBox.add(qcErrorMsgLabel);
		qcErrorMsgBox.setVisible(true);
		
		return qcErrorMsgBox;
    }
}
