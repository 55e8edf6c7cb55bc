package in.gov.valberio.litef.widgets;

import in.gov.valberio.litef.beans.stdview.IViewElementFactory;
import in.gov.valberio.litef.devapi.IViewElement;

import javax.swing.AbstractButton;
import javax.swing.ButtonGroup;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JEditorPane;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JToolBar;
import javax.swing.table.TableModel;
import javax.swing.text.JTextComponent;

/**
 * This is the helper class to give standard Swing widgets. The components are
 * to be input as <code>Object</code>, and a standard <code>IViewElement</code> 
 * adaptor is returned. Appropriate actions and property accesses can be used
 * to use this object as an element in a data model.
 */
public class StandardSwingElementFactory implements IViewElementFactory{
	
	/** Default empty constructor. */
	public StandardSwingElementFactory(){}
	
	/**
	 * This method returns the adaptor views of the Swing implementation 
	 * of required components. The views provided from this mechanism are
	 * all objects of <code>IViewElement</code> class and observers/models
	 * can interact with the widgets through provided interface methods.
	 */
	public IViewElement get(Object component, String name) {
		// Order matters. JFormattedTextField and JEditorPane are JTextComponents, so they are
		// tested before TextElement, and JComponent comes last as the catch-all. ButtonGroup is
		// not a component, and its adaptor gets no name.
		if (component instanceof JList)
			return new ListElement((JList)component, name);
		else if (component instanceof JComboBox)
			return new ComboElement((JComboBox)component, name);		
		else if (component instanceof JLabel)
			return new LabelElement((JLabel)component, name);
		else if (component instanceof JTabbedPane)
			return new TabbedPaneElement((JTabbedPane)component, name);
		else if (component instanceof JFormattedTextField)
			return new FormattedTextElement((JFormattedTextField)component, name);
		else if (component instanceof JEditorPane)
			return new RichTextElement((JEditorPane)component, name);
		else if (component instanceof JTextComponent)
			return new TextElement((JTextComponent)component, name);
		else if (component instanceof AbstractButton)
			return new ButtonElement((AbstractButton)component, name);
		else if (component instanceof ButtonGroup)
			return new ToggleGroupElement((ButtonGroup)component);
		else if (component instanceof JTable){
			JTable table = ((JTable)component);
			TableModel model = table.getModel();
			// Only tables backed by BeanTableModel get row access; all other tables fall back to a
			// plain ViewElement.
			if(model instanceof BeanTableModel){
				return new BeanTableElement(table, (BeanTableModel)model, name);
			}else
				return new ViewElement((JComponent)component, name);
		}
		else if (component instanceof JPanel)
			return new VisualNotifyViewElement((JPanel)component, name);
		else if (component instanceof JToolBar)
			return new ToolBarElement((JToolBar)component, name);		
		else if (component instanceof JComponent)
			return new ViewElement((JComponent)component, name);

		// Null or non-Swing objects get no adaptor.
		return null;
	}//get()

	
}//class

//eof
