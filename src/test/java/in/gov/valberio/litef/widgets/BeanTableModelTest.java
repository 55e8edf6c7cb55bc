/*
 * Checks how StandardSwingElementFactory wraps Swing components as IViewElement objects and how
 * keys set on those elements reach the component. The tests cover a JTable whose BeanTableModel is
 * filled from a list of beans, the enable and tooltip keys on a JToolBar, and the selection and
 * enable keys on a ButtonGroup.
 */
package in.gov.valberio.litef.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import in.gov.valberio.litef.devapi.IViewElement;

import java.util.Arrays;

import javax.swing.ButtonGroup;
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.JToolBar;

import org.junit.Test;

public class BeanTableModelTest {

    /**
     * Bean for the table rows; its getters are what the property names "serialNum" and "status"
     * given to the model are expected to read.
     */
    public static class Row {
        private final int serialNum;
        private final String status;

        public Row(int serialNum, String status) {
            this.serialNum = serialNum;
            this.status = status;
        }

        public int getSerialNum() {
            return serialNum;
        }

        public String getStatus() {
            return status;
        }
    }

    @Test
    public void rowsComeFromTheBeansSetThroughTheViewElement() {
        JTable table = new JTable();
        BeanTableModel model = new BeanTableModel();
        // Each column takes a header, the bean property to read, and the class that getColumnClass
        // reports.
        model.addColumn("Sl. No.", "serialNum", Integer.class);
        model.addColumn("Status", "status", String.class);
        table.setModel(model);

        IViewElement element = new StandardSwingElementFactory().get(table, "eID_Table");
        // Setting "value" to a list is expected to give one table row per bean, in list order.
        element.set("value", Arrays.asList(new Row(1, "Created"), new Row(2, "Uploaded")));

        assertEquals(2, table.getRowCount());
        assertEquals(2, table.getColumnCount());
        assertEquals("Status", table.getColumnName(1));
        assertEquals(Integer.class, table.getColumnClass(0));
        // Row 1 is the second bean, so its serialNum is 2.
        assertEquals(2, table.getValueAt(1, 0));
        assertEquals("Uploaded", table.getValueAt(1, 1));
    }

    @Test
    public void toolBarElementAppliesTheBaseKeys() {
        JToolBar toolBar = new JToolBar();
        IViewElement element = new StandardSwingElementFactory().get(toolBar, "eID_ToolBar");
        element.set(ViewElement.KEY_ENABLE, "false");
        element.set(ViewElement.KEY_TOOLTIP, "Sync");

        assertFalse(toolBar.isEnabled());
        assertEquals("Sync", toolBar.getToolTipText());
    }

    @Test
    public void toggleGroupKeepsItsSelectionWhenItIsDisabled() {
        ButtonGroup group = new ButtonGroup();
        JRadioButton yes = new JRadioButton();
        yes.setName("yes");
        yes.setActionCommand("Y");
        group.add(yes);
        group.add(new JRadioButton());
        IViewElement element = new StandardSwingElementFactory().get(group, null);
        // The button is picked by its component name "yes", while the selected-button key reads
        // back its action command "Y".
        element.set(ToggleGroupElement.KEY_SET_SELECTED, "yes");
        element.set(ToggleGroupElement.KEY_ENABLE, "false");

        assertFalse(yes.isEnabled());
        // Disabling the group must not clear the selection.
        assertEquals("Y", element.get(ToggleGroupElement.KEY_SELECTED_BUTTON));
    }
}
