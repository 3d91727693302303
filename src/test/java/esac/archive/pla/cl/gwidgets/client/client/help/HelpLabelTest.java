package esac.archive.pla.cl.gwidgets.client.client.help;

import com.google.gwt.dom.client.Document;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.PopupPanel;

import esac.archive.pla.cl.gwidgets.client.Page;

/**
 * HelpLabel on the page.
 */
public class HelpLabelTest extends Page {

  private static HelpLabel attachLabel() {
    return attach(new HelpLabel("Mass", "Mass in kg", "<b>Mass</b> of the body"));
  }

  /** The hover text is the tooltip, the hover style comes and goes, a click opens the help. */
  public void testHoverAndClick() {
    HelpLabel label = attachLabel();
    assertEquals("Mass in kg", label.getTitle());
    fire(Document.get().createMouseOverEvent(0, 0, 0, 5, 5, false, false, false, false, 0, null), label);
    assertTrue(label.getElement().hasClassName("pla-label-help-hover"));
    fire(Document.get().createMouseOutEvent(0, 0, 0, 5, 5, false, false, false, false, 0, null), label);
    assertFalse(label.getElement().hasClassName("pla-label-help-hover"));
    click(label, 10, 10);
    PopupPanel popup = lastPopup();
    assertTrue(popup.isShowing());
    assertEquals("Mass", select(popup.getElement(), "b").getInnerText());
    assertEquals(10, popup.getPopupLeft());
    assertEquals(60, popup.getPopupTop());
  }

  /** Near the right and bottom edges the help opens left of and above the click. */
  public void testFlipsNearTheEdges() {
    HelpLabel label = attachLabel();
    int x = Window.getClientWidth() - 5;
    int y = Window.getClientHeight() - 5;
    click(label, x, y);
    PopupPanel popup = lastPopup();
    assertTrue(popup.getPopupLeft() <= x - 20);
    assertTrue(popup.getPopupTop() <= y - 20);
  }
}
