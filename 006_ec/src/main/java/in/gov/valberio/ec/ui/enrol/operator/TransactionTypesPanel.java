/*
 * Builds a row of columns that group one FieldTransactionTypePanel per TransactionType value by
 * that value's category. The constructor creates every field panel once. create() then makes one
 * headed column per TransactionType.Type value and fills those columns.
 * getFieldTransactionTypePanels returns the same panel objects that were placed, so callers act on
 * the visible widgets.
 */
package in.gov.valberio.ec.ui.enrol.operator;

import in.gov.valberio.swing.TransparentBox;
import in.gov.valberio.swing.table.TableLayout;

import java.awt.Font;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.Box;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class TransactionTypesPanel {

    private final List<FieldTransactionTypePanel> fieldTransactionTypePanels = new ArrayList<FieldTransactionTypePanel>();
    private final static int hGap = 120, vGap = 20, colWidth = 360, rowHeight = 45;

    TransactionTypesPanel() {
        Arrays.stream(TransactionType.values()).forEach(t -> this.fieldTransactionTypePanels.add(new FieldTransactionTypePanel(t)));
    }

    public JComponent create() {
        final List<TransparentBox> tboxes = createPanels();
        final JPanel panel = new JPanel();

        // Each column is followed by a 120 px strut, the last one included. The JPanel keeps its
        // default FlowLayout, so columns sit side by side while the width allows.
        tboxes.forEach(tbox -> {
            panel.add(tbox);
            panel.add(Box.createHorizontalStrut(hGap));
        });

        return (panel);
    }

    private List<TransparentBox> createPanels() {
        final List<TransparentBox> tboxes = new ArrayList<TransparentBox>(3);

        Arrays.stream(TransactionType.Type.values()).map(TransactionType.Type::getText).forEach(text -> {
            // One column 360 px wide, then a 60 px heading row and six 45 px rows, so rows 1 to 6
            // take fields. Each gap between rows is 20 px.
            final double[][] guides = { { colWidth }, { 60.0, rowHeight, rowHeight, rowHeight, rowHeight,
                    rowHeight, rowHeight } };
            final TableLayout layout = new TableLayout(guides);
            layout.setVGap(vGap);
            final TransparentBox tbox = new TransparentBox(layout);
            tbox.add(heading(text), "0, 0, left, full");
            tboxes.add(tbox);
        });

        // Row counters start at 1 because row 0 holds the heading. N fields go to the first column
        // built, U to the second and S to the third, each in the order TransactionType.values()
        // lists them.
        int i = 1, j = 1, k = 1;

        for (final FieldTransactionTypePanel field : fieldTransactionTypePanels) {
            switch (field.getTransactionType().getType()) {
            case N:
                tboxes.get(0).add(field, "0," + i++);
                break;
            case U:
                tboxes.get(1).add(field, "0," + j++);
                break;
            case S:
                tboxes.get(2).add(field, "0," + k++);
                break;
            default:
                break;
            }
        }

        return (tboxes);
    }

    public List<FieldTransactionTypePanel> getFieldTransactionTypePanels() {
        return (this.fieldTransactionTypePanels);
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
