/*
 * Lays out one labelled form row, as an English label and field on the left with an optional
 * local-language label and field on the right. The outer TableLayout uses stdGuides, so the left
 * form goes in cell 1,1 and the right form in cell 3,1. Each form uses formGuides, with the label
 * in column 0 and the field in column 2. The overloads differ in how labels are made: mandatory
 * markers, prebuilt label components, edit-state icons with fixed fonts and colours, or a
 * left-only row. The right form takes its orientation from the context locale.
 */
package in.gov.valberio.ec.swing.shared;

import in.gov.valberio.ec.icas.text.IResourceBundleContext;
import in.gov.valberio.ec.swing.MandatoryLabelBuilder;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Color;
import java.awt.ComponentOrientation;
import java.awt.Font;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

/**
 * This class creates a panel with labels next to list of fields
 * <p>
 *
 */
public class PanelBuilder {

    /**
     * Rows are a 5-pixel top gap, then a row taking the remaining height. Columns come from
     * COLS_STD.
     */
    private final double[][] stdGuides = {ViewUtils.COLS_STD, {5, -1}};
    /**
     * A single 22-pixel row. Columns come from COLS_STD_FORM: label, 5-pixel gap, 315-pixel field.
     */
    private final double[][] formGuides = {ViewUtils.COLS_STD_FORM, {22}};

    /**
     * Builds Field and Label panel
     *
     * @param engLabel english label
     * @param engField component
     * @param locLabel local label
     * @param locField component
     * @param isMandatory is mandatory
     * @param rbCtxt ResourceBundleContext
     * @return panel
     */
    public JComponent createPanel(final String engLabel, final JComponent engField, final String locLabel, final JComponent locField, final boolean isMandatory, final IResourceBundleContext rbCtxt) {
        // Passing false makes the field stretch across its whole column.
        return createPanel(engLabel, engField, locLabel, locField, isMandatory, rbCtxt, false);
    }

    /* Orient can be left using isLeftOrient flag */
    public JComponent createPanel(final String engLabel, final JComponent engField, final String locLabel, final JComponent locField, final boolean isMandatory, final IResourceBundleContext rbCtxt, boolean isLeftOrient) {

        // engLabel must be non-null; an empty string drops the left form. A null locField drops
        // the right form, and with both gone the panel holds only spacing.
        TransparentBox panel = new TransparentBox(new TableLayout(stdGuides));

        if (!engLabel.isEmpty()) {
            TransparentBox leftForm = new TransparentBox(new TableLayout(formGuides));

            // A mandatory label is built from the key by MandatoryLabelBuilder; otherwise a plain
            // JLabel shows the looked-up message.
            leftForm.add(isMandatory ? new MandatoryLabelBuilder(rbCtxt).create(engLabel) : new JLabel(rbCtxt.getMessage(engLabel)), "0, 0, right, full");
            if (isLeftOrient) {
                // Left alignment keeps the field at its preferred width instead of filling the
                // 315-pixel column.
                leftForm.add(engField, "2, 0, left, full");
            } else {
                leftForm.add(engField, "2, 0, full, full");
            }
            panel.add(leftForm, "1, 1, full, full");
        }

        if (locField != null) {
            TransparentBox rightForm = new TransparentBox(new TableLayout(formGuides));
            // For a right-to-left locale this orientation flips the label and field order in the
            // right form.
            rightForm.setComponentOrientation(ComponentOrientation.getOrientation(rbCtxt.getLocale()));

            rightForm.add(isMandatory ? new MandatoryLabelBuilder(rbCtxt).createLocal(locLabel) : new JLabel(rbCtxt.getMessage(locLabel)), "0, 0, right, full");
            rightForm.add(locField, "2, 0, full, full");
            panel.add(rightForm, "3, 1, full, full");
        }

        return panel;
    }

    /**
     * The caller supplies the English label as a ready component. This variant always adds the
     * left form.
     */
    public JComponent createPanel(final JComponent engLabel, final JComponent engField, final Object locLabel, final JComponent locField, final IResourceBundleContext rbCtxt) {

        TransparentBox panel = new TransparentBox(new TableLayout(stdGuides));

        TransparentBox leftForm = new TransparentBox(new TableLayout(formGuides));

        if (engField == null) {
            // With no field, the label spans columns 0 through 2 and sits at the left.
            leftForm.add(engLabel, "0, 0, 2, 0, left, full");
        } else {
            leftForm.add(engLabel, "0, 0, right, full");
            leftForm.add(engField, "2, 0, full, full");
        }

        panel.add(leftForm, "1, 1, full, full");

        if (locField != null) {
            TransparentBox rightForm = new TransparentBox(new TableLayout(formGuides));
            rightForm.setComponentOrientation(ComponentOrientation.getOrientation(rbCtxt.getLocale()));

            // A String locLabel is treated as a message key. Any other value is cast to
            // JComponent, so other types throw ClassCastException.
            rightForm.add((locLabel instanceof String) ? new JLabel(rbCtxt.getMessage(locLabel)) : (JComponent) locLabel, "0, 0, right, full");
            rightForm.add(locField, "2, 0, full, full");
            panel.add(rightForm, "3, 1, full, full");
        }

        return panel;
    }

