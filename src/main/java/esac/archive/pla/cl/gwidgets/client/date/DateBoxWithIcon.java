package esac.archive.pla.cl.gwidgets.client.date;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.datepicker.client.DateBox;
import com.google.gwt.user.datepicker.client.DatePicker;

import java.util.Date;

/**
 * Wrapper which contains a pushbutton, date box with a calendar icon.
 *
 */
public class DateBoxWithIcon extends Composite {

    private final Resources resources = GWT.create(Resources.class);

     /**
      * ClientBundle providing the calendar icon image.
      */
    public interface Resources extends ClientBundle {

        /**
         * flipRtl mirrors the icon in right-to-left locales.
         */
        @Source("calendar-icon.png")
        @ImageResource.ImageOptions(flipRtl = true)
        ImageResource calendarIcon();
    }
    private final DateBox dateBox;
    private PushButton calendarButton;

    /**
     * Constructor.
     *
     * @param datePicker Date picker.
     * @param date Date.
     * @param format Date format.
     */
    public DateBoxWithIcon(DatePicker datePicker, Date date, DateBox.Format format) {
        /**
         * Creating a DateBox for some starting date,  based on the format to enter and display the dates.
         */
        dateBox = new DateBox(datePicker, date, format);
        // Runs after dateBox is assigned, because the panel adds it. initWidget may be called only
        // once.
        initView();
        // Shows the starting date; the box already holds it, so no value-change event fires.
        setValue(date);
    }

    private void initView() {
        calendarButton = new PushButton(new Image(resources.calendarIcon()));
        calendarButton.addClickHandler(new ClickHandler() {

            public void onClick(ClickEvent event) {
                // Opens the same picker popup as clicking the text box does.
                dateBox.showDatePicker();
            }
        });
        HorizontalPanel panel = new HorizontalPanel();
        panel.setSpacing(0);
        panel.add(dateBox);
        panel.add(calendarButton);
        initWidget(panel);
    }

    /**
     * Gets date picker.
     *
     * @return DateBox.
     */
    public DateBox getDateBox() {
        return dateBox;
    }

    /**
     * Gets text box.
     *
     * @return TextBox.
     */
    public TextBox getTextBox() {
        return dateBox.getTextBox();
    }

    /**
     * Gets value.
     *
     * @return Date.
     */
    public Date getValue() {
        return dateBox.getValue();
    }

    /**
     * Set enabled component.
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        dateBox.setEnabled(enabled);
    }

    /**
     * Set date.
     *
     * @param date Date.
     */
    public void setValue(Date date) {
        // true fires a ValueChangeEvent, so listeners hear about programmatic changes too.
        dateBox.setValue(date, true);
    }
}
