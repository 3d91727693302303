/*
 * Lays out two labelled sliders side by side over the same minimum and maximum, used as the start
 * and end of a range, and keeps the start at or below the end. The constructor builds both
 * sliders, attaches a handler to each that runs the cross-check, and then resets the start to the
 * minimum and the end to the maximum.
 */
package esac.archive.pla.cl.gwidgets.client.sliderbar;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.HorizontalPanel;

public class RangeSliderBar extends Composite {

	private WrapperSliderBar initSlider;
	private WrapperSliderBar endSlider;
		
	private double minValue;
	private double maxValue;
	private String identifier;
	
	/**
	 * Passed on to both sliders; when true, each shows its maximum as one less followed by a plus
	 * sign.
	 */
	private Boolean setPlusEndRange = false;
	
  /**
   * The call order matters: bind and clear use the sliders that initView creates, so both must run
   * after it.
   */
  public RangeSliderBar(double minValue, double maxValue, String identifier, Boolean setPlusEndRange) {    
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.identifier = identifier;
    
    this.setPlusEndRange = setPlusEndRange;
    
    initView();
    bind();
    clear();
  }
  
  public RangeSliderBar(double minValue, double maxValue, String identifier) {
	  this(minValue, maxValue,identifier, false);
  }

  public final void initView() {
  	
  	HorizontalPanel mainPanel = new HorizontalPanel();
  	
    initSlider = new WrapperSliderBar(this.minValue,this.maxValue, "First "+identifier, setPlusEndRange);    
    endSlider = new WrapperSliderBar(this.minValue,this.maxValue, "Last "+identifier, setPlusEndRange);
    
    mainPanel.add(initSlider);
    mainPanel.add(endSlider);
    	  
    initWidget(mainPanel);    
  }
  
  /**
   * Goes through WrapperSliderBar.setValue so that each slider and its text box change together,
   * giving the widest range.
   */
  public final void clear() {   
  	initSlider.setValue(this.minValue);
  	endSlider.setValue(this.maxValue);
  }
  
  private void bind(){
  	    // set listeners
    initSlider.getSliderBar().addValueChangeHandler(new ValueChangeHandler<Double>() {
  		public void onValueChange(ValueChangeEvent<Double> event) {
          RangeSliderBar.this.doCrossCheckRange(true);
  		}
      }
    );

    endSlider.getSliderBar().addValueChangeHandler(new ValueChangeHandler<Double>(){
  		public void onValueChange(ValueChangeEvent<Double> event) {
          RangeSliderBar.this.doCrossCheckRange(false);
  		}
      }
    );     
  }
  
  /**
   * Keeps the start at or below the end by moving the slider that just changed onto the other one.
   * With the end at 5 and the start dragged to 7, the start is set back to 5. Equal values pass
   * the check unchanged.
   */
  private void doCrossCheckRange(Boolean initSliderChanged){
    if (initSlider.getValue() > endSlider.getValue() ) {
      if (initSliderChanged){
        initSlider.setValue(endSlider.getValue());
      } else {
        endSlider.setValue(initSlider.getValue());  
      }
    }
  }
	
	public WrapperSliderBar getStartSliderBar(){
		return this.initSlider;
	}
	
	public WrapperSliderBar getStopSliderBar(){
		return this.endSlider;
	}
}
