/*
 * Shows one month as a grid of day labels under a title with previous and next buttons, and
 * records the day the user clicks. Two calendars hold the state: yearMonth is the month on screen
 * and selectedDate is the chosen date. setSelectedDate sets both and redraws through
 * updateForYearMonth. The buttons move only yearMonth and then redraw. A click on a numbered cell
 * copies that day, with yearMonth's month and year, into selectedDate and hides any JPopupMenu
 * that holds this box, where DateSelectField reads the date back.
 */
package in.gov.valberio.swing.date;

import in.gov.valberio.swing.TransparentBox;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPopupMenu;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

import org.apache.commons.lang.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Calendar box used inside DateSelectField class
 */
public class CalendarBox
    extends TransparentBox
{
    private static final Logger LOGGER  = LoggerFactory.getLogger(CalendarBox.class);

    //  simple date format to generate month with year
    private static final SimpleDateFormat SDF = new SimpleDateFormat("MMM yyyy");

    private JButton prevBut;
    private JButton nextBut;
   
    private JLabel titleField;
    /**
     * Six rows of seven cells are enough for any month: a 31-day month whose 1st is a Saturday
     * needs 6 leading blanks plus 31 days, which is 37 cells and fills six rows.
     */
    private JLabel[][] dayCells;
    /**
     * Rows are hidden or shown per month, so a month that needs only four or five weeks shows no
     * empty trailing rows.
     */
    private TransparentBox[] dayRows;

    private TransparentBox navPanel;
    private TransparentBox datePanel;

    /**
     * Date returned by getSelectedDate. It changes only through setSelectedDate or a click on a
     * day, never through month navigation.
     */
    private GregorianCalendar selectedDate  = new GregorianCalendar();
    /**
     * Month currently drawn. Only its year and month are read when filling the grid and when
     * building a clicked date.
     */
    private GregorianCalendar yearMonth = new GregorianCalendar();

    /**
     * Constructor to create a new empty calendar box
     */
    public CalendarBox()
    {
        //  day panel with day headers
        datePanel = new TransparentBox();
        // Stacks the weekday header above the six day rows.
        BoxLayout boxl  = new BoxLayout(datePanel, BoxLayout.Y_AXIS);
        datePanel.setLayout(boxl);
        datePanel.setBackground(Color.decode("#f5f5b5"));
        datePanel.setOpaque(true);

        // Columns run Sunday to Saturday, matching the Calendar.DAY_OF_WEEK values 1 to 7 that
        // updateForYearMonth uses to place day 1.
        TransparentBox headers  = new TransparentBox(new GridLayout(1, 7, 1, 1));
        headers.add(createTitleLabel("Su"));
        headers.add(createTitleLabel("Mo"));
        headers.add(createTitleLabel("Tu"));
        headers.add(createTitleLabel("We"));
        headers.add(createTitleLabel("Th"));
        headers.add(createTitleLabel("Fr"));
        headers.add(createTitleLabel("Sa"));
        datePanel.add(headers);

        //  day listener to allow setting date on click
        MouseAdapter dayMouse   = new MouseAdapter()
        {
            // One listener serves all 42 cells; onMouseClick finds the clicked cell from the event
            // source.
            @Override
            public void mouseClicked(MouseEvent evt)
            {
                onMouseClick(evt);
            }
        };

        //  day labels panel
        dayCells    = new JLabel[6][7];
        dayRows     = new TransparentBox[6];
        for(int i=0; i < 6; i++)
        {
            dayRows[i]  = new TransparentBox(new GridLayout(1, 7, 1, 1));
            dayRows[i].setBorder(new EmptyBorder(1, 0, 0, 0));
            datePanel.add(dayRows[i]);

            for(int j=0; j < 7; j++)
            {
                dayCells[i][j]  = createDayCell();
                dayCells[i][j].addMouseListener(dayMouse);
                dayRows[i].add(dayCells[i][j]);
            }
        }

        //  navigation panel
        navPanel    = new TransparentBox(new BorderLayout(3, 3));
        titleField  = new JLabel();
        prevBut     = new JButton("<");
        ActionListener prevx    = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                // Moves the displayed month back by one and leaves selectedDate unchanged.
                shiftMonth(-1);
            }
        };
        prevBut.addActionListener(prevx);
        nextBut     = new JButton(">");
        ActionListener nextx    = new ActionListener()
        {
            @Override
            public void actionPerformed(ActionEvent evt)
            {
                shiftMonth(1);
            }
        };
        nextBut.addActionListener(nextx);
        navPanel.add(titleField, BorderLayout.CENTER);
        navPanel.add(prevBut, BorderLayout.WEST);
        navPanel.add(nextBut, BorderLayout.EAST);

        //  layout and add elements
        setLayout(new BorderLayout());
        add(navPanel, BorderLayout.NORTH);
        add(datePanel, BorderLayout.CENTER);
    }

    /**
     * Set the selected date and show its month
     * @param date the date
     */
    public void setSelectedDate(Date date)
    {
        // Both calendars take the date, so the grid opens on the month that contains it.
        selectedDate.setTime(date);
        yearMonth.setTime(date);

        updateForYearMonth();
    }

    /**
     * Get the selected date
     * @return the date
     */
    public Date getSelectedDate()
    {
        return selectedDate.getTime();
    }

    /*
     * Create date box label
     */
    private JLabel createDayCell()
    {
        JLabel result   = new JLabel();
        result.setOpaque(true);
        result.setBackground(Color.WHITE);
        result.setHorizontalAlignment(SwingConstants.CENTER);
        result.setFont(result.getFont().deriveFont(Font.BOLD));
        // A fixed preferred size keeps every cell the same width and height, whatever its text.
        result.setPreferredSize(new Dimension(27, 18));
        return result;
    }

    /*
     * Create title box label
     */
    private JLabel createTitleLabel(String text)
    {
        JLabel result   = new JLabel(text);
        result.setOpaque(false);
        result.setHorizontalAlignment(SwingConstants.CENTER);
        result.setFont(result.getFont().deriveFont(Font.BOLD));
        result.setPreferredSize(new Dimension(27, 18));
        return result;
    }

    /*
     * update calendar
     */
    private void updateForYearMonth()
    {
        //  set the year and month
        try {
            // A formatting failure is only logged, so the grid below is still filled.
            titleField.setText(SDF.format(yearMonth.getTime()));

        }   catch(Exception exep)   {
            LOGGER.error("CalendarBox error updating title for year-month", exep);
        }

        //  get today date
        GregorianCalendar cal   = new GregorianCalendar();
        // Today's year, month and day are read before cal is reused, so the current date can be
        // highlighted when it falls in the displayed month.
        int todYear = cal.get(Calendar.YEAR);
        int todMonth    = cal.get(Calendar.MONTH);
        int today   = cal.get(Calendar.DAY_OF_MONTH);

        //  get max day and day of week for yearmonth
        cal.setTime(yearMonth.getTime());
        // Number of days in the displayed month, from 28 to 31, read before the day is moved to
        // the 1st.
        int maxDay  = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // Weekday of the 1st, from 1 for Sunday to 7 for Saturday. This is also the 1-based column
        // where day 1 goes.
        int dow = cal.get(Calendar.DAY_OF_WEEK);

        //  hide all rows
        for(int i=0; i < 6; i++)
            dayRows[i].setVisible(false);

        //  set all days
        int dayCount    = 1;
        // cellCount counts the leading blank cells, plus one. It stops growing once it reaches
        // dow, so after that every cell either gets the next day or is blanked after the last day.
        int cellCount   = 1;
        for(int i=0; i < 6; i++)
        {
            // A row is shown only if at least one day remains when it starts; later rows stay
            // hidden, as set by the loop above.
            if (dayCount <= maxDay)
                dayRows[i].setVisible(true);

            for(int j=0; j < 7; j++)
            {
                // Example: a month whose 1st is a Wednesday has dow 4. Columns 0 to 2 of the first
                // row are blanked while cellCount goes from 1 to 4, and column 3 gets day 1.
                if (dow > cellCount)
                {
                    //  if dow is not yet reached
                    resetDayCell(i, j);
                    cellCount++;

                }   else if (dayCount > maxDay) {
                    //  if dow is reached but days are finished
                    resetDayCell(i, j);

                }   else    {
                    //  set the day cell
                    setDayCell(i, j, dayCount);
                    // setDayCell has already reset the colours, so a highlight left from another
                    // month is cleared before today's cell is painted red.
                    if ((todYear == yearMonth.get(Calendar.YEAR)) &&
                        (todMonth == yearMonth.get(Calendar.MONTH)) &&
                        (today == dayCount))
                    {
                        highlightDayCell(i, j, Color.RED, Color.WHITE);
                    }

                    dayCount++;
                }
            }
        }

        //  get popup and resize if required
        JPopupMenu popup    = (JPopupMenu)SwingUtilities.getAncestorOfClass(
                JPopupMenu.class, this
        );
        // The number of visible rows can change between months, so an enclosing popup is packed to
        // fit the new height.
        if (popup != null)
        {
            popup.pack();
            popup.validate();
        }
    }

    /*
     * Reset label at day cells location
     */
    private void resetDayCell(int row, int col)
    {
        // The text is cleared so onMouseClick ignores the cell, and the cell is hidden so no
        // number or background shows.
        dayCells[row][col].setOpaque(true);
        dayCells[row][col].setText(null);
        dayCells[row][col].setVisible(false);
    }

    /*
     * update day cells at location
     */
    private void setDayCell(int row, int col, int value)
    {
        // Restores visibility, a white background and the look-and-feel label colour, undoing any
        // earlier reset or highlight.
        dayCells[row][col].setVisible(true);
        dayCells[row][col].setOpaque(true);
        dayCells[row][col].setBackground(Color.WHITE);
        dayCells[row][col].setForeground(UIManager.getColor("Label.foreground"));
        dayCells[row][col].setText(Integer.toString(value));
    }

    /*
     * highlight day cell location
     */
    private void highlightDayCell(int row, int col, Color bgcol, Color fgcol)
    {
        dayCells[row][col].setBackground(bgcol);
        dayCells[row][col].setForeground(fgcol);
    }

    /*
     * shift month for yearmonth
     */
    private void shiftMonth(int amount)
    {
        // GregorianCalendar.add rolls the year when needed, so December plus one gives January of
        // the next year.
        yearMonth.add(Calendar.MONTH, amount);
        updateForYearMonth();
    }

    /*
     * event handler for user's click on a day
     */
    private void onMouseClick(MouseEvent evt)
    {
        // Only day labels carry this listener, so the cast of the source holds.
        JLabel dayCell  = (JLabel) evt.getSource();
        if (dayCell == null)
            return;

        // Blank cells, cleared by resetDayCell, do nothing and leave the popup open.
        if (StringUtils.isNotBlank(dayCell.getText()))
        {
            try {
                int day = Integer.parseInt(dayCell.getText());
                // All three fields are set before the next read, so the day is taken within
                // yearMonth's month and year. The clicked number always exists in that month,
                // because cells are numbered only up to its maximum day.
                selectedDate.set(Calendar.DAY_OF_MONTH, day);
                selectedDate.set(Calendar.MONTH, yearMonth.get(Calendar.MONTH));
                selectedDate.set(Calendar.YEAR, yearMonth.get(Calendar.YEAR));

            }   catch(Exception exep) {
            }

            // Hiding the popup fires DateSelectField's popupMenuWillBecomeInvisible, which copies
            // selectedDate into the text field.
            JPopupMenu popup    = (JPopupMenu)SwingUtilities.getAncestorOfClass(
                    JPopupMenu.class, this
            );
            if (popup != null)
                        popup.setVisible(false);
        }
    }
}
