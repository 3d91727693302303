package esac.archive.pla.cl.gwidgets.client.date;

import com.google.gwt.user.datepicker.client.CalendarModel;
import com.google.gwt.user.datepicker.client.DatePicker;
import com.google.gwt.user.datepicker.client.DefaultCalendarView;

import java.util.Date;

/**
 * DatePicker which contains a MonthSelector to render as ListBox.
 *
 */
public class ListBoxDatePicker extends DatePicker {    

    /**
     * Constructor with default values.
     * Default range for the dropdown list is from 1980 to 2080.
     */
    public ListBoxDatePicker() {
        // Both ends are inclusive, which gives 101 years in the list.
        this(1980, 2080);
    }

      /**
     * Constructor.
     *
     * @param startYear Initial year.
     * @param endYear Final year.
     */
    public ListBoxDatePicker(int startYear, int endYear) {
        // The year selector takes the month-selector slot. setStartYear and setEndYear cast
        // getMonthSelector() back to it, and they depend on that.
        super(new ListBoxMonthAndYearSelector(startYear, endYear), new DefaultCalendarView(), new CalendarModel());
    }


    /**
     * Constructor.
     *
     * @param startYear Initial year.
     * @param endYear Final year.
     * @param defaultDate Default date.
     */
    public ListBoxDatePicker(int startYear, int endYear, Date defaultDate) {
        this(startYear, endYear);
        // Sets the displayed month only, not the selected value.
        setCurrentMonth(defaultDate);
    }

    /**
     * Sets start year.
     *
     * @param startYear Initial year.
     */
    public final void setStartYear(int startYear) {
        ((ListBoxMonthAndYearSelector) getMonthSelector()).setStartYear(startYear);
    }

    /**
     * Sets end year.
     *
     * @param endYear End year.
     */
    public final void setEndYear(int endYear) {
        ((ListBoxMonthAndYearSelector) getMonthSelector()).setEndYear(endYear);
    }
}
