package in.gov.valberio.swing.combo;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Properties;

import javax.swing.DefaultComboBoxModel;

/**
 * A simple combo box model that gets its options from a properties file
 */
public class PropertiesComboModel
    extends DefaultComboBoxModel
{
    /**
     * Empty constructor if one needs to load data after construction
     */
    public PropertiesComboModel()   {}

    /**
     * Construct combo-model loaded from a properties file
     * @param path  the classpath resource path to the properties file from
     * which data is to be loaded
     */
    public PropertiesComboModel(String path)
    {
        update(path);
    }

    /**
     * Replace existing combo-box data with new data read from the properties
     * file passed
     * @param path  the classpath resource path to the properties file from
     * which data is to be loaded
     */
    public void update(String path)
    {
        // The context class loader is tried first; the class's own loader is the fallback for
        // threads that have none.
        ClassLoader cl = Thread.currentThread().getContextClassLoader();
        if (cl == null)
            cl = this.getClass().getClassLoader();

        Properties props  = new Properties();
        InputStream input   = null;
        // A missing resource (null stream) or a read error is swallowed, so whatever loaded before
        // the failure, possibly nothing, becomes the model's data.
        try {
            input   = cl.getResourceAsStream(path);
            props.load(input);

        }   catch(Exception exep)   {
            //  eat up
        }   finally {
            if (input != null) {
                try {
                    input.close();
                }   catch(Exception exep)   {
                    //  eat up
                }
            }
        }

        // Runs even after a failure, so earlier options are always replaced and never kept.
        doLoad(props);
    }

    /**
     * Replace existing combo-box data with new data loaded from the properties
     * object passed
     * @param props a properties object from which combo-data is loaded
     */
    public void update(Properties props)
    {
        doLoad(props);
    }

    /**
     * Enter a default option to be added to the combo-options
     */
    public void setFirstOption(String key, String value)
    {
        // Index 0 keeps this entry above the sorted options. Call it after update, because doLoad
        // removes every element.
        insertElementAt(new DropDownItem(key, value), 0);
    }

    /*
     * read property object and repopulate combo-box model data
     */
    private void doLoad(Properties props)
    {
        // Clears first, so each load fully replaces the options.
        removeAllElements();

        ArrayList<DropDownItem> ddiList = new ArrayList<DropDownItem>();
        // Only String keys and values are taken, including the properties' defaults.
        for(String key : props.stringPropertyNames())
            ddiList.add(new DropDownItem(key, props.getProperty(key)));

        // Properties iteration order is unspecified, so DropDownItem's own ordering gives the
        // display order.
        Collections.sort(ddiList);

        for(DropDownItem ddi : ddiList)
            addElement(ddi);
    }
}
