package esac.archive.pla.cl.gwidgets.client.client.help;

import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.ScrollPanel;

/**
 * HTML Label(with style) wrapper which contains a help popup window.
 *
 */
public class HelpLabel extends Label {

    private static final String HELP_LABEL_STYLE = "pla-label-help";
    private static final String HELP_BOLD_LABEL_STYLE = "pla-bold-label-help";
    private static final String HELP_HOVER_LABEL_STYLE = "pla-label-help-hover";
    private static final String HELP_POPUP_STYLE = "pla-advanced-help";
    private static final String HELP_POPUP_WIDTH = "300px";
    private static final String HELP_POPUP_HEIGHT = "200px";

    private final String onHoverText;
    private final String popUpText;
    private Boolean boldStyle = false;

    private String widthPopup;
    private String heightPopup;

    /**
     * Constructor.
     *
     * @param labelText Label
     * @param inputOnHoverText Text to be shown in HTML Title
     * @param inputPopUpText Help text to be shown in HTML Popup panel
     * @param inputBoldStyle Css class to apply to component. If set true the class is set to HELP_BOLD_LABEL_STYLE.
     * @param inputWidthPopup Width of the popup
     * @param inputHeightPopup Height of the popup
     */
    public HelpLabel(String labelText, String inputOnHoverText, String inputPopUpText, 
        Boolean inputBoldStyle, String inputWidthPopup, String inputHeightPopup) {
        super(labelText);

        onHoverText = inputOnHoverText;
        popUpText = inputPopUpText;
        boldStyle = inputBoldStyle;
        widthPopup = inputWidthPopup;
        heightPopup = inputHeightPopup;
        // initView builds a new popup and adds handlers on each call, so it runs once per label
        // here.
        initView();
    }

    /**
    * Constructor. Usage of default values of width and height of the popup.
    *
    * @param labelText Label
    * @param inputOnHoverText Text to be shown in HTML Title
    * @param inputPopUpText Help text to be shown in HTML Popup panel
    * @param inputBoldStyle Css class to apply to component. If set true the class is set to HELP_BOLD_LABEL_STYLE.
    */
    public HelpLabel(String labelText, String inputOnHoverText, String inputPopUpText, Boolean inputBoldStyle) {
        this(labelText, inputOnHoverText, inputPopUpText, inputBoldStyle, HELP_POPUP_WIDTH, HELP_POPUP_HEIGHT);
    }

    /**
     * Constructor. Usage of default values of width and height of the popup.
     * Bold style to false.
     *
     * @param labelText Label
     * @param inputOnHoverText Text to be shown in HTML Title
     * @param inputPopUpText Help text to be shown in HTML Popup panel
     */
    public HelpLabel(String labelText, String inputOnHoverText, String inputPopUpText) {
        this(labelText, inputOnHoverText, inputPopUpText, false);
    }

    private String getWidthPopup() {
    	return widthPopup;
    }

    private String getHeightPopup() {
    	return heightPopup;
    }

    /**
     * Constructor. Usage of default values of width and height of the popup.
     * Bold style set to false.
     *
     * @param labelText Label
     * @param inputPopUpText Help text to be shown in HTML Popup panel
     */
    public HelpLabel(String labelText, String inputPopUpText) {
        // With no separate hover text, the label text is reused as the tooltip.
        this(labelText, labelText, inputPopUpText);
    }

    /**
     * Initialises view.
     */
    public final void initView() {
        removeStyleName("gwt-Label");
        // boldStyle is unboxed here, so a null inputBoldStyle throws a NullPointerException.
        // setStyleName replaces every class, so only the help style is left.
        setStyleName(boldStyle ? HELP_BOLD_LABEL_STYLE : HELP_LABEL_STYLE);
        // The hover text is the browser tooltip.
        setTitle(onHoverText);
        /**
         * Set up advanced help panel.
         */
        final PopupPanel helpPopup = new PopupPanel(true);
        ScrollPanel advancedHelpContainer = new ScrollPanel();
        // popUpText is parsed as HTML, so markup in it is rendered and not shown as text.
        advancedHelpContainer.setWidget(new HTML(popUpText));
        helpPopup.setWidget(advancedHelpContainer);
        helpPopup.setSize(getWidthPopup(), getHeightPopup());
        helpPopup.setStyleName(HELP_POPUP_STYLE);
        this.addMouseOverHandler(new MouseOverHandler() {

            public void onMouseOver(MouseOverEvent event) {
                addStyleName(HELP_HOVER_LABEL_STYLE);
            }
        });
        this.addMouseOutHandler(new MouseOutHandler() {

            public void onMouseOut(MouseOutEvent event) {
                removeStyleName(HELP_HOVER_LABEL_STYLE);
            }
        });
        this.addClickHandler(createClickHandler(helpPopup));
    }

    /**
     * Creates a ClickHandler and showing a PopUp Panel with help text.
     *
     * @param helpPopup
     * @return Onclick handler
     */
    private ClickHandler createClickHandler(final PopupPanel helpPopup) {
        return new ClickHandler() {

            public void onClick(final ClickEvent event) {
                // The popup is measured before this callback runs, so offsetWidth and offsetHeight
                // are its rendered size, set by the popup size or the CSS.
                helpPopup.setPopupPositionAndShow(new PopupPanel.PositionCallback() {

                    public void setPosition(int offsetWidth, int offsetHeight) {
                        // Space left to the right of and below the popup if it opened at the click
                        // point; a negative value means it would overflow. Example: window 1000px
                        // wide, popup 300px, click at x=750 gives restRight = -50.
                        int restRight = Window.getClientWidth() - (offsetWidth + event.getClientX());
                        int restBottom = Window.getClientHeight() - (offsetHeight + event.getClientY());
                        int leftPopupPosition = event.getClientX();
                        int topPopupPosition = event.getClientY();
                        // With fewer than 10px below, the popup opens above the click with a 20px
                        // gap; otherwise it opens 50px below the click.
                        if (restBottom < 10) {
                            topPopupPosition = event.getClientY() - 20 - offsetHeight;
                        } else {
                            topPopupPosition = event.getClientY() + 50;
                        }
                        // Same rule horizontally. In the example above, left = 750 - 20 - 300 =
                        // 430, so the popup ends left of the pointer.
                        if (restRight < 10) {
                            leftPopupPosition = event.getClientX() - 20 - offsetWidth;
                        } else {
                            leftPopupPosition = event.getClientX();
                        }
                        helpPopup.setPopupPosition(leftPopupPosition, topPopupPosition);
                        helpPopup.show();
                    }
                });
            }
        };
    }
}
