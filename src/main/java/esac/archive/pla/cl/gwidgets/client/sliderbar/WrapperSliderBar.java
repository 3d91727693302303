/*
 * Shows an optional label, a slider and a text box in one table row, and keeps the text box and
 * the slider on the same value. Moving the slider rewrites the text from the slider's formatted
 * label. Typing in the box parses the text and moves the slider, and text that does not parse is
 * replaced by the slider's current label. The constructor runs initView before clear, because
 * clear writes to the text box that initView creates.
 */
package esac.archive.pla.cl.gwidgets.client.sliderbar;

import com.google.gwt.event.logical.shared.ValueChangeEvent;
import com.google.gwt.event.logical.shared.ValueChangeHandler;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.HTMLTable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.TextBox;

public class WrapperSliderBar extends Composite {

	private static final String SLIDER_WIDTH = "150px";
  private static final String SLIDER_HEIGHT = "50px";
  
  private static final String TEXTBOX_WIDTH = "30px";
  private static final String LABEL_WIDTH = "70px";
	
  private SliderBar sliderBar;
	private TextBox textBox;
	
	private double minValue;
	private double maxValue;
	private String labelText;

	private Boolean setPlusEndRange = false;
  
  public WrapperSliderBar(double minValue, double maxValue, String labelText, Boolean setPlusEndRange) { 
    this.minValue = minValue;
    this.maxValue = maxValue;
    this.labelText = labelText;
    
    this.setPlusEndRange = setPlusEndRange;
    
    initView();
    clear();
  }
  
  public WrapperSliderBar(double minValue, double maxValue, String labelText) { 
	  this(minValue, maxValue, labelText, false);
  }

  public final void initView() {
    FlexTable layout = new FlexTable();
    layout.setCellSpacing(5);
    HTMLTable.CellFormatter cellFormatter = layout.getCellFormatter();
    
    // The label cell is only filled for non-blank text; otherwise column 0 stays empty and the
    // slider still sits in column 1.
    if (labelText!=null && !labelText.trim().isEmpty()){
	    Label label = new Label(labelText);
	    label.setWidth(LABEL_WIDTH);
	    
	    layout.setWidget(0, 0, label);
	    cellFormatter.setHorizontalAlignment(0, 0, HorizontalPanel.ALIGN_RIGHT);
	    
    }
    
    layout.setWidget(0, 1, createSliderBar());
    cellFormatter.setHorizontalAlignment(0, 1, HorizontalPanel.ALIGN_LEFT);
    layout.setWidget(0, 2, createTextBox());
    cellFormatter.setHorizontalAlignment(0, 2, HorizontalPanel.ALIGN_LEFT);
    
    SimplePanel mainPanel = new SimplePanel();
    mainPanel.add(layout);

    // All composites must call initWidget() in their constructors.
    initWidget(mainPanel);    
  }
  
  private SliderBar createSliderBar() {

  	SliderBar.LabelFormatter labelFormatter = null;
  	
  	// Without the flag, a null formatter is handed to SliderBar.
  	if (setPlusEndRange){
  		labelFormatter = new SliderBar.LabelFormatter(){
  			
  			@Override
  			public String formatLabel(SliderBar slider, double value) {
  				// The maximum value is shown as "<max - 1>+"
  				if (value == maxValue){
  					// The int cast followed by integer division gives a whole number. With a
  					// maximum of 11, the maximum gives 100 / 10 = 10, so "10+"; a value of 3.7
  					// gives 37 / 10 = 3, so "3".
  					return (int) (10 * (value - 1)) / 10 + "+";
  				} else {
  					return (int) (10 * value) / 10 + "";
  				}	
  			}  		
  		};
  	}
    	
  	sliderBar = new SliderBar(minValue, maxValue, labelFormatter);
    sliderBar.setWidth(SLIDER_WIDTH);
    sliderBar.setHeight(SLIDER_HEIGHT);
    sliderBar.setNumLabels(1);
    sliderBar.setNumTicks(1);
    sliderBar.setCurrentValue(minValue);
    // A step of 1 keeps values whole, so the "N+" text read back as N + 1 lands on the maximum.
    sliderBar.setStepSize(1d);
    
    //Add a listener
    sliderBar.addValueChangeHandler(new ValueChangeHandler<Double>(){

  		public void onValueChange(ValueChangeEvent<Double> event) {
          WrapperSliderBar.this.synchTextBox();
  		}
      }
    );
    
    return sliderBar;
  }
  
  private TextBox createTextBox() {
    textBox = new TextBox();
    textBox.setWidth(TEXTBOX_WIDTH);
    textBox.addValueChangeHandler(new ValueChangeHandler<String>() {
        public void onValueChange(ValueChangeEvent<String> event) {
          try {
          	String textBoxValue = event.getValue();
          	
          	// A value like "10+" stands for the value above the number
          	if (textBoxValue.matches("^\\d+\\+$")){
            	textBoxValue = textBoxValue.substring(0, textBoxValue.length() - 1);
            	sliderBar.setCurrentValue(Double.parseDouble(textBoxValue) + 1d, true);
            }else{
            	// Text that Double.parseDouble rejects, such as "abc" or an empty box, falls into
            	// the catch below.
            	sliderBar.setCurrentValue(Double.parseDouble(event.getValue()), true);
            }
          } catch (Exception ignored) {
        	// invalid value, reformat it to match slide value.
            WrapperSliderBar.this.synchTextBox();
          }
        }
      });
    return textBox;
  }
  
  public void clear(){
  	// Only the text box is reset here, to the minimum truncated to an int (2.9 gives "2"). The
  	// slider keeps the minimum set in createSliderBar, or whatever value it has since then.
  	textBox.setValue(Integer.toString(Double.valueOf(minValue).intValue()));
  }
  
  /**
   * Sets the slider and then copies its formatted value into the text box, so both are updated
   * without relying on the slider's handler.
   */
  public void setValue(double value){
  	sliderBar.setCurrentValue(value, true);
  	synchTextBox();
  }
  
  private void synchTextBox() {
    // Uses the slider's own label format, so the text matches the label, including the "N+" form
    // at the maximum.
    textBox.setText(sliderBar.formatLabel(sliderBar.getValue()));
  }
	
	public double getValue(){
		return sliderBar.getValue();
	}
	
	public SliderBar getSliderBar(){
		return sliderBar;
	}
	
}
