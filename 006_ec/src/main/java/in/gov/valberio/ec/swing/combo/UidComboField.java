package in.gov.valberio.ec.swing.combo;

import in.gov.valberio.ec.ui.shared.IValueChangeListener;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JList;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.ListCellRenderer;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.Document;

/**
 * AutoCompletition field provides an extended JTextField that
 * can be enabled to dynamicaly provide auto completion of text user enters during
 * run time. Much useful for short, dynamically growing list of contents.
 * <p>
 * Auto completion text field maintains a list of possible text items that
 * matches the text user enters
 */
public class UidComboField extends JTextField
{
    /**
     * Constructor creates default list of items and adds listeners on itself to
     * be able to update the list of items. Also, graphical items for first time
     * - popup dialog box etc - are initialized here.
     * */
    public UidComboField()
    {
        optionsListModel = new OptionsListModel();
        optionsList      = new JList<OptionsListModel>(optionsListModel);
        // validateList always selects row 0, so a selection exists whenever the popup opens.
        optionsList.getSelectionModel().setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);

        optionsPopup = new JPopupMenu();
        optionsPopup.setLayout(new BorderLayout(0, 0));
        JScrollPane sp = new JScrollPane(optionsList);
        optionsPopup.add(sp, BorderLayout.CENTER);

        // handle down-arrow button to open the popup and list the options
        getActionMap().put("DownArrow", new DownArrowAction());
        // The down arrow opens the popup unconditionally, even with empty text or no options. A
        // mouse click requires both text and options.
        getInputMap().put(KeyStroke.getKeyStroke(KeyEvent.VK_DOWN, 0), "DownArrow");

