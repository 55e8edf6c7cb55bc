/*
 * Builds the update-type screen with one FieldUpdateCountPanel per UpdateType value. The fields
 * sit in two headed columns for DU and OU, with BU fields sharing the DU column, and a third
 * column holds an optional notice board. Only the constructor taking a broadcast list creates the
 * NoticeBoardPanel; with the no-argument constructor noticeBoard stays null. create() lays the
 * three columns left to right.
 */
package in.gov.valberio.ec.ui.enrol.operator;

import in.gov.valberio.ec.ui.enrol.updatecount.FieldUpdateCountPanel;
import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class UpdateTransactionTypePanel {

    private NoticeBoardPanel noticeBoard;
    private final List<FieldUpdateCountPanel> fieldUpdateCountPanels;
    private final static int hGap = 120, vGap = 20, colWidth = 360, rowHeight = 45;

    public UpdateTransactionTypePanel() {
        this.fieldUpdateCountPanels = new ArrayList<FieldUpdateCountPanel>();
        Arrays.stream(UpdateType.values()).forEach(t -> this.fieldUpdateCountPanels.add(new FieldUpdateCountPanel(t)));

    }

    public UpdateTransactionTypePanel(List<String> broadCastList) {
        this.noticeBoard = new NoticeBoardPanel(broadCastList, "Updates Available");
        this.fieldUpdateCountPanels = new ArrayList<>();
        Arrays.stream(UpdateType.values()).forEach(t -> this.fieldUpdateCountPanels.add(new FieldUpdateCountPanel(t)));
    }

    public JComponent create() {
        final List<TransparentBox> tboxes = createPanels();
        final JPanel panel = new JPanel();
        // BoxLayout along X keeps the columns on one line. Each column, the last included, is
        // followed by a 120 px strut.
        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        tboxes.forEach(tbox -> {
            panel.add(tbox);
            panel.add(Box.createHorizontalStrut(hGap));
        });

        return (panel);
    }

    private List<TransparentBox> createPanels() {
        final List<TransparentBox> tboxes = new ArrayList<TransparentBox>(3);
        tboxes.add(setHeading(UpdateType.Type.DU.getText()));
        tboxes.add(setHeading(UpdateType.Type.OU.getText()));
        tboxes.add(createNoticeBoardBox());
        // Row counters start at 1 since row 0 holds the heading. i numbers the DU column and j the
        // OU column, and fields take rows in the order UpdateType.values() lists them.
        int i = 1, j = 1;

        for (final FieldUpdateCountPanel field : fieldUpdateCountPanels) {
            switch (field.getTransactionType().getType()) {
            case DU:
                tboxes.get(0).add(field, "0," + i++);
                break;
            case OU:
                tboxes.get(1).add(field, "0," + j++);
                break;
            // BU fields share the DU column and continue its row counter. Across both types that
            // column has nine 45 px rows.
            case BU:
                tboxes.get(0).add(field, "0," + i++);
                break;
            default:
                break;
            }
        }

        return (tboxes);
    }

    /**
     * Builds the third column, which has a 60 px top row with no heading and then the notice board
     * row.
     */
    private TransparentBox createNoticeBoardBox() {
        // -1.0 lets the notice board row take the remaining height
        final double[][] guides = { { colWidth },
                { 60.0, -1.0 } };
        final TableLayout layout = new TableLayout(guides);
        layout.setVGap(vGap);
        final TransparentBox tbox = new TransparentBox(layout);
        // Without a notice board the box is still returned empty, so the column and its strut
        // still take up space.
        if (this.noticeBoard != null) {
            tbox.add(this.noticeBoard, "0,1, center, top");
        }
        return tbox;
    }

    /**
     * Builds a whole column: a heading in row 0 and nine 45 px rows for fields.
     */
    private TransparentBox setHeading(String heading) {
        final double[][] guides = { { colWidth }, { 60.0, rowHeight, rowHeight, rowHeight,
                rowHeight, rowHeight, rowHeight, rowHeight, rowHeight, rowHeight } };
        final TableLayout layout = new TableLayout(guides);
        layout.setVGap(vGap);
        final TransparentBox tbox = new TransparentBox(layout);
        tbox.add(heading(heading), "0, 0, left, full");
        return tbox;
    }

    public List<FieldUpdateCountPanel> getFieldUpdateTypePanels() {
        return (this.fieldUpdateCountPanels);
    }

    /**
     * Wraps the name in HTML bold and sets an 18 pt bold Arial font.
     */
    private JLabel heading(String name) {
        final JLabel label = new JLabel("<html><b>" + name + "</b></html>");
        label.setFont(new Font("Arial", Font.BOLD, 18));
        return (label);
    }

}
