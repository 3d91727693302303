/*
 * Drives the date widgets on the page and checks the month they show. Dates are built and read
 * through the deprecated Date fields, always on the first of the month. The helpers below look
 * inside the picker field, which each test except the first sets before using them.
 */
package esac.archive.pla.cl.gwidgets.client.date;

import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.datepicker.client.DateBox;

import esac.archive.pla.cl.gwidgets.client.Page;
import esac.archive.pla.cl.gwidgets.client.searchfield.DropdownList;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DateBoxWithIcon, ListBoxDatePicker and its month and year selector on the page.
 */
public class DatePickerTest extends Page {

  private ListBoxDatePicker picker;

  @SuppressWarnings("deprecation")
  private static Date date(int year, int month) {
    // The year is stored less 1900 and months count from 0, so date(2023, 0) is 1 January 2023.
    return new Date(year - 1900, month, 1);
  }

  @SuppressWarnings("deprecation")
  private String shownMonth() {
    Date month = picker.getCurrentMonth();
    // Gives a 1-based month with no padding, so March 2005 reads "2005-3".
    return (month.getYear() + 1900) + "-" + (month.getMonth() + 1);
  }

  private void press(String title) {
    click(find(picker, "[title='" + title + "']"));
  }

  private DropdownList years() {
    // The first such list under the picker is the year list; the month list sits in a later table
    // row, which is why the test finds it with "tr + tr".
    return find(picker, ".dropDownDatePicker");
  }

  /** The box starts at the given date, reports a set value, and its button opens the picker. */
  public void testDateBoxWithIcon() {
    DateBoxWithIcon box = attach(new DateBoxWithIcon(new ListBoxDatePicker(), date(2023, 0),
        new DateBox.DefaultFormat(DateTimeFormat.getFormat("yyyy-MM-dd"))));
    assertEquals("2023-01-01", box.getTextBox().getText());
    assertEquals(date(2023, 0), box.getValue());
    final List<Date> reported = new ArrayList<>();
    box.getDateBox().addValueChangeHandler(event -> reported.add(event.getValue()));
    // The handler was added only just above, so only this value is recorded.
    box.setValue(date(2024, 5));
    assertEquals("2024-06-01", box.getTextBox().getText());
    assertEquals(date(2024, 5), reported.get(0));
    assertEquals(date(2024, 5), box.getValue());
    click(find(box, ".gwt-PushButton"));
    assertTrue(box.getDateBox().isDatePickerShowing());
    assertNotNull(select(lastPopup().getElement(), ".dropDownDatePicker"));
    box.setEnabled(false);
    assertFalse(box.getTextBox().isEnabled());
  }

  /** Picking a month and then a year in the header lists moves the picker there. */
  public void testMonthAndYearLists() {
    picker = attach(new ListBoxDatePicker(2000, 2010, date(2005, 2)));
    DropdownList months = find(picker, "tr + tr .dropDownDatePicker");
    assertEquals("March", months.getSelectedName());
    assertEquals("2005", years().getSelectedValue());
    // The range 2000 to 2010 inclusive gives 11 years.
    assertEquals(11, years().getItemCount());
    pickRow(months, 6);
    assertEquals("2005-7", shownMonth());
    // Row 6 of the month list was July; row 8 of a year list starting at 2000 is 2008, and the
    // month stays July.
    pickRow(years(), 8);
    assertEquals("2008-7", shownMonth());
    assertEquals("July", months.getSelectedName());
  }

  /** The four buttons move a month or a year, and never out of startYear..endYear. */
  public void testButtonsStayInTheYearRange() {
    picker = attach(new ListBoxDatePicker(2000, 2010, date(2005, 2)));
    press("Next month");
    assertEquals("2005-4", shownMonth());
    assertEquals("2005", years().getSelectedValue());
    press("Previous month");
    press("Next year");
    assertEquals("2006-3", shownMonth());
    press("Previous year");
    press("Previous year");
    assertEquals("2004-3", shownMonth());
    picker.setCurrentMonth(date(2010, 11));
    // December 2010 is the last month of the range, so the move is refused and the month stays.
    press("Next month");
    assertEquals("2010-12", shownMonth());
    picker.setCurrentMonth(date(2000, 5));
    press("Previous year");
    assertEquals("2000-6", shownMonth());
  }

  /** setStartYear and setEndYear refill the year list. */
  public void testYearListFollowsTheRange() {
    picker = attach(new ListBoxDatePicker(2000, 2010));
    picker.setStartYear(2003);
    // The range 2003 to 2010 leaves 8 years.
    assertEquals(8, years().getItemCount());
    assertFalse(years().containsValue("2002"));
    picker.setEndYear(2004);
    assertEquals(2, years().getItemCount());
    assertTrue(years().containsValue("2003"));
  }
}
