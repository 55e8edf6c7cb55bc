/*
 * Builds one row of five update-type checkboxes with localized labels. They sit in a left-aligned
 * flow indented 40 pixels, inside a table that spans the standard columns. The boxes share no
 * ButtonGroup, so any combination can be ticked. Callers read the fields only after create has
 * run.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.shared.ViewUtils;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.FlowLayout;

import javax.swing.Box;
import javax.swing.JCheckBox;
import javax.swing.JComponent;

public class UpdateTypeSelectionPanel implements IViewElementComposite {
    private final IResourceBundleContext rbCtxt;

    /**
     * These stay null until create runs, and each call replaces them, so they refer to the boxes
     * of the most recently built panel.
     */
    protected JCheckBox childUpdateOption;
    protected JCheckBox adultUpdateOption;
    protected JCheckBox minorUpdateOption;
    protected JCheckBox bioUpdateOption;
    protected JCheckBox mandatoryBioUpdateOption;

    public UpdateTypeSelectionPanel(IResourceBundleContext rbCtxt) {
       this.rbCtxt = rbCtxt;
    }
    
    public JComponent create() {
        // update options

        childUpdateOption = new JCheckBox(rbCtxt.getMessage(LabelKeysDemoTab.OPT_CHILD.toString()));
        minorUpdateOption = new JCheckBox(rbCtxt.getMessage(LabelKeysDemoTab.OPT_MINOR.toString()));
        adultUpdateOption = new JCheckBox(rbCtxt.getMessage(LabelKeysDemoTab.OPT_ADULT.toString()));
        bioUpdateOption = new JCheckBox(rbCtxt.getMessage(LabelKeysDemoTab.OPT_BIO.toString()));
        mandatoryBioUpdateOption = new JCheckBox(rbCtxt.getMessage(LabelKeysDemoTab.OPT_BIO_MANDATORY.toString()));

        final double[][] mainGuides = { ViewUtils.COLS_STD, { 5.0, 22.0 } };

        TransparentBox result = new TransparentBox(new TableLayout(mainGuides));
        
        // The flow is left-aligned with 5-pixel horizontal gaps and no vertical gap, and the
        // 40-pixel strut indents the first box.
        TransparentBox optsPanel = new TransparentBox(new FlowLayout(FlowLayout.LEFT, 5, 0));
        optsPanel.add(Box.createHorizontalStrut(40));
        optsPanel.add(childUpdateOption);
        optsPanel.add(minorUpdateOption);
        optsPanel.add(adultUpdateOption);
        optsPanel.add(bioUpdateOption);
        optsPanel.add(mandatoryBioUpdateOption);

        // The row spans columns 1 to 3 of row 1, which is the 22-pixel row below the 5-pixel
        // spacer.
        result.add(optsPanel, "1, 1, 3, 1, left, full");
        return result;        
    }
}
