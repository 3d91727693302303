/*
 * Builds a single-choice list widget: a read-only text box and an arrow button side by side, with
 * a popup of clickable rows that opens beside the button. The items list and the popup rows are
 * kept in the same order. The chosen item is held only as the name shown in the text box, and
 * getSelectedIndex recovers it by searching items for that name. A selection comes from a row
 * click, from setSelectedIndex or from a value lookup, and a row click then fires a change event
 * through the widget's own handler chain. As an editor leaf, the widget's value is the chosen
 * item's value, not its name.
 */
package esac.archive.pla.cl.gwidgets.client.searchfield;

import com.google.gwt.core.client.GWT;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.NativeEvent;
import com.google.gwt.editor.client.LeafValueEditor;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.event.dom.client.HasChangeHandlers;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.resources.client.ImageResource;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * Dropdown list. Text box content cannot be modified
 *
 */
public class DropdownList extends Composite implements ClickHandler, HasChangeHandlers, LeafValueEditor<String>{
    
    /**
     * Popup row label that keeps the display name, which is also its text, together with the value
     * that the widget's getValue returns.
     */
    public class ListItem extends Label {
        private final String name;
        private final String value;
        
        public ListItem(final String inputName, final String inputValue) {
            super(inputName);
            this.name = inputName;
            this.value = inputValue;
        }
        public final String getName() {
            return this.name;
        }
        public final String getValue() {
            return this.value;
        }
    }
    
    
    //Resources interface
    interface GlobalResources extends ClientBundle {
        @ClientBundle.Source("arrow-down.png")
        @ImageResource.ImageOptions(flipRtl = true)
        ImageResource arrowDown();
        
        @CssResource.NotStrict
        @ClientBundle.Source("global.css")
        CssResource css();
    }
    
    /**
     * Default widget width
     */
    public static final String DEFAULT_WIDGET_WIDTH = "150";
    
    /**
     * Default widget height
     */
    public static final String DEFAULT_WIDGET_HEIGHT = "150";
    
    
    //Internal widgets
    private PushButton button;
    /**
     * Read-only, so its text changes only through setTextBoxContent; that text is also the only
     * record of the current selection.
     */
    private TextBox textBox;
    
    //Popup menu
    private PopupPanel popupPanel;
    private VerticalPanel popupContainer;  
    private ScrollPanel scrollPanel;
    
    private Grid container;
    
    //Data definitions
    private final List<ListItem> items = new ArrayList<ListItem>();
    
    
    
    /**
     * Empty constructor
     */
    public DropdownList() {
        this.initView();
    }
    
    /**
     * DropdownList constructor given the fixed total widget width.
     * @param width total widget width
     */
    public DropdownList(int width) {
        // initView must run first, because setWidgetWidth sizes the container and the scroll panel
        // that it creates.
        this.initView();
        this.setWidgetWidth(width);
    }
    
    /**
     * DropdownList constructor given the fixed total widget width.
     * @param width total widget width
     */
    public DropdownList(String width) {
        this.initView();
        this.setWidgetWidth(width);
    }
    
    
    /**
     * DropdownList constructor given the fixed total widget dimensions.
     * @param width widget width
     * @param height widget height
     */
    public DropdownList(int width, int height) {
        this.initView();
        this.setWidgetSize(width, height);
    }
    
    /**
     * DropdownList constructor given the fixed total widget dimensions.
     * @param width widget width
     * @param height widget height
     */
    public DropdownList(String width, String height) {
        this.initView();
        this.setWidgetSize(width, height);
    }
    
