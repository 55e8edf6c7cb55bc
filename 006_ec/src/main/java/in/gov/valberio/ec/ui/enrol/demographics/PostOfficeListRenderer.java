package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.service.pincode.PostOffice;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 * Renders post office elements in a dropdown listing: the name, with the village/town/city it
 * serves in grey.
 */
public class PostOfficeListRenderer 
    extends JLabel
    implements ListCellRenderer {
    
    public PostOfficeListRenderer() {
        setOpaque(true);
        setBorder(new EmptyBorder(2, 2, 2, 2));
    }

    /**
     * A null value returns the component as it was last configured.
     */
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        if(value == null) return this;
        
        if(value instanceof PostOffice) {
            PostOffice po = (PostOffice) value;
            StringBuilder dispText = new StringBuilder("<html>").append(po.getName());
            if(po.getVTCName() != null) {
                dispText.append(isSelected ? " <font color='#eeeeee'>(" : " <font color='#888888'>(")
                        .append(po.getVTCName())
                        .append(")");
            }
            setText(dispText.toString());
        }
        else setText(value.toString());
        
        if(isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
        }
        else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }
        
        setEnabled(list.isEnabled());
        return this;
    }
}
