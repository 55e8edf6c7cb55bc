package in.gov.valberio.litef.widgets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.table.AbstractTableModel;

import org.apache.commons.beanutils.PropertyUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Read-only table model whose rows are beans: each column shows one bean property (read through
 * its getter), declared with addColumn(title, property, type) in column order.
 */
@SuppressWarnings("serial")
public class BeanTableModel extends AbstractTableModel {

	private static final Logger LOGGER = LoggerFactory.getLogger(BeanTableModel.class);

	private final List<String> titles = new ArrayList<>();
	private final List<String> properties = new ArrayList<>();
	private final List<Class<?>> types = new ArrayList<>();
	private List<?> values = Collections.emptyList();

	public void addColumn(String title, String property, Class<?> type) {
		titles.add(title);
		properties.add(property);
		types.add(type);
		fireTableStructureChanged();
	}

	/**
	 * The beans to show, one row each, in list order. Null empties the table. The caller fires the
	 * change (BeanTableElement does).
	 */
	public void setValues(List<?> values) {
		this.values = (values == null) ? Collections.emptyList() : values;
	}

	public List<?> getValues() {
		return values;
	}

	@Override
	public int getRowCount() {
		return values.size();
	}

	@Override
	public int getColumnCount() {
		return properties.size();
	}

	@Override
	public String getColumnName(int column) {
		return titles.get(column);
	}

	@Override
	public Class<?> getColumnClass(int column) {
		return types.get(column);
	}

	@Override
	public Object getValueAt(int row, int column) {
		Object bean = values.get(row);
		if (bean == null) {
			return null;
		}
		try {
			return PropertyUtils.getProperty(bean, properties.get(column));
		} catch (Exception exep) {
			LOGGER.warn("cannot read property " + properties.get(column) + " of " + bean.getClass().getName());
			return null;
		}
	}
}
