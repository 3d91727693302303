package esac.archive.pla.cl.gwidgets.client.list;

import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.LIElement;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.ui.Widget;

/**
 * A GWT widget for a list item (option) in a list widget
 *
 */
class PlaListBoxItem extends Widget implements HasClickHandlers {
    private LIElement element;

    private String text;

    private String value;

    private boolean selected;

    /**
     * Creates the Popup Drop Down list Item
     */
    public PlaListBoxItem() {
	// The li element must be set before setText is used, because setText writes into it.
	this.setDropDownItemElement(Document.get().createLIElement());
	// initialize the selected status
	this.selected = false;
    }

    /**
     * Gets the text label in the select drop down box
     *
     * @return the text to be displayed
     */
    public String getText() {
	return text;
    }

    /**
     * Sets the text label in the select drop down box
     *
     * @param inputText the text to be displayed
     */
    public void setText(String inputText) {
	this.text = inputText;
	// set the text
	this.getDropDownItemElement().setInnerText(text);
    }

    /**
     * Gets the element associate with this li item
     *
     * @return the li element of this item
     */
    public LIElement getDropDownItemElement() {
	return element;
    }
    
    /**
   	 * Set element
   	 * @param element the li element of this item
   	 */
    public void setDropDownItemElement(LIElement element) {
		this.element = element;
		// The li becomes this widget's root element, so styles and handlers on the widget apply to
		// it.
		this.setElement(this.element);
    }

    /**
     * Gets the value associated with this item
     *
     * @return the value Associated with  this item
     */
    public String getValue() {
	return value;
    }

    /**
     * Sets the value associated with this item
     *
     * @param inputValue the input value associated with this value
     */
    public void setValue(String inputValue) {
	this.value = inputValue;
    }

    /**
     * Gets the selection status of this item
     *
     * @return true if this item is selected
     */
    public boolean isSelected() {
	return this.selected;
    }

    /**
     * Set the selection status of this item
     *
     * @param toSelect the selection status.
     */
    public void setSelected(boolean toSelect) {
	// style updating based on current selection state.
	if (toSelect && !this.isSelected()) {
	    // setStyleName replaces all other classes on the li, so a chosen item carries only
	    // "selected". The class is touched only when the state actually changes.
	    this.setStyleName("selected");
	} else if (!toSelect && this.isSelected()) {
	    this.removeStyleName("selected");
	}

	// update status
	this.selected = toSelect;
    }

    /**
     * Adds a ClickHandler to handle clicks
     * @param handler the click handler to handle the event
     * @return the handler
     */
    public HandlerRegistration addClickHandler(ClickHandler handler) {
	// The click handler is bound to the li element. PlaListBox registers itself on every item this
	// way.
	return super.addDomHandler(handler, ClickEvent.getType());
    }
}