    /**
     * The labels are always built through createUC and createLocalUC, with no isMandatory choice.
     */
    public JComponent createPanel(final String engLabel, final JComponent engField, final String locLabel, final JComponent locField, final IResourceBundleContext rbCtxt) {

        TransparentBox panel = new TransparentBox(new TableLayout(stdGuides));

        if (!engLabel.isEmpty()) {
            TransparentBox leftForm = new TransparentBox(new TableLayout(formGuides));

            leftForm.add(new MandatoryLabelBuilder(rbCtxt).createUC(engLabel), "0, 0, right, full");
            leftForm.add(engField, "2, 0, full, full");
            panel.add(leftForm, "1, 1, full, full");
        }

        if (locField != null) {
            TransparentBox rightForm = new TransparentBox(new TableLayout(formGuides));
            rightForm.setComponentOrientation(ComponentOrientation.getOrientation(rbCtxt.getLocale()));

            rightForm.add(new MandatoryLabelBuilder(rbCtxt).createLocalUC(locLabel), "0, 0, right, full");
            rightForm.add(locField, "2, 0, full, full");
            panel.add(rightForm, "3, 1, full, full");
        }

        return panel;
    }

    /**
     * isEdited chooses the on or off check icon shown beside the English label. The local label is
     * restyled, and a non-String locLabel must be a JLabel here, not just any JComponent.
     */
    public JComponent createPanel(final String engLabel, final JComponent engField, final Object locLabel, final JComponent locField, final IResourceBundleContext rbCtxt, boolean isEdited) {
        
        TransparentBox panel = new TransparentBox(new TableLayout(stdGuides));

        if (!engLabel.isEmpty()) {

            TransparentBox leftForm = new TransparentBox(new TableLayout(formGuides));
            JLabel label = new JLabel(rbCtxt.getMessage(engLabel));
            // The font comes from engField, so engField must be non-null whenever engLabel is
            // non-empty.
            Font font = engField.getFont();
            // The test uses the looked-up text, not the key: a label reading "C/O" gets no icon.
            // getImageIcon() may return null, and the label then has no icon.
            if(!label.getText().equals("C/O")){
                String icon = isEdited ? "res/images/check-icon-edit-on.png":"res/images/check-icon-edit-off.png";
                label.setIcon(ViewUtils.getImageIcon(this.getClass(), icon));
                label.setLayout(new BoxLayout(label, BoxLayout.X_AXIS));
                label.setVerticalTextPosition(SwingConstants.CENTER);
                // Text placed left of the icon puts the check icon after the label text.
                label.setHorizontalTextPosition(SwingConstants.LEFT);
            }
            
            // With a field font, both label and field become 12-point plain in that family and the
            // label turns blue (19, 126, 178). Without one, only the label changes, to 12-point
            // Arial.
            if (font != null) {
                label.setFont(new Font(font.getName(), Font.PLAIN, 12));
                label.setForeground(new Color(19, 126, 178));
                engField.setFont(new Font(font.getName(), Font.PLAIN, 12));
                
            } else {
                label.setFont(new Font("Arial", Font.PLAIN, 12));
                label.setForeground(new Color(19, 126, 178));
            }

            leftForm.add(label, "0, 0, right, full");
            leftForm.add(engField, "2, 0, full, full");
            panel.add(leftForm, "1, 1, full, full");
        }

        if (locField != null) {

            TransparentBox rightForm = new TransparentBox(new TableLayout(formGuides));
            rightForm.setComponentOrientation(ComponentOrientation.getOrientation(rbCtxt.getLocale()));

            JLabel label = (locLabel instanceof String) ? new JLabel(rbCtxt.getMessage(locLabel)) : (JLabel) locLabel;
            Font font = label.getFont();
            if (font != null) {
                // The local label uses 15 points, larger than the English label's 12.
                label.setFont(new Font(font.getName(), Font.PLAIN, 15));
                label.setForeground(new Color(19, 126, 178));

            }

            rightForm.add(label, "0, 0, right, full");
            rightForm.add(locField, "2, 0, full, full");
            panel.add(rightForm, "3, 1, full, full");
        }

        return panel;
    }

    
    /**
     * A left-only row: column 3 of the outer layout stays empty.
     */
    public JComponent createPanel(final String engLabel, final JComponent engField,  final IResourceBundleContext rbCtxt) {

        TransparentBox panel = new TransparentBox(new TableLayout(stdGuides));

        if (!engLabel.isEmpty()) {

            TransparentBox leftForm = new TransparentBox(new TableLayout(formGuides));
            JLabel label = new JLabel(rbCtxt.getMessage(engLabel));
            Font font = label.getFont();
            if (font != null) {
                label.setFont(new Font(font.getName(), Font.PLAIN, 12));
                label.setForeground(new Color(19, 126, 178));
            }

            leftForm.add(label, "0, 0, right, full");
            leftForm.add(engField, "2, 0, full, full");
            panel.add(leftForm, "1, 1, full, full");
        }

        return panel;
    }
    public JComponent createPanel(final String engLabel, final JComponent engField,  final boolean isMandatory, final IResourceBundleContext rbCtxt) {
        // locField is null, so the right form is skipped and the null locLabel is never read.
        return createPanel(engLabel, engField, null, null, isMandatory, rbCtxt);

    }

    public JComponent createPanel(final JComponent engLabel, final JComponent engField) {
        // locField is null, so rbCtxt is never read; the null context and label do not reach any
        // lookup.
        return createPanel(engLabel, engField, null, null, null);

    }
}
