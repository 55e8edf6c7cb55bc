/*
 * Draws each PostalAddress in a dropdown list as HTML. The pin code comes first, followed by a
 * coloured bracket with state, district, optional sub-district and village or town. The list's
 * selection or normal colours are applied to the label itself.
 */
package in.gov.valberio.ec.ui.enrol.demographics;

import in.gov.valberio.ec.service.pincode.PostalAddress;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.border.EmptyBorder;

/**
 * Renders postal address elements in a dropdown listing.
 */
public class PinCodeListRenderer 
    extends JLabel
    implements ListCellRenderer {
    
    public PinCodeListRenderer() {
        setOpaque(true);
        setBorder(new EmptyBorder(2, 2, 2, 2));
    }

    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        // A null value returns the component unchanged, so it keeps the text and colours of the
        // last cell it drew.
        if(value == null) return this;
        
        PostalAddress postAddr = (PostalAddress) value;
        StringBuilder dispText = new StringBuilder("<html>");
        
        dispText.append(postAddr.getPinCode().getAddressCode());
        
        if(isSelected) dispText.append(" <font color='#eeeeee'>(");
        else dispText.append(" <font color='#888888'>(");
        
        dispText.append(postAddr.getState().getAddressValue())
                .append(" - ")
                .append(postAddr.getDistrict().getAddressValue())
                .append(postAddr.getSubDistrict().getAddressValue() != null ? " - " + postAddr.getSubDistrict().getAddressValue() : "")
                .append(" - ")
                .append(postAddr.getVtc().getAddressValue())
                .append(")");

        setText(dispText.toString());
        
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
