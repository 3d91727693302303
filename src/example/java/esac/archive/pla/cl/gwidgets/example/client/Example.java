/*
 * Builds a demo page that puts each widget of the library into one row of a two-column table, with
 * the name on the left and the widget on the right. A single label sits under the table. Every
 * widget gets a handler that passes its name and current value to show, which overwrites that
 * label, so the label only holds the last report.
 */
package esac.archive.pla.cl.gwidgets.example.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.Widget;
import com.google.gwt.user.datepicker.client.DateBox;

import esac.archive.pla.cl.gwidgets.client.client.help.HelpLabel;
import esac.archive.pla.cl.gwidgets.client.date.DateBoxWithIcon;
import esac.archive.pla.cl.gwidgets.client.date.ListBoxDatePicker;
import esac.archive.pla.cl.gwidgets.client.info.MessageDialog;
import esac.archive.pla.cl.gwidgets.client.info.MessageDialogCallback;
import esac.archive.pla.cl.gwidgets.client.info.StatusInfoPanel;
import esac.archive.pla.cl.gwidgets.client.list.PlaListBox;
import esac.archive.pla.cl.gwidgets.client.searchfield.DropdownList;
import esac.archive.pla.cl.gwidgets.client.searchfield.MultiDropdownList;
import esac.archive.pla.cl.gwidgets.client.sliderbar.RangeSliderBar;

import java.util.Arrays;

/**
 * Puts every widget of the library on the page; the label at the bottom shows what the last
 * widget reported.
 */
public class Example implements EntryPoint {

  /**
   * Every handler writes here through show; its element gets the id "report" before it goes on the
   * page.
   */
  private final Label report = new Label("Use a widget.");
  private final FlexTable page = new FlexTable();

  /**
   * Builds the page.
   */
  public void onModuleLoad() {
    new StatusInfoPanel("The example page is loaded.").centerAtTopAndShow();

    add("HelpLabel", new HelpLabel("Exposure time", "Click for help",
        "<b>Exposure time</b> is given in seconds."));

    // The "yyyy-MM-dd" format turns a picked 1 June 2024 into "2024-06-01", the text the handler
    // below reports.
    final DateBoxWithIcon date = new DateBoxWithIcon(new ListBoxDatePicker(), null,
        new DateBox.DefaultFormat(DateTimeFormat.getFormat("yyyy-MM-dd")));
    date.getDateBox().addValueChangeHandler(event -> show("DateBoxWithIcon", date.getTextBox().getText()));
    add("DateBoxWithIcon", date);

    final MessageDialog dialog = new MessageDialog("300px", "100px", true);
    Anchor open = new Anchor("Open the message dialog");
    // Any reason other than OK is reported as CANCEL.
    open.addClickHandler(event -> dialog.setMessageAndShow("<b>Save</b> the search?",
        reason -> show("MessageDialog", reason == MessageDialogCallback.OK ? "OK" : "CANCEL")));
    add("MessageDialog", open);

    final PlaListBox listBox = new PlaListBox();
    for (String planet : Arrays.asList("Mercury", "Venus", "Earth", "Mars")) {
      // The value is the lower-case name, so picking "Earth" reports "earth", not the shown text.
      listBox.addItem(planet, planet.toLowerCase());
    }
    listBox.addChangeHandler(event -> show("PlaListBox", listBox.getValue(listBox.getSelectedIndex())));
    add("PlaListBox", listBox);

    final DropdownList dropdown = new DropdownList(150);
    // Names and values are parallel lists of equal length, so picking "High" reports "3".
    dropdown.setModel(Arrays.asList("Low", "Medium", "High"), Arrays.asList("1", "2", "3"));
    dropdown.addChangeHandler(event -> show("DropdownList", dropdown.getValue()));
    add("DropdownList", dropdown);

    final MultiDropdownList multi = new MultiDropdownList();
    multi.setWidgetWidth("150px");
    multi.setModel(Arrays.asList("All", "None", "Red", "Green", "Blue"));
    multi.addChangeHandler(event -> show("MultiDropdownList", String.valueOf(multi.getValue())));
    add("MultiDropdownList", multi);

    final RangeSliderBar range = new RangeSliderBar(2000, 2010, "year", true);
    // One handler serves both ends and reads both values each time, so moving either slider
    // reports the whole range, such as "2000.0 to 2010.0".
    ValueChangeHandler<Double> rangeReport = event -> show("RangeSliderBar",
        range.getStartSliderBar().getValue() + " to " + range.getStopSliderBar().getValue());
    // The handler goes on each end's inner incubator slider, which fires Double value changes.
    range.getStartSliderBar().getSliderBar().addValueChangeHandler(rangeReport);
    range.getStopSliderBar().getSliderBar().addValueChangeHandler(rangeReport);
    add("RangeSliderBar", range);

    report.getElement().setId("report");
    // The table goes on first, so the report label sits below it.
    RootPanel.get().add(page);
    RootPanel.get().add(report);
  }

  private void add(String name, Widget widget) {
    // This is the next free row, so rows follow the order of the add calls and the first call
    // fills row 0.
    int row = page.getRowCount();
    page.setText(row, 0, name);
    page.setWidget(row, 1, widget);
  }

  private void show(String name, String value) {
    report.setText(name + ": " + value);
  }
}
