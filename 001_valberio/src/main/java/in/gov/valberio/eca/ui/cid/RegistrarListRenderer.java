package in.gov.valberio.eca.ui.cid;

import in.gov.valberio.ec.service.registration.Registrar;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

public class RegistrarListRenderer extends DefaultListCellRenderer  {
	
	public Component getListCellRendererComponent(JList list, Object obj, int index, boolean isSelected, boolean cellHasFocus)  {		
		// The base call is passed a null value so it sets up selection colours and focus without
		// text. A null cell is returned as an empty row.
		super.getListCellRendererComponent(list, null, index, isSelected,  cellHasFocus);
		if(obj == null) return this;
		Registrar registrar = (Registrar) obj;
		String name = registrar.getName();
		name = name != null ? name : "";
		// A "Select" entry, in any case, shows just its name. Every other entry shows its code in
		// grey, then the name, for example "12 - Name". A null name is shown as empty.
		if(name.equalsIgnoreCase("Select")){
			setText(name);
		} else {
			setText("<html> <font color='#999999'> " 
		  		   + registrar.getCode() +" - </font>" 
		  		   + name);
		}
		return this;
	}
}
