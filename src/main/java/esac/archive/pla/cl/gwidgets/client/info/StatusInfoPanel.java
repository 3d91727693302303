/*
 * Shows a small popup with a status text and a loading animation side by side, placed at the top
 * of the window. Callers change the text with setStatusInfo, toggle the animation with showLoading
 * and display the panel with centerAtTopAndShow.
 */
package esac.archive.pla.cl.gwidgets.client.info;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.FlexTable;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;

public class StatusInfoPanel extends PopupPanel {

    private Label statusInfoLabel;
    private Image loadingIcon;
    
    private static final int INFO_PANEL_WIDTH = 300;
    
    
    Resources myResources = GWT.create(Resources.class);


    public StatusInfoPanel() {
	// Auto-hide is on, so a click outside closes this panel, unlike the panel built with initial
	// text.
	super(true);
	this.statusInfoLabel = new Label();
	initView();
    }
    
    
    public StatusInfoPanel(String statusInfo) {
	super(false);
	// Initial info to be showed
	this.statusInfoLabel = new Label(statusInfo);
	initView();
    }


    private void initView() {
	// Label CSS Style
	statusInfoLabel.setStyleName("statusPopupPanelText");
	
	// Layout of panel
	FlexTable info = new FlexTable();
	info.setStyleName("statusPopupPanel");
	info.setCellSpacing(6);
	
	// The icon starts visible, so a new panel shows the loading animation until showLoading(false)
	// is called.
	loadingIcon = new Image(myResources.loader());
	
	loadingIcon.setVisible(true);

	// Columns will hold label and loading icon
	info.setWidget(0, 0, statusInfoLabel);
	info.setWidget(0, 1, loadingIcon);

	// Finally put it all together
	this.setStyleName("statusPopupPanelContainer");
	this.add(info);
	
    }

    
    public void setStatusInfo(String statusInfoText) {     
	
	statusInfoLabel.setText(statusInfoText);
	
    }
    
    
    public void showLoading(boolean loading) {
	 loadingIcon.setVisible(loading);
     }  
    
    
     public void centerAtTopAndShow() {
	
	// Example: a 1200-pixel window and a 300-pixel-wide panel give x = 600 - 150 - 150 = 300; y is
	// always 0, the top edge.
	this.setPopupPosition(Window.getClientWidth()/2 - this.getOffsetWidth()/2 - 150,0);
	show();
	
    }

     public interface Resources extends ClientBundle {
		
		@Source("squares.gif")
		public ImageResource loader();
		
	} 

    
}