    /**
     * Creates every child widget; all other methods assume these fields are set, which is why each
     * constructor calls it first.
     */
    private void initView() {
        GlobalResources resources = GWT.create(GlobalResources.class);
        // ensureInjected adds the style sheet to the page, so the style names set below take
        // effect.
        resources.css().ensureInjected();
        
        //Create button to trigger the PopupPanel
        final Image image = new Image(resources.arrowDown());
        image.setStyleName("pla-gwt-DropdownList-Image");
        button = new PushButton(image);
        button.setStyleName("pla-gwt-DropdownList-PushButton");
        
        //Create the PopupPanel and its components
        this.popupPanel = new PopupPanel(true);
        // The popup was built with auto-hide on, so a click outside it closes the list without
        // choosing anything.
        this.popupPanel.setAnimationEnabled(false);
        this.popupPanel.setStyleName("pla-gwt-DropdownList-PopupPanel");
        this.popupPanel.hide();
        this.popupContainer = new VerticalPanel();
        this.scrollPanel = new ScrollPanel();
        // The popup starts at 150 by 150 pixels; the width and size setters replace this.
        this.scrollPanel.setSize(DEFAULT_WIDGET_WIDTH + "px", DEFAULT_WIDGET_HEIGHT + "px");
        this.popupContainer.setStyleName("pla-gwt-DropdownList-PopupPanel-Container");
        this.scrollPanel.add(this.popupContainer);
        this.popupPanel.add(this.scrollPanel);
        this.popupPanel.hide(); 
        
        //Launch the popup menu
        button.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                // The callback ignores the offsets it is given and places the popup next to the
                // button through showRelativeTo.
                DropdownList.this.popupPanel.setPopupPositionAndShow(
                    new PopupPanel.PositionCallback() {
                        public void setPosition(int offsetWidth, int offsetHeight) {
                            DropdownList.this.popupPanel.showRelativeTo(DropdownList.this.button);
                            DropdownList.this.popupPanel.show();
                        }
                    });
            }
        });
        
        
        //Create the text box (non editable)
        textBox = new TextBox();
        textBox.setReadOnly(true);
        textBox.setStyleName("pla-gwt-DropdownList-TextBox");
        textBox.setWidth("100%");
        
        //Create the container
        container = new Grid(1,2);
        container.setStyleName("pla-gwt-DropdownList-Container");
        container.setCellPadding(0);
        container.setCellSpacing(0);
        container.setWidget(0, 0, textBox);
        container.setWidget(0, 1, button);
        container.getColumnFormatter().setStyleName(1, "pla-gwt-NumericalTextBox-Container-ButtonColumn");
        
        initWidget(container);
    }
    
    /**
     * Turns off both the text box and the arrow button, so the popup cannot be opened while the
     * widget is disabled.
     */
    public final void setEnabled(Boolean mode){
        textBox.setEnabled(mode);
        button.setEnabled(mode);
    }
    
    public final void setWidgetWidth(int width) {
        container.setWidth(width + "px");
        scrollPanel.setSize(width + "px", DEFAULT_WIDGET_HEIGHT + "px");
    }
    
    /**
     * Appends "px", so width must be a bare number such as "200". The popup width follows it,
     * while the popup height is reset to 150 pixels.
     */
    public final void setWidgetWidth(String width) {
        container.setWidth(width + "px");
        scrollPanel.setSize(width + "px", DEFAULT_WIDGET_HEIGHT + "px");
    }
    
    /**
     * Sets the widget width and the popup size in pixels; the height applies to the scroll panel
     * only, and the container height is left unset.
     */
    public final void setWidgetSize(String width, String height) {
        container.setWidth(width + "px");
        scrollPanel.setSize(width + "px", height + "px");
    }
    
    public final void setWidgetSize(int width, int height) {
        container.setWidth(width + "px");
        scrollPanel.setSize(width + "px", height + "px");
    }
    
    
    /**
     * A negative index appends; otherwise the item is inserted at that index, shifting later items
     * down, and the index must lie between 0 and the item count. For example, with items A and B,
     * addItem("C", "c", 1) gives A, C, B and puts the new row at position 1. Each row registers
     * this widget as its click handler, so onClick receives the FocusPanel as the event source.
     */
    public final void addItem(String name, String value, int index) {
        final ListItem item = new ListItem(name, value);
        if (index < 0) {
            items.add(item);
        }else {
            items.add(index, item); 
        }
        
        //Add an clickable focus panel
        FocusPanel cellPanel = new FocusPanel();
        cellPanel.addStyleName("pla-gwt-DropdownList-PopupPanel-Container-Focus");
        cellPanel.add(item); 
        cellPanel.addClickHandler(this);
        // the row goes to the same position as the item
        this.popupContainer.insert(cellPanel, this.items.indexOf(item));
    }


    public final void addItem(String name, String value) {
        this.addItem(name, value, -1);
    }
    
    /**
     * Replaces all items, pairing names and values by position, and then shows the first item. If
     * both lists are empty, nothing is selected and the text box keeps its old text, because clear
     * does not change it.
     */
    public final void setModel(List<String> nameList, List<String> valueList) {
        if (nameList.size() != valueList.size()) {
            throw new IllegalArgumentException("NameList and ValueList must have the same dimensions");
        }else {
            this.clear();
            for (int i = 0; i < nameList.size(); i++) {
                this.addItem(nameList.get(i), valueList.get(i));
            }
            this.setSelectedIndex(0);
        }
    }
    
    public final void setModel(List<String> valueList) {
        this.setModel(valueList, valueList);
    }
    
    public final void addItem(String name) {
        this.addItem(name, name);
    }
    
    /**
     * Exact, case-sensitive match on values, not names.
     */
    public Boolean containsValue(String value) {
        for (ListItem listItem : items) {
            if (listItem.getValue().equals(value)) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * Returns the first item whose name equals the text, ignoring case. If nothing matches,
     * including empty text, the result is 0. For example, with names "Alpha" and "alpha" and the
     * text "alpha", it returns 0.
     */
    public final int getSelectedIndex() {
        int idx = 0;
        String textValue = textBox.getText();
        for (int i = 0; i < items.size(); i++) {
            if (items.get(i).getName().equalsIgnoreCase(textValue)) {
                idx = i;
                break;
            }
        }
        return idx;
    }
    
    /**
     * Throws on an empty list, because the fallback index 0 does not exist then; getSelectedValue
     * checks for this, but this method and getSelectedName do not.
     */
    public final ListItem getSelectedItem(){
        return items.get(getSelectedIndex());
    }
    
    public final String getSelectedName(){
        return items.get(getSelectedIndex()).getName();
    }
    
    public final String getSelectedValue(){
        return items.isEmpty() ? null : items.get(getSelectedIndex()).getValue();
    }
    
    /**
     * A negative index or an empty list leaves the text unchanged; an index at or past the item
     * count throws from items.get.
     */
    public final void setSelectedIndex(int index) {
        if(!this.items.isEmpty() && index > -1){
            final ListItem item = items.get(index);
            setTextBoxContent(item.getName());
        }
    }
    
    /**
     * The first exact value match wins. A value with no match, including null, selects the first
     * item, and on an empty list nothing changes.
     */
    public void setSelectedItemByValue(String value) {
        Boolean notFound = true;
        for (ListItem listItem : this.items) {
            if (listItem.getValue().equals(value)) {
                setTextBoxContent(listItem.getName());
                notFound = false;
                break;
            }
        }
        if (notFound) {
            setSelectedIndex(0);
        }
    }
    
    /**
     * value1 is searched across all items before value2 is tried. With values b, a, c and
     * arguments ("a", "b"), item "a" is shown even though "b" comes first. If neither value
     * matches, the first item is selected.
     */
    public void setSelectedItemByFirstOptionAvailable(String value1, String value2){
        Boolean notFound = true;
        for (ListItem listItem : this.items) {
            if (listItem.getValue().equals(value1)) {
                setTextBoxContent(listItem.getName());
                notFound = false;
                break;
            }
        }
        if (notFound) {
            for (ListItem listItem : this.items) {
                if (listItem.getValue().equals(value2)) {
                    setTextBoxContent(listItem.getName());
                    notFound = false;
                    break;
                }
            }
        }
        if (notFound) {
            setSelectedIndex(0);
        }
    }
    
    /**
     * Empties the items and the popup rows but leaves the text box text, so the old name stays
     * shown until a new selection is made.
     */
    public void clear() {
        this.items.clear();
        this.popupContainer.clear();
    }
    
    public final int getItemCount() {
        return items.size();
    }
    
    
    /**
     * Sets the tooltip on the text box only, not on the arrow button or the grid.
     */
    @Override
    public final void setTitle(String title) {
        this.textBox.setTitle(title);
    }
    
    /**
     * Reached only from popup rows. The shown text becomes the row label's text, which is the item
     * name, so if two items share a name, later lookups find the first one. The popup hides before
     * the text changes, and the change event fires last, so handlers read the new selection.
     */
    @Override
    public final void onClick(ClickEvent event) {
        FocusPanel cellPanel = (FocusPanel)event.getSource();
        Label option = (Label)cellPanel.getWidget();
        this.popupPanel.hide();
        this.setTextBoxContent(option.getText());
        fireOnChangeEvent();
    }
    
    /**
     * Builds a native change event and dispatches it on this widget, which reaches the handlers
     * added through addChangeHandler; it does not check whether the selection actually changed.
     */
    public final void fireOnChangeEvent() {
        final NativeEvent changeEvent = Document.get().createChangeEvent();
        DomEvent.fireNativeEvent(changeEvent, DropdownList.this);
    }
    
    @Override
    public final HandlerRegistration addChangeHandler(ChangeHandler handler) {
        return addDomHandler(handler, ChangeEvent.getType());
    }
    
    private void setTextBoxContent(String text) {
        textBox.setText(text);
    }
    
    /**
     * Width and height are full CSS lengths with units, unlike the width setters, which add "px"
     * themselves.
     */
    public final void setPopupSize(String width, String height) {
        this.scrollPanel.setSize(width, height);
    }
    
    /**
     * Null when there are no items; otherwise the value of the item whose name is shown, or of the
     * first item if no name matches.
     */
    @Override
    public final String getValue() {
        return this.getSelectedValue();
    }
    
    @Override
    public final void setValue(String value) {
        this.setSelectedItemByValue(value);
    }
}
