/*
 * Replaces the date picker's month header with a two-row grid: the top row steps or picks the
 * year, the bottom row steps or picks the month and holds two day buttons. All month and year
 * changes go through addMonths, which checks the year bounds, shifts the shared calendar model and
 * calls refreshAll, which brings the list boxes back in line with the model through refresh. setup
 * must run before refresh or the handlers, because it creates both lists. setStartYear and
 * setEndYear rebuild the year list in place without touching the model.
 */
package esac.archive.pla.cl.gwidgets.client.date;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.datepicker.client.CalendarUtil;
import com.google.gwt.user.datepicker.client.MonthSelector;

import esac.archive.pla.cl.gwidgets.client.searchfield.DropdownList;
import esac.archive.pla.cl.gwidgets.client.util.PlaWidgetConstants;

import java.util.Date;

/**
 * MonthSelector which replaces the text header in the dates
 * matrix with two list boxes to allow the user to pick the year
 * and the month.
 */
public class ListBoxMonthAndYearSelector extends MonthSelector {

    
    /**
     * Pattern for a four-digit year.
     */
    public static DateTimeFormat DATE_FORMAT_YEAR = DateTimeFormat.getFormat("yyyy");

    /**
     * Inclusive bounds for both the year list and navigation; with 1980 and 2080 the list holds
     * 101 entries.
     */
    private int startYear, endYear;

    private PushButton backwards, forwards, backwardsYear, forwardsYear, backwardsDay, forwardsDay;

    private DropdownList monthList, yearList;

    private Grid grid;

    // Different positions for buttons UI
    private final int previousYearColumn = 0;
    /**
     * Column indices into the 2 x 5 grid: the year row uses columns 0, 2 and 4, and the month row
     * uses all five.
     */
    private final int yearColumn = 2;
    private final int nextYearColumn = 4;
    private final int previousMonthColumn = 0;
    private final int previousDayColumn = 1;
    private final int monthColumn = 2;
    private final int nextDayColumn = 3;
    private final int nextMonthColumn = 4;

    /**
     * Constructor.
     *
     * @param inputStartYear Initial year.
     * @param inputEndYear Final year.
     */
    public ListBoxMonthAndYearSelector(int inputStartYear, int inputEndYear) {

        // Only checked when Java assertions are enabled; otherwise an inverted range produces an
        // empty year list.
        assert inputEndYear >= inputStartYear : "End year must be greater than or equals to start year";

        this.startYear = inputStartYear;
        this.endYear = inputEndYear;
    }

    /**
     * Sets start year.
     *
     * @param inputStartYear Initial year.
     */
    public final void setStartYear(int inputStartYear) {
        // The list is rebuilt at once, so the new bound shows even after setup has run.
        this.startYear = inputStartYear;
        setupYearList();
    }

    /**
     * Sets end year.
     *
     * @param inputFinalYear Final year.
     */
    public final void setEndYear(int inputFinalYear) {
        this.endYear = inputFinalYear;
        setupYearList();
    }

    /**
     * Add the specified number of months to the currently-viewed month.
     *
     * @param numMonths
     */
    protected final void addMonths(int numMonths) {
        // Do not allow the user to view months before or after the min or max.
        Date resultDate = CalendarUtil.copyDate(getModel().getCurrentMonth());
        // Works on a copy so the model changes only if the bounds check passes.
        CalendarUtil.addMonthsToDate(resultDate, numMonths);
        // The model's year plus MAGIC_YEAR_CONSTANT is compared with the list years; the same sum
        // is used in refresh and in the year handler, so all three must agree.
        if ((resultDate.getYear() + PlaWidgetConstants.MAGIC_YEAR_CONSTANT) < this.startYear ||
                (resultDate.getYear() + PlaWidgetConstants.MAGIC_YEAR_CONSTANT) > this.endYear) {
            // Out-of-range moves are dropped silently, leaving the model and the lists as they
            // were.
            return;
        }
        // Shifts by the same count that was checked, then refreshAll redraws the calendar and
        // calls refresh.
        getModel().shiftCurrentMonth(numMonths);
        refreshAll();
    }

    /**
     * Day navigation; currently only logs the requested shift.
     *
     * @param numDays
     */
    private void addDays(int numDays) {
        GWT.log("add '"+numDays +"' days.");
    }

