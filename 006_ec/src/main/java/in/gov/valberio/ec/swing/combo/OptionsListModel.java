package in.gov.valberio.ec.swing.combo;

import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractListModel;

/**
 * A list model (extends AbstractListModel) that is tailored for this
 * auto-completion component.  To do this, OptionsListModel provides methods and
 * facilities for manipulating the options list (setting the items and searching
 * previous set of stored items) and for fetching its indivudual items.
 */
public class OptionsListModel extends AbstractListModel
{
    /**
     * Package-private: only code in this package creates the model.
     */
    OptionsListModel()
    {
    }

    /**
     * Items are copied in, so later changes to the caller's list do not reach the model.
     * getOptions, however, exposes this list directly.
     */
    private List<Object> listData = new ArrayList<Object>();

    /**
     * Set the option items for auto completion.
     *
     * @param items entire set of items for this list model
     */
    public void setItems(List<?> items)
    {
        // The old size is read before clearing so the change event also covers rows that
        // disappeared. For example, 10 old items and 3 new ones give the range 0..10.
        int chngSize = listData.size();
        listData.clear();

        // A null list leaves the model empty.
        if (items != null)
            listData.addAll(items);
        
        fireContentsChanged(this, 0, Math.max(chngSize, listData.size()));
    }

    private IOptionHandler optHandler;

    /**
     * Sets the handler for introspection on the option elements.
     */
    public void setOptionHandler(IOptionHandler handler)
    {
        optHandler = handler;
    }

    /**
     * Finds the index of the item matching the given input string according to
     * the rules of <code>IOptionHandler.matches()</code>. If there's no match or
     * if the handler has not been set, return -1.
     *
     * @param text the text string to look for
     * @return if found an integer value representing the index of the item
     *         matching the given text string
     */
    public int getOptionIndex(String text)
    {
        if (optHandler == null) return -1;
        
        // The first match wins. With a lenient handler, an earlier entry can shadow a closer one.
        for (int i = 0; i < listData.size(); i++)
        {
            if (optHandler.matches(text, listData.get(i)))
                return i;
        }

        return -1;
    }

    List <Object>getOptions()
    {
        return listData;
    }

    /**
     * Getter method that returns the element at a given index in the list model.
     *
     * @param pos the index of the item to be returned
     * @return the item at the given index in the list model, or null if the
     *         index is out of range
     */
    @Override
    public Object getElementAt(int pos)
    {
        // An out-of-range index yields null instead of an exception.
        if (pos >= 0 && pos < listData.size()) return listData.get(pos);
        return null;
    }

    /**
     * Getter method that returns the size of the list model.
     *
     * @return the size of the list model
     */
    @Override
    public int getSize()
    {
        return listData.size();
    }
}
