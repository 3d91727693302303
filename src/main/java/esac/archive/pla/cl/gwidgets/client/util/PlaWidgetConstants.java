/*
 * Shared widget constants: a year offset of 1900, a full month-name date format, a base name for
 * date pickers, and the option labels All, None and Multiple.
 */
package esac.archive.pla.cl.gwidgets.client.util;

import com.google.gwt.i18n.client.DateTimeFormat;

public class PlaWidgetConstants {
	public static final int MAGIC_YEAR_CONSTANT = 1900;
	public static final DateTimeFormat SEARCH_DATE_FORM_PANEL_MONTH_COMPLETE_FORMAT = DateTimeFormat.getFormat("MMMM");
	public static final String DATE_PICKER_BASE_NAME = "datePicker";
	
	public static final String ALL_OPTION = "All";
	public static final String NONE_OPTION = "None";
	public static final String MULTIPLE_OPTION = "Multiple";
	
}
