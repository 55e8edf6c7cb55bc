package in.gov.valberio.swing.table;

/**
 * Table layout: the sizes of the columns and rows are given as {columns, rows}; a size of -1
 * fills the space left, -2 takes the preferred size, a value between 0 and 1 is that fraction of
 * the space and 1 or more is pixels. Components are added with constraints such as
 * "col, row, hAlign, vAlign" or "col1, row1, col2, row2, hAlign, vAlign" (full/f, left/l,
 * center/c, right/r, top/t, bottom/b).
 */
@SuppressWarnings("serial")
public class TableLayout extends info.clearthought.layout.TableLayout {

    public TableLayout(double[][] size) {
        super(size);
    }
}
