package in.gov.valberio.swing.table;

import static org.junit.Assert.assertEquals;

import in.gov.valberio.swing.TransparentBox;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JLabel;

import org.junit.Test;

public class TableLayoutTest {

    /**
     * Columns: 100 px, a 10 px gap and the rest; rows: 20 px, preferred height, the rest.
     */
    @Test
    public void placesComponentsInTheirCellsAsTheScreensAddThem() {
        double[][] guides = { { 100, 10, -1 }, { 20, -2, -1 } };
        TransparentBox box = new TransparentBox(new TableLayout(guides));
        JLabel label = new JLabel("Name");
        JLabel value = new JLabel("x");
        value.setPreferredSize(new Dimension(30, 25));
        JLabel span = new JLabel("span");
        box.add(label, "0, 0, full, full");
        box.add(value, "2, 1, right, center");
        box.add(span, "0, 2, 2, 2");
        box.setSize(400, 200);
        box.doLayout();

        assertEquals(new Rectangle(0, 0, 100, 20), label.getBounds());
        // preferred-size row is 25 high; right-aligned in the 290 px wide fill column
        assertEquals(new Rectangle(370, 20, 30, 25), value.getBounds());
        // spans all three columns of the last row, which takes the height left
        assertEquals(new Rectangle(0, 45, 400, 155), span.getBounds());
    }
}
