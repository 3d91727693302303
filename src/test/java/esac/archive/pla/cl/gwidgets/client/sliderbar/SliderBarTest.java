package esac.archive.pla.cl.gwidgets.client.sliderbar;

import com.google.gwt.user.client.ui.TextBox;

import esac.archive.pla.cl.gwidgets.client.Page;

/**
 * WrapperSliderBar and RangeSliderBar on the page.
 */
public class SliderBarTest extends Page {

  private static void type(WrapperSliderBar slider, String text) {
    TextBox box = find(slider, ".gwt-TextBox");
    box.setText(text);
    change(box);
  }

  private static String text(WrapperSliderBar slider) {
    return ((TextBox) find(slider, ".gwt-TextBox")).getText();
  }

  /** The label shows, typing moves the slider, and a slider move rewrites the text. */
  public void testTextBoxAndSliderFollowEachOther() {
    WrapperSliderBar slider = attach(new WrapperSliderBar(0, 10, "Runs"));
    assertEquals("Runs", select(slider.getElement(), ".gwt-Label").getInnerText());
    assertEquals("0", text(slider));
    type(slider, "7");
    assertEquals(7d, slider.getValue());
    slider.setValue(3);
    assertEquals("3", text(slider));
  }

  /** With the plus-end flag the maximum reads "9+", and "N+" moves to N+1. */
  public void testPlusEnd() {
    WrapperSliderBar slider = attach(new WrapperSliderBar(0, 10, "Runs", true));
    type(slider, "9+");
    assertEquals(10d, slider.getValue());
    assertEquals("9+", text(slider));
    type(slider, "4");
    assertEquals("4", text(slider));
  }

  /** Text that is not a number is rewritten from the slider; a blank label leaves no label. */
  public void testBadTextIsRewritten() {
    WrapperSliderBar slider = attach(new WrapperSliderBar(0, 10, " "));
    assertNull(select(slider.getElement(), ".gwt-Label"));
    slider.setValue(6);
    type(slider, "six");
    assertEquals(6d, slider.getValue());
    assertEquals("6", text(slider));
  }

  /** A range starts at its widest and each end is moved through its own text box. */
  public void testRangeStartsWide() {
    RangeSliderBar range = attach(new RangeSliderBar(1990, 2000, "year", true));
    assertEquals(1990d, range.getStartSliderBar().getValue());
    assertEquals("1999+", text(range.getStopSliderBar()));
    type(range.getStartSliderBar(), "1995");
    type(range.getStopSliderBar(), "1997");
    assertEquals(1995d, range.getStartSliderBar().getValue());
    assertEquals(1997d, range.getStopSliderBar().getValue());
  }

  /** The slider just moved past the other is pulled back to it, at either end. */
  public void testRangeKeepsStartBeforeEnd() {
    RangeSliderBar range = attach(new RangeSliderBar(0, 10, "x"));
    range.getStopSliderBar().setValue(5);
    range.getStartSliderBar().setValue(7);
    assertEquals(5d, range.getStartSliderBar().getValue());
    range.getStartSliderBar().setValue(2);
    range.getStopSliderBar().setValue(1);
    assertEquals(2d, range.getStopSliderBar().getValue());
    assertEquals(2d, range.getStartSliderBar().getValue());
    range.clear();
    assertEquals(0d, range.getStartSliderBar().getValue());
    assertEquals(10d, range.getStopSliderBar().getValue());
  }
}
