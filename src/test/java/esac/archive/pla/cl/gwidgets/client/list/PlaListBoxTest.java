package esac.archive.pla.cl.gwidgets.client.list;

import com.google.gwt.user.client.ui.PopupPanel;

import esac.archive.pla.cl.gwidgets.client.Page;

/**
 * PlaListBox on the page.
 */
public class PlaListBoxTest extends Page {

  private PlaListBox box;
  private int changes;

  private void listBox(String... names) {
    box = attach(new PlaListBox());
    for (String name : names) {
      box.addItem(name, name.toLowerCase());
    }
    box.addChangeHandler(event -> changes++);
  }

  private String shown() {
    return select(box.getElement(), ".display").getInnerText();
  }

  /** A click on the box opens the list and a second closes it; a click on an item selects it. */
  public void testClicks() {
    listBox("Red", "Green", "Blue");
    dispatchClick(box.getElement());
    PopupPanel list = lastPopup();
    assertTrue(list.isShowing());
    dispatchClick(box.getElement());
    assertFalse(list.isShowing());
    dispatchClick(box.getElement());
    dispatchClick(select(list.getElement(), "li + li"));
    assertFalse(list.isShowing());
    assertEquals(1, box.getSelectedIndex());
    assertEquals("Green", shown());
    assertEquals(1, changes);
  }

  /** Every selection fires a change, by index or by value, and moves the selected mark. */
  public void testSelection() {
    listBox("A", "B", "C");
    box.setSelectedIndex(2);
    box.setSelectedIndex(2);
    assertEquals(2, changes);
    box.setSelectedValue("b");
    assertEquals(1, box.getSelectedIndex());
    assertEquals("B", shown());
    assertFalse(box.isItemSelected(2));
    box.insertItem("Z", 0);
    assertEquals("Z", box.getItemText(0));
  }

  /** After a removal the item before the removed one is selected, or the first, or none. */
  public void testRemoveItem() {
    listBox("A", "B", "C", "D");
    box.removeItem(2);
    assertEquals("B", shown());
    box.removeItem(0);
    assertEquals(0, box.getSelectedIndex());
    assertEquals("B", shown());
    box.clear();
    assertEquals(0, box.getItemCount());
    assertEquals("", shown());
    box.addItem("E");
    box.setSelectedIndex(0);
    box.removeItem(0);
    assertEquals("", shown());
    dispatchClick(box.getElement());
    assertTrue(lastPopup().isShowing());
  }

  /** An index out of range throws. */
  public void testIndexOutOfRange() {
    listBox("A");
    try {
      box.setSelectedIndex(1);
      fail();
    } catch (IndexOutOfBoundsException expected) {
      assertEquals(0, changes);
    }
  }
}
