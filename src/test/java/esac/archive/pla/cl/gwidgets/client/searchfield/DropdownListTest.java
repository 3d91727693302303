package esac.archive.pla.cl.gwidgets.client.searchfield;

import com.google.gwt.user.client.ui.TextBox;

import esac.archive.pla.cl.gwidgets.client.Page;

import java.util.Arrays;

/**
 * DropdownList on the page.
 */
public class DropdownListTest extends Page {

  private DropdownList list;
  private int changes;

  private void dropdown() {
    list = attach(new DropdownList(200));
    list.setModel(Arrays.asList("One", "Two", "Three"), Arrays.asList("1", "2", "3"));
    list.addChangeHandler(event -> changes++);
  }

  private TextBox textBox() {
    return find(list, "input");
  }

  /** A clicked row is shown and fires a change; the editor value, sizes and enabling work. */
  public void testPickAndEdit() {
    dropdown();
    assertEquals("One", textBox().getText());
    pickRow(list, 2);
    assertEquals("Three", textBox().getText());
    assertEquals("3", list.getValue());
    assertEquals(1, changes);
    list.setValue("2");
    assertEquals("Two", textBox().getText());
    assertEquals(1, changes);
    assertTrue(list.containsValue("3"));
    assertFalse(list.containsValue("Three"));
    list.addItem("Zero", "0", 0);
    pickRow(list, 0);
    assertEquals("0", list.getValue());
    assertEquals("200px", list.getElement().getStyle().getWidth());
    list.setEnabled(false);
    assertFalse(textBox().isEnabled());
  }

  /** A model whose lists differ in size throws and keeps the items. */
  public void testUnequalModel() {
    dropdown();
    try {
      list.setModel(Arrays.asList("a", "b"), Arrays.asList("a"));
      fail();
    } catch (IllegalArgumentException expected) {
      assertEquals(3, list.getItemCount());
    }
  }

  /** Unknown values fall back to the first item; the first of two values present wins. */
  public void testSelectionFallbacks() {
    dropdown();
    list.setValue("2");
    list.setValue("9");
    assertEquals("One", textBox().getText());
    list.setSelectedItemByFirstOptionAvailable("9", "3");
    assertEquals("Three", textBox().getText());
    list.setSelectedItemByFirstOptionAvailable("2", "3");
    assertEquals("Two", textBox().getText());
    list.setSelectedItemByFirstOptionAvailable("8", "9");
    assertEquals("One", textBox().getText());
  }
}