    /**
     * Update the visible values of the list boxes.
     */
    protected final void refresh() {
        // update the visible list
        int selectedMonth = getModel().getCurrentMonth().getMonth();
        // Month items are added in order 0 to 11, so the model's month doubles as the list index.
        if (this.monthList.getSelectedIndex() == -1 || this.monthList.getSelectedIndex()!=selectedMonth) {
            this.monthList.setSelectedIndex(selectedMonth);
        }

        // Gives the same year as the list item text, so a plain string comparison works.
        int adjustedSelectedYear = getModel().getCurrentMonth().getYear() + PlaWidgetConstants.MAGIC_YEAR_CONSTANT;
        if (this.yearList.getSelectedIndex() == -1 || !this.yearList
                .getSelectedValue()
                .equalsIgnoreCase(String.valueOf(adjustedSelectedYear))) {
            // Years are listed in ascending order from startYear, so the offset is the index: with
            // startYear 1980, 2013 maps to index 33.
            int selectedYearIndex = adjustedSelectedYear - this.startYear;
            // A year past endYear leaves the previous selection in place.
            if (selectedYearIndex < this.yearList.getItemCount()) {
               this.yearList.setSelectedIndex(selectedYearIndex);
            }
        }

    }

    /**
     * Sets up the view or layout.
     */
    protected final void setup() {
        // Set up the list boxes
        setupMonthList();
        // Both lists must exist before they are placed in the grid below.
        setupYearList();

        // Set up the buttons
        backwards = new PushButton();
        // Month buttons move one month; year buttons move twelve. All of them go through
        // addMonths, so the year bounds apply to each.
        backwards.getUpFace().setHTML("&laquo;");
        backwards.setStyleName("datePickerPreviousButton");
        backwards.setTitle("Previous month");
        backwards.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                addMonths(-1);
            }
        });
        forwards = new PushButton();
        forwards.getUpFace().setHTML("&raquo;");
        forwards.setStyleName("datePickerNextButton");
        forwards.setTitle("Next month");
        forwards.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                addMonths(1);
            }
        });

        backwardsYear = new PushButton();
        backwardsYear.getUpFace().setHTML("&lsaquo;");
        backwardsYear.setStyleName("datePickerPreviousButton");
        backwardsYear.setTitle("Previous year");
        backwardsYear.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                addMonths(-12);
            }
        });
        forwardsYear = new PushButton();
        forwardsYear.getUpFace().setHTML("&rsaquo;");
        forwardsYear.setStyleName("datePickerNextButton");
        forwardsYear.setTitle("Next year");
        forwardsYear.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                addMonths(12);
            }
        });

        // The day buttons call addDays with -1 and +1, which does not change the model.
        backwardsDay = new PushButton();
        backwardsDay.getUpFace().setHTML("&lsaquo;");
        backwardsDay.setStyleName("datePickerPreviousButton");
        backwardsDay.setTitle("Previous Day");
        backwardsDay.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                addDays(-1);
            }
        });
        forwardsDay = new PushButton();
        forwardsDay.getUpFace().setHTML("&rsaquo;");
        forwardsDay.setStyleName("datePickerNextButton");
        forwardsDay.setTitle("Next Day");
        forwardsDay.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                addDays(1);
            }
        });


        // Set up the grid
        grid = new Grid(2, 5);
        // Row 0 holds year navigation and row 1 holds month and day navigation.
        grid.setStyleName("datePickerMonthSelector");
        grid.setWidget(0, this.previousYearColumn, backwardsYear);
        grid.setWidget(0, this.yearColumn, yearList);
        grid.setWidget(0, this.nextYearColumn, forwardsYear);

        grid.setWidget(1, this.previousMonthColumn, backwards);
        grid.setWidget(1, this.previousDayColumn, backwardsDay);
        grid.setWidget(1, this.monthColumn, monthList);
        grid.setWidget(1, this.nextDayColumn, forwardsDay);
        grid.setWidget(1, this.nextMonthColumn, forwards);

        // Centring and the 100% widths keep each list in the middle column and squeeze the button
        // columns to their content.
        HTMLTable.CellFormatter formatter = grid.getCellFormatter();
        formatter.setHorizontalAlignment(0, this.yearColumn, HasHorizontalAlignment.ALIGN_CENTER);

        formatter.setHorizontalAlignment(1, this.monthColumn, HasHorizontalAlignment.ALIGN_CENTER);
        
        // Bare numbers with no unit give the button columns minimal widths next to the full-width
        // list column.
        formatter.setWidth(0, this.previousYearColumn, "2");
        formatter.setWidth(0, this.yearColumn, "100%");
        formatter.setWidth(0, this.nextYearColumn, "2");

        // Row 1 has buttons on both sides of the month list, so four narrow columns surround it.
        formatter.setWidth(1, this.previousMonthColumn, "1");
        formatter.setWidth(1, this.previousDayColumn, "1");
        formatter.setWidth(1, this.monthColumn, "100%");
        formatter.setWidth(1, this.nextDayColumn, "1");
        formatter.setWidth(1, this.nextMonthColumn, "1");

        // Finalize
        initWidget(grid);
    }

    /**
     * Initializes month list on the selector.
     */
    private void setupMonthList(){
        // Built fresh on every setup call, unlike the year list, which is reused when it already
        // exists.
        this.monthList = new DropdownList();
        monthList.setStylePrimaryName("dropDownDatePicker");
        for (int i = 0; i < 12; i++) {
            // Only the month is used for its name; day 1 avoids rollover, since a late day such as
            // 31 would push February into March.
            Date monthDate = new Date(1, i, 1);
            // The stored value is the month index as a string, matching the model's month for the
            // check in the change handler.
            monthList.addItem(PlaWidgetConstants.SEARCH_DATE_FORM_PANEL_MONTH_COMPLETE_FORMAT.format(monthDate), String.valueOf(i));
        }

        monthList.addChangeHandler(new ChangeHandler() {
           public void onChange(ChangeEvent event) {
                DropdownList currentDropdownList =  (DropdownList) event.getSource();
                int currentMonth = getModel().getCurrentMonth().getMonth();
                // Skips the case where the selection already equals the model month, which would
                // shift by zero.
                if(currentDropdownList.getSelectedIndex() == -1 ||
                        !monthList.getSelectedValue().equalsIgnoreCase(String.valueOf(currentMonth))) {
                    // Relative shift within the current year: from March (2) to July (6) gives
                    // addMonths(4).
                    int shift =(currentDropdownList.getSelectedIndex() - currentMonth);
                    addMonths(shift);
                }
           }
        });
    }

    /**
     * Initializes year list on the selector.
     */
    private void createYearList() {
        // Created once and kept; later range changes only clear and refill it.
        this.yearList = new DropdownList();
        yearList.setStylePrimaryName("dropDownDatePicker");
        yearList.addChangeHandler(new ChangeHandler() {
            public void onChange(ChangeEvent event) {
                DropdownList currentDropdownList =  (DropdownList) event.getSource();
                
                // The selected year text is compared with the model's adjusted year, the same sum
                // used in refresh.
                if(yearList.getSelectedIndex() == -1 ||
                        !yearList.getSelectedValue().equalsIgnoreCase(String.valueOf(getModel().getCurrentMonth().getYear() + PlaWidgetConstants.MAGIC_YEAR_CONSTANT))) {
                    int yearSelected = Integer.parseInt(currentDropdownList.getSelectedValue());
                    // A whole-year move keeps the month: from 2010 to 2013 gives 3, so
                    // addMonths(36).
                    int diffInYears = (yearSelected -PlaWidgetConstants.MAGIC_YEAR_CONSTANT -getModel().getCurrentMonth().getYear());
                    addMonths(diffInYears*12);
                }
            }
        });
    }


    /**
     * Initializes year list on the selector.
     */
    private void setupYearList() {
        // The first call comes from setup or from an early setStartYear or setEndYear; every later
        // call reuses the same list, so its single change handler stays attached.
        if (this.yearList == null) {
            createYearList();
        }
        else {
            this.yearList.clear();
        }

        // Text and value are both the year string, so refresh and the change handler can read
        // either one.
        for (int year = this.startYear; year <= this.endYear; year++) {
            yearList.addItem(String.valueOf(year), String.valueOf(year));
        }
    }
}