        MouseAdapter mouseClick = new MouseAdapter()
        {
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                validateList();

                if (!getText().isEmpty() && (optionsList.getModel().getSize() > 0))
                    optionsPopup.show(UidComboField.this, 0, getHeight());
            }
        };
        this.addMouseListener(mouseClick);

        // jlist bindings
        optionsList.getActionMap().put("ListEnter", new ListEnterAction());
        optionsList.getInputMap().put(KeyStroke.getKeyStroke("ENTER"), "ListEnter");

        optionsList.getActionMap().put("ListTab", new ListTabAction());
        optionsList.getInputMap().put(KeyStroke.getKeyStroke("TAB"), "ListTab");

        // Disabled so TAB reaches the ListTab binding instead of moving focus out of the list.
        optionsList.setFocusTraversalKeysEnabled(false);
        optionsList.addMouseListener(new ListMouseHandler());
        optionsList.addKeyListener(new ListKeyHandler());
        optionsList.setFocusCycleRoot(true);

        // textfield listeners
        docListener = new TextFieldTextHandler();
        // The listener is kept in a field so setDocument can detach it. It is added here because
        // setDocument can run during the superclass constructor, before docListener is assigned.
        getDocument().addDocumentListener(docListener);
        addKeyListener(new TextKeyHandler());
        validateList();
    }

    /**
     * Enables auto pop up of the list in the combo field after the user's
     * typing becomse inactive (does not enter more data) for the specified
     * delay.
     *
     * @param delay time in millisecond to delay for detecting idle typing status of the user
     */
    public void enableAutoPopup(int delay)
    {
        disableAutoPopup();

        AutoPopupHandler aph = new AutoPopupHandler();
        autoPopupTimer = new Timer(delay, aph);
        // Single-shot timer: it fires once after delay milliseconds without typing, because each
        // typed key restarts it.
        autoPopupTimer.setRepeats(false);
        addKeyListener(aph);
    }

    /**
     * Disables auto-popup of the list.
     */
    private void disableAutoPopup()
    {
        if (autoPopupTimer != null)
        {
            autoPopupTimer.stop();
            autoPopupTimer = null;
        }
    }

    /**
     * A basic action to detect the down arrow keystroke and pop up the list of options
     * */
    class DownArrowAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent evt)
        {
            validateList();
            optionsPopup.show(UidComboField.this, 0, getHeight());
        }
    }

    /**
     * A basic action to detect the enter keystroke on the list and trigger appropriate action
     * */
    class ListEnterAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent evt)
        {
            populateWithListSelection();
        }
    }

    /**
     * A basic action to detect the tab keystroke on the list and trigger appropriate action
     * */
    class ListTabAction extends AbstractAction
    {
        @Override
        public void actionPerformed(ActionEvent evt)
        {
            populateWithListSelection();
            transferFocus();
        }
    }

    private JPopupMenu optionsPopup;
    private JList<OptionsListModel> optionsList;
    private OptionsListModel optionsListModel;
    private IOptionHandler optHandler;
    private DocumentListener docListener;
    private int minTextLengthForPopup;
    private Object selectedOption;
    private Timer autoPopupTimer;
    private List<IValueChangeListener> valueChangeListeners = new ArrayList<IValueChangeListener>();

    /*
     * Handle auto popup of the list in the combo box
     */
    private class AutoPopupHandler extends KeyAdapter implements ActionListener
    {
        @Override
        public void keyTyped(KeyEvent evt)
        {
            if (autoPopupTimer != null)
                autoPopupTimer.restart();
        }

        @Override
        public void actionPerformed(ActionEvent evt)
        {
            // hide and return when the field and its open list have lost focus...
            if (!hasFocus() && !optionsList.hasFocus())
            {
                optionsPopup.setVisible(false);
                return;
            }

            // hide and return upon insufficient number of characters...
            if (getText().length() < minTextLengthForPopup)
            {
                // minTextLengthForPopup defaults to 0, so by default any text length qualifies.
                optionsPopup.setVisible(false);
                return;
            }

            // continue...
            if (optionsPopup.isVisible()) return;
            validateList();
            optionsPopup.show(UidComboField.this, 0, getHeight());
        }
    }

    public void setOptionHandler(IOptionHandler handler)
    {
        optHandler = handler;
        // The model shares the handler, so list matching and text filling follow the same rules.
        optionsListModel.setOptionHandler(optHandler);
    }

    @Override
    public void setDocument(Document doc)
    {
        Document oldDoc = getDocument();

        if (oldDoc != null)
            oldDoc.removeDocumentListener(docListener);

        super.setDocument(doc);

        // doc must be non-null here.
        doc.addDocumentListener(docListener);
    }

    /**
     * Sets the minimum length of text required to trigger the popup.
     *
     * @param length it is the minimum length of text
     */
    public void setMinTextLengthForPopup(int length)
    {
        minTextLengthForPopup = length;
    }

    /**
     * Sets the options that are displayed in the popup list for selection.
     *
     * @param options list of options to be set in the list
     */
    public void setOptions(List<?> options)
    {
        optionsListModel.setItems(options);

        // The number of visible rows is capped at 8. For example, 20 options show 8 rows with
        // scrolling, 3 options show 3 rows, and none shows 1 row.
        if (options != null && !options.isEmpty())
            optionsList.setVisibleRowCount(Math.min(8, options.size()));
        else
            optionsList.setVisibleRowCount(1);

        validateList();
    }

    /**
     * Gets the options that are displayed in the popup list for selection.
     */
    public List<Object> getOptions()
    {
        return optionsListModel.getOptions();
    }

    /**
     * Does this component have options?
     */
    public boolean hasOptions()
    {
        return optionsListModel.getSize() > 0;
    }

    /**
     * Sets the selected option's value
     */
    public void setSelectedOption(Object option)
    {
        // Changes neither the text nor the list selection.
        selectedOption = option;
    }

    /**
     * Gets the selected option's value
     */
    public Object getSelectedOption()
    {
        return selectedOption;
    }

    /**
     * Gets the selected option's index
     */
    public int getSelectedIndex()
    {
        // Reads the list's selection, not selectedOption. Returns -1 when nothing is selected.
        return optionsList.getSelectedIndex();
    }

    /**
     * Adds the specified event listener to receive popup menu events from this
     * popup menu.  If listener <code>l</code> is <code>null</code>,
     * no exception is thrown and no action is performed.
     *
     * @param l the PopupMenuListener
     * @see #removePopupMenuListener
     *
     */
    public void addPopupMenuListener(PopupMenuListener l)
    {
        optionsPopup.addPopupMenuListener(l);
    }

    /**
     * Removes the specified popup menu listener so that it no longer
     * receives events from this popup menu.  This method performs no
     * function, nor does it throw an exception, if listener <code>l</code>
     * is <code>null</code> or was never added as a listener to this popup menu.
     *
     * @param l the popup menu listener to remove
     *
     * @see #addPopupMenuListener
     */
    public void removePopupMenuListener(PopupMenuListener l)
    {
        optionsPopup.removePopupMenuListener(l);
    }

    /**
     * Adds the specified value change listener to receive combo box text value change events from
     * this combo box.
     */
    public void addValueChangeListener(IValueChangeListener l)
    {
        valueChangeListeners.add(l);
    }

    /**
     * Sets the renderer method for rendering elements in the select list.
     */
    public void setListCellRenderer(ListCellRenderer renderer)
    {
        optionsList.setCellRenderer(renderer);
    }

    /**
     * Fills the text field with the option currently selected in the list.
     */
    private void populateWithListSelection()
    {
        // close up the options
        if (optionsPopup.isVisible()) optionsPopup.setVisible(false);

        // get the option selection from the list
        Object selOpt = optionsList.getSelectedValue();

        // if selection is not null then populate the text field
        // with the optHandler value of the selected option
        if (selOpt != null)
        {
            // no option handler? empty the text
            if (optHandler == null)
                setText("");

            // use the option handler as the source of the text
            else
                setText(optHandler.toString(selOpt));

            // and ultimately set the selected option
            selectedOption = selOpt;
        }
    }

    class TextKeyHandler extends KeyAdapter
    {
        @Override
        public void keyTyped(KeyEvent evt)
        {
            // Any typed key clears the recorded option, even one that leaves the text unchanged.
            selectedOption = null;
        }
    }

    class ListMouseHandler extends MouseAdapter
    {
        @Override
        public void mouseClicked(MouseEvent evt)
        {
            populateWithListSelection();
        }
    }

    class ListKeyHandler extends KeyAdapter
    {
        @Override
        public void keyPressed(KeyEvent evt)
        {
            int code = evt.getKeyCode();

            if (code == KeyEvent.VK_ENTER)
                populateWithListSelection();
            else if (code == KeyEvent.VK_BACK_SPACE)
                processKeyEvent(evt);
        }

        @Override
        public void keyTyped(KeyEvent evt)
        {
            processKeyEvent(evt);
        }
    }

    /*
     * A dedicated listener for the text area in the combo box field.
     *
     * Since we are essentially implementing our own in-place editor
     * for the combo box field here, we need to monitor changes of
     * the text in the text area as user is typing.
     */
    class TextFieldTextHandler implements DocumentListener
    {
        @Override
        public void changedUpdate(DocumentEvent e)
        {
            // Attribute changes do not clear selectedOption; only insertions and removals do.
            updateListSelection();
            valueChangeListeners.forEach(l -> l.changed(e));
        }

        @Override
        public void insertUpdate(DocumentEvent e)
        {
            updateListSelection();
            // This also fires for setText in populateWithListSelection. That is why that method
            // records the option after setting the text.
            selectedOption = null;
            valueChangeListeners.forEach(l -> l.changed(e));
        }

        @Override
        public void removeUpdate(DocumentEvent e)
        {
            updateListSelection();
            selectedOption = null;
            valueChangeListeners.forEach(l -> l.changed(e));
        }
    }

    private void updateListSelection()
    {
        // List selection tracks the text only while the popup is visible. If nothing matches, the
        // index is -1 and the selection is cleared.
        if (!optionsPopup.isVisible()) return;

        int index = optionsListModel.getOptionIndex(getText());
        if (index < 0) optionsList.clearSelection();
        else optionsList.setSelectedIndex(index);
        optionsList.ensureIndexIsVisible(index);
    }

    private void validateList()
    {
        // Runs later on the event thread, so it takes effect after the current event, including
        // any popup show. The popup size is the list's preferred viewport plus the popup insets.
        // For example, a 200x128 viewport with 1-pixel insets gives 202x130.
        Runnable runnable = () ->
        {
            optionsList.setSelectedIndex(0);
            optionsList.setSelectionInterval(0, 0);
            Dimension popDim = optionsList.getPreferredScrollableViewportSize();
            Insets insets = optionsPopup.getInsets(new Insets(0,0,0,0));
            popDim.width += (insets.left + insets.right);
            popDim.height += (insets.top + insets.bottom);
            optionsPopup.setPopupSize(popDim);
            optionsPopup.validate();
            optionsList.validate();
            // Focus moves to the list every time this runs, including from the constructor and
            // setOptions.
            optionsList.grabFocus();
        };

        SwingUtilities.invokeLater(runnable);
    }
    
    /**
     *
     * @return Complete data stored in the ArrayList.
     */
    public Object getElements() {
        // A fresh copy, unlike getOptions, which returns the model's live list.
        ArrayList<Object> options = new ArrayList<>();
        
         for(int i=0; i<optionsList.getModel().getSize();i++) {
             options.add(optionsList.getModel().getElementAt(i));
         }
         
        return options;
    }    
}
