/*
 * Builds a date input from a masked text field and a button that opens a CalendarBox in a popup
 * below the field. The text field holds the date as an eight-digit string in day, month, year
 * order with the slashes removed, which the shared SDF formats and parses. Opening the popup loads
 * getDate into the calendar. Closing it by any route writes the calendar's selected date back
 * through setDate. Children and layout are fixed in the constructor, and later add or layout calls
 * are ignored.
 */
package in.gov.valberio.swing.date;

import in.gov.valberio.swing.ImageIconCache;
import in.gov.valberio.swing.ZeroAsEmptyMaskFormatter;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.LayoutManager;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JPopupMenu;
import javax.swing.border.LineBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.DefaultFormatterFactory;
import javax.swing.text.MaskFormatter;

/**
 * Class to create a new date selector component
 */
public class DateSelectField
    extends JComponent
{
    /**
     * date format string
     */
    private static final SimpleDateFormat SDF = new SimpleDateFormat("ddMMyyyy");

    /**
     * key for button icon image
     */
    public static final String BUT_DATE_SEL    = "but-date-sel";

    /**
     * Initialization
     */
    static
    {
        // Non-lenient parsing rejects impossible values such as day 32, month 13 or an all-zero
        // field, instead of rolling them into another date; getDate then falls back to today.
        SDF.setLenient(false);
        // The icon is registered once, when the class loads, before any constructor looks it up by
        // BUT_DATE_SEL.
        ImageIconCache.getInst().addIcon(
            BUT_DATE_SEL, "res/cui/images/but-date.png"
        );
    }

    //  date fields
    private JFormattedTextField textField;
    private JButton popupBut;
    private JPopupMenu calPopup;
    private CalendarBox calBox;

    /**
     * Constructor
     */
    public DateSelectField()
    {
        MaskFormatter editFormatter  = new MaskFormatter();
        ZeroAsEmptyMaskFormatter displayFormatter   = new ZeroAsEmptyMaskFormatter();
        // Unfilled positions show 0, so an empty field reads as all zeros.
        editFormatter.setPlaceholderCharacter('0');
        displayFormatter.setPlaceholderCharacter('0');
        // The value leaves out the slashes, so it holds eight digits that match SDF's ddMMyyyy
        // pattern.
        editFormatter.setValueContainsLiteralCharacters(false);
        displayFormatter.setValueContainsLiteralCharacters(false);

        try {
            editFormatter.setMask("##/##/####");
            displayFormatter.setMask("##/##/####");
        }   catch(Exception exep)   {
            //  eat up
        }

        // Arguments are default, display and edit formatters. displayFormatter is used while the
        // field lacks focus; editFormatter is used while editing.
        DefaultFormatterFactory dff = new DefaultFormatterFactory(editFormatter, displayFormatter, editFormatter);
        textField   = new JFormattedTextField(dff);
        textField.putClientProperty("watermark-text", "DD/MM/YYYY");

        //  create button and popup
        calBox  = new CalendarBox();
        calPopup    = new JPopupMenu();
        PopupMenuListener pml   = new PopupMenuListener()
        {
            @Override
            public void popupMenuWillBecomeVisible(PopupMenuEvent evt)
            {
                // Opening loads the field's date, or today when it does not parse, so the calendar
                // opens on that month.
                calBox.setSelectedDate(getDate());
            }

            @Override
            public void popupMenuWillBecomeInvisible(PopupMenuEvent evt)
            {
                // This also runs when the popup closes without a day click, so the field is
                // rewritten with the date loaded on opening; an empty field then shows today.
                setDate(calBox.getSelectedDate());
            }

            @Override
            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        };
        calPopup.addPopupMenuListener(pml);
        calPopup.setBorder(new LineBorder(Color.decode("#f5f5b5")));
        calPopup.setLayout(new BorderLayout());
        calPopup.add(calBox, BorderLayout.CENTER);

        //  create popup button
        popupBut    = new JButton();
        popupBut.setIcon(ImageIconCache.getInst().getIcon(BUT_DATE_SEL));
        popupBut.setBorder(null);
        popupBut.setBorderPainted(false);
        popupBut.setContentAreaFilled(false);
        ActionListener pax  = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Places the popup at the text field's lower-left corner, just below it.
                calPopup.show(textField, 0, textField.getHeight());
            }
        };
        popupBut.addActionListener(pax);

        //  intialize component
        super.setLayout(new BorderLayout(2, 2));
        // super.addImpl and super.setLayout are called directly because this class's own overrides
        // below do nothing.
        super.addImpl(textField, BorderLayout.CENTER, 0);
        super.addImpl(popupBut, BorderLayout.EAST, 1);
    }

    /**
     * Ignores every add call from outside, so the component keeps only its text field and button.
     */
    @Override
    protected void addImpl(Component comp, Object constraints, int index)    {
    }

    /**
     * Ignores layout changes, so the BorderLayout set in the constructor stays in place.
     */
    @Override
    public void setLayout(LayoutManager mgr)
    {
    }

    /**
     * Return the curently set date in the component as date object
     *
     * @return the selected date in the component
     */
    public Date getDate()
    {
        // The value is the digit string put there by setDate or by the mask. Any failure,
        // including a null value before anything is set, returns the current date instead.
        String value    = (String)textField.getValue();
        try {
            return SDF.parse(value);

        }   catch(Exception exep)   {
            return new Date();
        }
    }

    /**
     * Set the date in the selector component
     */
    public void setDate(Date date)
    {
        try {
            // A null date makes format throw, so the field falls back to today's date.
            textField.setValue(SDF.format(date));

        }   catch(Exception exep)   {
            textField.setValue(SDF.format(new Date()));
        }
    }

    /**
     * Get the date text field in the component
     */
    public JFormattedTextField getTextField()
    {
        // DateSelectElement passes this field to its superclass, so keys other than dateValue act
        // on it.
        return textField;
    }
}
