package esac.archive.pla.cl.gwidgets.client.sliderbar;

/**
 * The slider of this package. All slider logic is the gwt-incubator SliderBar's; this class only
 * gives it a label formatter that takes this class, and lets the package format a label.
 */
public class SliderBar extends com.google.gwt.gen2.picker.client.SliderBar {

  /**
   * Builds the text of a label, and of the text box beside the slider, from a value.
   */
  public interface LabelFormatter {

    /**
     * @param slider the slider the label belongs to
     * @param value the value to show
     * @return the text shown for the value
     */
    String formatLabel(SliderBar slider, double value);
  }

  /**
   * @param minValue the lowest value
   * @param maxValue the highest value
   * @param labelFormatter the formatter of the labels, or null for the incubator's default text (the value cut to one decimal)
   */
  public SliderBar(double minValue, double maxValue, final LabelFormatter labelFormatter) {
    super(minValue, maxValue, labelFormatter == null ? null
        : new com.google.gwt.gen2.picker.client.SliderBar.LabelFormatter() {
          public String formatLabel(com.google.gwt.gen2.picker.client.SliderBar slider, double value) {
            return labelFormatter.formatLabel((SliderBar) slider, value);
          }
        });
  }

  @Override
  protected String formatLabel(double value) {
    return super.formatLabel(value);
  }
}
