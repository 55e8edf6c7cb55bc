package in.gov.valberio.litef.widgets;

import in.gov.valberio.litef.devapi.IViewElement;

import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;

import org.apache.commons.lang.StringUtils;

/**
 * This widget adaptor allows retrieving <code>getSelectedItems()</code> from
 * list as an <code>Object</code> array.
 */
public class ListElement extends ViewElement{
	
	/** Key for view list property. Should be of DefaultListModel model for this adaptor. */
	public static final String KEY_VALUE = "value";
	/** Key for retrieval of selected items. */
	public static final String KEY_SELECTED_ITEMS = "selectedItems";
	/** Key for retrieval of selected index. Value will be of integer type. */
	public static final String KEY_SELECTED_INDEX = "selectedIndex";
		
	private final transient JList theList;
	
	/** 
	 * Constructor. Object types:
	 * <pre>	
	 * 	<code>Component</code> <br> JList
	 * </pre>
	 */
	public ListElement(JList list, String name) {
		super(list, name);
		theList = list;
	}//ListElement()	
	
	/** 
	 * Sets the list contents or the selected index. Object types:
	 * <pre>
	 * 	KEY_VALUE <br> List of Object
	 * 	KEY_SELECTED_INDEX <br> Integer
	 * </pre>
	 */
	public IViewElement set(String key, Object value) {
		if (StringUtils.isBlank(key) ) 
			return this;
		
		if (key.equalsIgnoreCase(KEY_VALUE)){
			// list models of lists other than DefaultListModel are not supported
			if (!(theList.getModel() instanceof DefaultListModel)) return this;
			
			DefaultListModel model = (DefaultListModel) theList.getModel();
			// The list is cleared before the null check, so a null value empties it.
			model.clear();
			if (value == null) return this;
			
			// Elements are copied in list order; the passed list itself is not kept.
			List<?> list = (List<?>) value;
			for (Object obj : list)
				model.addElement(obj);
		}//VALUE
		else if (key.equalsIgnoreCase(KEY_SELECTED_INDEX)){
			// The value must be a non-null Integer. JList ignores an index past the end of the
			// model.
			theList.setSelectedIndex((Integer)value);
		}//SELINDEX
		else			
			super.set(key, value);
		
		return this;
	}//set()
	
	/** 
	 * Returns selected items of the list and selected index. Object types:
	 * <pre>
	 * 	KEY_SELECTED_ITEMS <br> Object[]
	 * 	KEY_SELECTED_INDEX <br> Integer
	 * </pre>
	 */
	public Object get(String key) {
		if (StringUtils.isBlank(key)) 
			return null;
		
		// Selected items come back in index order, as an empty array when nothing is selected. The
		// selected index is -1 when nothing is selected.
		if (key.equalsIgnoreCase(KEY_SELECTED_ITEMS)) // returns selected items array in the list
			return theList.getSelectedValues();
		else if (key.equalsIgnoreCase(KEY_SELECTED_INDEX)) // returns selected index of the list
			return theList.getSelectedIndex();		
		else			
			return super.get(key);		
	}//get()
	
}//class

//eof
