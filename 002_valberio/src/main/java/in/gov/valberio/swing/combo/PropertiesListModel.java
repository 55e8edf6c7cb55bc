package in.gov.valberio.swing.combo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;

import javax.swing.DefaultListModel;

/**
 * Simple class to load a JList with values from a properties object
 */
public class PropertiesListModel
    extends DefaultListModel
{
    /**
     * Create properties list model from properties object
     * @param props properties from which to load data
     */
    public PropertiesListModel(Properties props)
    {
        reload(props);
    }

    /*
     * private method to load list model from a properties object
     */
    private void reload(Properties props)
    {
        // Clears first, so a reload replaces the entries rather than appending.
        clear();

        ArrayList<DropDownItem> ddiList = new ArrayList<DropDownItem>();
        for(String key : props.stringPropertyNames())
            ddiList.add(new DropDownItem(key, props.getProperty(key)));
        
        // Properties iteration order is unspecified, so DropDownItem's ordering fixes the list
        // order.
        Collections.sort(ddiList);
        
        for(DropDownItem ddi : ddiList)
            addElement(ddi);
    }

}
