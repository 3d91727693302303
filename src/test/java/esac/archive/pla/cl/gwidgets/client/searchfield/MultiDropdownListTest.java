package esac.archive.pla.cl.gwidgets.client.searchfield;

import com.google.gwt.user.client.ui.TextBox;

import esac.archive.pla.cl.gwidgets.client.Page;

import java.util.Arrays;
import java.util.List;

/**
 * MultiDropdownList on the page.
 */
public class MultiDropdownListTest extends Page {

  private MultiDropdownList list;
  private int changes;

  private void multi(String... values) {
    list = attach(new MultiDropdownList());
    for (String value : values) {
      list.addItem(value);
    }
    list.addChangeHandler(event -> changes++);
  }

  /** A user's click on a row: its check box flips, then the row hears the click. */
  private void toggle(String value) {
    MultiDropdownList.ListItem item = list.getItemByValue(value);
    item.setValue(!item.getValue());
    click(item.getParent());
  }

  private void assertShows(String text, String... values) {
    assertEquals(text, ((TextBox) find(list, "input")).getText());
    assertEquals(Arrays.asList(values), list.getSelectedValues());
  }

  /** Checked rows show by name or as "Multiple", fire a change, and are read back as values. */
  public void testCheckItems() {
    multi("All", "None", "A", "B", "C");
    toggle("A");
    assertShows("A", "A");
    assertEquals(1, changes);
    toggle("B");
    assertShows("Multiple", "A", "B");
    assertEquals(Arrays.asList("All", "None", "C"), list.getNotSelectedValues());
    list.unSelectItemByValue("B");
    assertShows("A", "A");
    list.setValue(Arrays.asList("B", "C"));
    assertEquals(Arrays.asList("B", "C"), list.getValue());
    list.selectAll();
    assertEquals(5, list.getSelectedValues().size());
  }

  /** All and None each replace the rest, a concrete item replaces them, and none left gives All. */
  public void testAllAndNoneAreExclusive() {
    multi("All", "None", "A", "B", "C");
    toggle("A");
    toggle("All");
    assertShows("All", "All");
    toggle("B");
    assertShows("B", "B");
    toggle("None");
    assertShows("None", "None");
    toggle("C");
    assertShows("C", "C");
    toggle("C");
    assertShows("All", "All");
    toggle("None");
    assertShows("None", "None");
  }

  /** Without All or None, unchecking the last checked item leaves nothing checked or shown. */
  public void testUncheckLastWithoutAllOrNone() {
    multi("A", "B");
    toggle("A");
    toggle("A");
    assertShows("");
    assertEquals(2, changes);
    toggle("B");
    list.unSelectItemByValue("B");
    assertShows("");
  }

  /** All items but one checked collapse to All, which stands for every other value. */
  public void testAllButOneCollapseToAll() {
    multi("All", "A", "B", "C");
    toggle("A");
    toggle("B");
    assertEquals(Arrays.asList("A", "B"), list.getAllSelectedValues());
    toggle("C");
    assertShows("All", "All");
    List<String> all = list.getAllSelectedValues();
    assertEquals(Arrays.asList("A", "B", "C"), all);
  }
}
