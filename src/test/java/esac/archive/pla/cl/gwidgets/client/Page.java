package esac.archive.pla.cl.gwidgets.client;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

/**
 * Base of the library's GWT tests: the widgets are put on the page and driven as a user drives
 * them, by events fired on their elements.
 */
public abstract class Page extends GWTTestCase {

  @Override
  public String getModuleName() {
    return "esac.archive.pla.cl.gwidgets.GWidgets";
  }

  @Override
  protected void gwtTearDown() {
    RootPanel.get().clear();
  }

  /** Puts the widget on the page and returns it. */
  protected static <W extends Widget> W attach(W widget) {
    RootPanel.get().add(widget);
    return widget;
  }

  /** A click at the given window position, fired on the widget's handlers. */
  protected static void click(Widget widget, int clientX, int clientY) {
    fire(Document.get().createClickEvent(0, 0, 0, clientX, clientY, false, false, false, false), widget);
  }

  /** A click on the widget's handlers. */
  protected static void click(Widget widget) {
    click(widget, 0, 0);
  }

  /** A click dispatched on the element itself, as the browser does. */
  protected static void dispatchClick(Element element) {
    element.dispatchEvent(Document.get().createClickEvent(0, 0, 0, 0, 0, false, false, false, false));
  }

  /** The native change event that a text box or list fires after a user's edit. */
  protected static void change(Widget widget) {
    fire(Document.get().createChangeEvent(), widget);
  }

  /** Fires the event on the widget's handlers. */
  protected static void fire(NativeEvent event, Widget widget) {
    DomEvent.fireNativeEvent(event, widget);
  }

  /** The attached widget whose element is the first match of the CSS selector under root. */
  @SuppressWarnings("unchecked")
  protected static <W extends Widget> W find(Widget root, String selector) {
    return (W) Event.getEventListener(select(root.getElement(), selector).cast());
  }

  /** The first element under root that matches the CSS selector. */
  protected static native Element select(Element root, String selector) /*-{
    return root.querySelector(selector);
  }-*/;

  /** Opens the drop-down with its arrow button and clicks the row at the index. */
  protected static void pickRow(Widget dropdown, int row) {
    click(find(dropdown, ".pla-gwt-DropdownList-PushButton"));
    VerticalPanel rows = (VerticalPanel) ((ScrollPanel) lastPopup().getWidget()).getWidget();
    click(rows.getWidget(row));
  }

  /** The popup shown last on the page. */
  protected static PopupPanel lastPopup() {
    RootPanel root = RootPanel.get();
    return (PopupPanel) root.getWidget(root.getWidgetCount() - 1);
  }
}
