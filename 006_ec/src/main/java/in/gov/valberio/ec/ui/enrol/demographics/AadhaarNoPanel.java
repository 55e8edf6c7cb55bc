/*
 * Builds the labelled panel that holds a single UID-formatted number field. Each create call makes
 * a fresh field, stores it in aadhaarNoField for later reads, and wraps it in a one-row table
 * layout. The boolean variant changes the font, the first-column width and the PanelBuilder call
 * used in online mode.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.shared.PanelBuilder;
import in.gov.valberio.ec.ui.shared.l10n.LabelKeysDemoTab;
import in.gov.valberio.litef.beans.stdview.IViewElementComposite;
import in.gov.valberio.swing.EidUidFieldBuilder;
import in.gov.valberio.swing.notify.OverlayResetDocumentListener;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Font;

import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPanel;

/**
 * 
 * AadhaarNoPanel returns the JPanel consisting its contents.
 * 
 */
public class AadhaarNoPanel implements IViewElementComposite {

    /**
     * Replaced on every create call, so it always refers to the field of the most recently built
     * panel.
     */
    protected JFormattedTextField aadhaarNoField;
    private final IResourceBundleContext rbCtxt;

    AadhaarNoPanel (IResourceBundleContext rbc) {
        rbCtxt = rbc;
    }

    public JComponent create(boolean isOnline) {
        aadhaarNoField = EidUidFieldBuilder.createUidField();
        aadhaarNoField.getDocument().addDocumentListener(new OverlayResetDocumentListener(aadhaarNoField));

        // These are the offline widths. Online mode replaces the 95 first column with 110 and sets
        // the field font to plain 12 points, keeping the font family.
        double[][] guides = { { 95, 5, -1 }, { 22 } };

        if (isOnline) {
            Font f = aadhaarNoField.getFont();
            aadhaarNoField.setFont(new Font(f.getName(), Font.PLAIN, 12));
            guides = new double[][] { { 110, 5, -1 }, { 22 } };
        }

        // Starts the field with no value, after the overlay-reset listener has been attached.
        aadhaarNoField.setValue(null);

        JPanel aadhaarPanelBox = new JPanel(new TableLayout(guides));
        aadhaarPanelBox.add(aadhaarNoField, "0, 0, f, f");
        if (isOnline) {
            // Online mode uses the createPanel overload that takes two null arguments instead of
            // the boolean flag used offline.
            return new PanelBuilder().createPanel(LabelKeysDemoTab.UID.toString(), aadhaarPanelBox, null, null, rbCtxt);
        }
        else{
            return new PanelBuilder().createPanel(LabelKeysDemoTab.UID.toString(), aadhaarPanelBox, true, rbCtxt);
        }
    }

    /**
     * Produces the same panel as create(false): a 95-wide first column, the default font and the
     * flag variant of createPanel. Only the order of setValue and the layout setup differs.
     */
    public JComponent create() {
        aadhaarNoField = EidUidFieldBuilder.createUidField();
        aadhaarNoField.getDocument().addDocumentListener(new OverlayResetDocumentListener(aadhaarNoField));

        aadhaarNoField.setValue(null);

        // AadhaarNo
        double[][] guides = { { 95, 5, -1 }, { 22 } };

        JPanel aadhaarPanelBox = new JPanel(new TableLayout(guides));
        aadhaarPanelBox.add(aadhaarNoField, "0, 0, f, f");
        return new PanelBuilder().createPanel(LabelKeysDemoTab.UID.toString(), aadhaarPanelBox, true, rbCtxt);
    }

}
