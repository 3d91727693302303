package esac.archive.pla.cl.gwidgets.client.info;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.UIObject;

import esac.archive.pla.cl.gwidgets.client.Page;

import java.util.ArrayList;
import java.util.List;

/**
 * MessageDialog and StatusInfoPanel on the page.
 */
public class InfoTest extends Page {

  private final List<Integer> reasons = new ArrayList<>();
  private final List<Boolean> showingAtCallback = new ArrayList<>();
  private MessageDialog dialog;

  private void show(String message, boolean withCallback) {
    dialog = new MessageDialog("300px", "100px", true);
    dialog.setMessageAndShow(message, !withCallback ? null : reason -> {
      reasons.add(reason);
      showingAtCallback.add(dialog.isShowing());
    });
  }

  private Anchor ok() {
    return find(dialog, "td + td > a");
  }

  private Anchor cancel() {
    return find(dialog, "a");
  }

  private void key(int keyCode) {
    fire(Document.get().createKeyCodeEvent("keypress", false, false, false, false, keyCode), ok());
  }

  /** The HTML message shows; OK hides the dialog and then reports OK. */
  public void testOkHidesThenReports() {
    show("<b>Saved</b>", true);
    assertTrue(dialog.isShowing());
    assertEquals("Saved", select(dialog.getElement(), "b").getInnerText());
    click(ok());
    assertFalse(dialog.isShowing());
    assertEquals(MessageDialogCallback.OK, (int) reasons.get(0));
    assertFalse(showingAtCallback.get(0));
  }

  /** Cancel reports CANCEL; with no callback the anchors only hide the dialog. */
  public void testCancelAndNoCallback() {
    show("Leave?", true);
    click(cancel());
    assertFalse(dialog.isShowing());
    assertEquals(MessageDialogCallback.CANCEL, (int) reasons.get(0));
    show("Leave?", false);
    click(ok());
    assertFalse(dialog.isShowing());
    assertEquals(1, reasons.size());
  }

  /** Enter and Space on OK act as OK; other keys do nothing. */
  public void testKeysOnOk() {
    show("Go", true);
    key('a');
    assertTrue(dialog.isShowing());
    assertTrue(reasons.isEmpty());
    key(13);
    assertFalse(dialog.isShowing());
    show("Go", true);
    key(32);
    assertFalse(dialog.isShowing());
    assertEquals(2, reasons.size());
  }

  /** A press outside the dialog hides it without a callback. */
  public void testOutsideClickHidesSilently() {
    show("Go", true);
    Document.get().getBody().dispatchEvent(Document.get().createMouseDownEvent(
        0, 0, 0, 1, 1, false, false, false, false, 1));
    assertFalse(dialog.isShowing());
    assertTrue(reasons.isEmpty());
  }

  /** The status panel shows at the top with its text, and the loading icon can be hidden. */
  public void testStatusInfoPanel() {
    StatusInfoPanel panel = new StatusInfoPanel("Loading");
    panel.centerAtTopAndShow();
    assertTrue(panel.isShowing());
    assertEquals(0, panel.getPopupTop());
    panel.setStatusInfo("Done");
    assertEquals("Done", select(panel.getElement(), ".statusPopupPanelText").getInnerText());
    Element icon = select(panel.getElement(), "img");
    assertTrue(UIObject.isVisible(icon));
    panel.showLoading(false);
    assertFalse(UIObject.isVisible(icon));
  }
}
