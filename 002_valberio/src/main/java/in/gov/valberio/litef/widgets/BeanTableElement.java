package in.gov.valberio.litef.widgets;

import in.gov.valberio.litef.devapi.IViewElement;

import java.util.Arrays;
import java.util.List;

import javax.swing.JTable;

import org.apache.commons.lang.StringUtils;

/**
 * {@link IViewElement} implementation for <code>JTable</code> with 
 * <code>BeanTableModel</code> models. This implementation provides values 
 * (with <code>BeanTableModel</code> list of data as <code>set</code>-<code>get</code>
 * objects) and selected rows as <code>get</code>-able value.
 */
public class BeanTableElement extends ViewElement{
	
	/** Key for list of bean models to table. */
	public static final String KEY_VALUE = "value";
	/** Key for selected rows property. */
	public static final String KEY_SELECTED_ROWS = "selectedRows";
	
	private final transient JTable theTable;
	private final transient BeanTableModel theModel;
		
	/** 
	 * Constructor. Object types:
	 * <pre>
	 * 	Component<br>JTable
	 * </pre>
	 * with {@link BeanTableModel}
	 */
	public BeanTableElement(JTable table, BeanTableModel model, String name) {
		super(table, name);
		theTable = table;
		theModel = model;
	}//BeanTableElement()	
	
	/**
	 * Uses {@link BeanTableModel#setValues(List)} method. Object types:
	 * <pre>
	 * 	KEY_VALUE <br> Collection of Object
	 * </pre>
	 */
	public IViewElement set(String key, Object value) {
		if (StringUtils.isBlank(key))
			return this;
		if (key.equalsIgnoreCase(KEY_VALUE)){
			// The value goes straight into the model. Anything other than a List fails the cast,
			// and a null value is not filtered out here.
			theModel.setValues((List) value);
			// Tells the table that every row changed, so it rebuilds its rows and repaints before
			// the layout is validated.
			theModel.fireTableDataChanged();
			theTable.validate();
		}else
			super.set(key, value);
		
		return this;
	}//set()

	/** 
	 * Returns (Selected) Rows property. Object types :
	 * <pre>
	 * KEY_SELECTED_ROWS <br> List of Integer
	 * </pre>
	 */
	public Object get(String key) {
		if (StringUtils.isBlank(key)) 
			return null;
	
		if (key.equalsIgnoreCase(KEY_SELECTED_ROWS)){			
			// These indices are in view order, which differs from model order when the table is
			// sorted or filtered. With no selection the result is an empty list.
			int[] selRows = theTable.getSelectedRows();
			Integer[] boxedRows = new Integer[selRows.length];
			for (int i=0; i<selRows.length; i++){
				boxedRows[i] = new Integer(selRows[i]);
			}
			return Arrays.asList(boxedRows);
		}//if SEL_ROWS key		
		else 
			return super.get(key);
	}//get()	
	
}//class

//eof
