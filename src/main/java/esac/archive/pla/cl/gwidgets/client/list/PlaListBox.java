/*
 * Builds a drop-down list from a div that shows the chosen item's text and a popup holding an
 * unordered list of items. Clicking the div toggles the popup. Clicking an item selects it through
 * setSelectedIndex, which updates the item's "selected" style, copies its text and tooltip onto
 * the div and fires a DOM change event to handlers added with addChangeHandler. selectedIndex is
 * the single record of the selection, and the index-based accessors check their argument against
 * the current item count first.
 */
package esac.archive.pla.cl.gwidgets.client.list;

import com.google.gwt.dom.client.DivElement;
import com.google.gwt.dom.client.Document;
import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.UListElement;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.DomEvent;
import com.google.gwt.event.dom.client.HasChangeHandlers;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.ComplexPanel;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.PopupPanel;

public class PlaListBox extends FocusPanel implements HasChangeHandlers,
	ClickHandler {

    /**
     * Wraps a ul element as a panel so each item widget becomes an li child of it; it also records
     * whether the popup width has been fixed yet.
     */
    class ItemListPanel extends ComplexPanel {
	private final UListElement listElement;
	private boolean isWidthSet;

	public ItemListPanel() {
	    this.listElement = Document.get().createULElement();
	    this.setElement(listElement);
	    this.isWidthSet = false;
	}

	public Element getListElement() {
	    return listElement.cast();
	}

	protected void insert(PlaListBoxItem optionItem, Element container, int index) {
	    int itemCount = this.getWidgetCount();
	    // An index inside the current range inserts before that item; anything else, including
	    // INSERT_AT_END (-1) or a value past the end, appends. Example: with 3 items, index 1
	    // inserts as the second item, while index 5 becomes the fourth.
	    if (index >= 0 && index < itemCount) {
		super.insert(optionItem, this.getListElement(), index, true);
	    } else {
		super.insert(optionItem, this.getListElement(), itemCount, false);
	    }
	}

	public boolean isWidthSet() {
	    return isWidthSet;
	}

	public void setWidthSet(boolean isWidthSet) {
	    this.isWidthSet = isWidthSet;
	}
    }

    /**
     * Indicates that an item should be appended to the end of the list.
     */
    private static final int INSERT_AT_END = -1;

    private final DivElement dropDownElement;

    private final PopupPanel listPopup;

    private final ItemListPanel listPanel;

    /**
     * -1 means nothing is selected; removeItem and clear keep it in step with the items.
     */
    private int selectedIndex = -1;

    private String widgetName;

    public PlaListBox() {
	dropDownElement = Document.get().createDivElement();
	dropDownElement.addClassName("display");
	dropDownElement.addClassName("bkgr-image");
	this.getElement().appendChild(dropDownElement);

	listPopup = new PopupPanel(true);
	// With the display div as a partner, a click on it does not also trigger auto-hide, so the
	// toggle in onBrowserEvent alone decides whether the popup closes or opens.
	listPopup.addAutoHidePartner(dropDownElement);
	
	
	// The overridden setStyleName also styles listPopup, so the popup must already exist at this
	// point.
	this.setStyleName("pla-ListBox");

	listPanel = new ItemListPanel();

	// add update list to popup
	listPopup.add(listPanel);

	// make sure drop down list is never shown. The initial state of the list
	// box is closed.
	listPopup.hide();

	// sink the click handler.
	sinkEvents(Event.ONCLICK);
	

    }

    @Override
    public final void onBrowserEvent(Event event) {
	switch (DOM.eventGetType(event)) {
	case Event.ONCLICK:
	    // If the list isn't showing, then show it. Otherwise, hide it.
	    if (listPopup.isShowing()) {
		listPopup.hide();
	    } else {
		listPopup.showRelativeTo(this);

		// The popup is sized from the list box's client width only on its first opening; later
		// size changes of the list box are not followed.
		if (!listPanel.isWidthSet()) {
		    listPopup.setWidth(String.valueOf(getElement()
			    .getClientWidth())
			    + "px");
		    listPanel.setWidthSet(true);
		}

		// Scroll to selected item.
		if (this.getSelectedIndex() != -1) {
		    ((PlaListBoxItem) listPanel.getWidget(this
			    .getSelectedIndex())).getDropDownItemElement().scrollIntoView();
		}
	    }

	}
    }

    public final HandlerRegistration addChangeHandler(ChangeHandler handler) {
	return addDomHandler(handler, ChangeEvent.getType());
    }

    public final void addItem(String item) {
	insertItem(item, INSERT_AT_END);
    }

    public final void addItem(String item, String value) {
	insertItem(item, value, INSERT_AT_END);
    }

    public final void addItem(String item, String value, String tooltip) {
	insertItem(item, value, INSERT_AT_END, tooltip);
    }

    public final void clear() {
	int numChildren = this.getItemCount();
	// numChildren is read before the loop because removing index 0 each time shrinks the count.
	for (int i = 0; i < numChildren; i++) {
	    // always remove the first
	    listPanel.remove(0);
	}

	// The selection is reset directly rather than through setSelectedIndex, so clearing fires no
	// change event.
	selectedIndex = -1;
	// clear the text
	setSelectedText(null, null);
    }

    public final int getItemCount() {
	return listPanel.getWidgetCount();
    }

    public final String getItemText(int index) {
	checkIndex(index);
	return getOptionText((PlaListBoxItem) listPanel.getWidget(index));
    }

    public final String getItemTitle(int index) {
	checkIndex(index);
	return getOptionTitle((PlaListBoxItem) listPanel.getWidget(index));
    }

    public final String getName() {
	return widgetName;
    }

    public final int getSelectedIndex() {
	return selectedIndex;
    }

    public final String getValue(int index) {
	checkIndex(index);
	return ((PlaListBoxItem) listPanel.getWidget(index)).getValue();
    }
    
    public final Element getListElement() {
		return listPanel.getListElement();
	    }

    public final void insertItem(String item, int index) {
	insertItem(item, item, index, null);
    }

    public final void insertItem(String item, String value, int index) {
	insertItem(item, value, index, null);
    }

    public final void insertItem(String item, String value, int index,
	    String tooltip) {
	// Create the option.
	PlaListBoxItem optionItem = new PlaListBoxItem();
	// Each item reports its clicks to this list box's onClick.
	optionItem.addClickHandler(this);

	// Set the text/value.
	this.setOptionText(optionItem, item, tooltip);
	optionItem.setValue(value);

	// add to the list of items
	listPanel.insert(optionItem, this.getListElement(), index);
    }

    public final void onClick(ClickEvent event) {
	// The index is looked up on each click rather than stored in the item, so it stays correct
	// after inserts and removals.
	int index = listPanel.getWidgetIndex((PlaListBoxItem)event.getSource());
	this.setSelectedIndex(index);
	listPopup.hide();

    }

    private void fireChangeEvent() {
	DomEvent
		.fireNativeEvent(Document.get().createChangeEvent(), this);
    }

    public final boolean isItemSelected(int index) {
	checkIndex(index);
	return ((PlaListBoxItem) listPanel.getWidget(index)).isSelected();
    }

    /**
     * After a removal, the item before the removed one is selected, or item 0. Example: removing
     * index 3 of 5 leaves 4 items and selects 2. When no items remain, the selection is cleared.
     */
    public final void removeItem(int index) {
	checkIndex(index);
	// remove from list
	listPanel.remove(index);
	// the selected item moved down with the items after the removed one
	if (selectedIndex > index) {
	    selectedIndex--;
	}

	// update select right index
	int indexToSelect = index > 0 ? index - 1 : 0;

	// When the list is now empty, updateDropDown calls setSelectedIndex(-1), which blanks the
	// display and fires a change event.
	if (this.getItemCount() > 0) {
	    setSelectedIndex(indexToSelect);
	} else {
	    updateDropDown();
	}
    }

    public final void setItemSelected(int index, boolean selected) {
	checkIndex(index);
	((PlaListBoxItem) listPanel.getWidget(index)).setSelected(selected);
    }

    public final void setItemText(int index, String text) {
	checkIndex(index);
	if (text == null) {
	    throw new NullPointerException("Cannot set an option to have null text");
	}
	setOptionText((PlaListBoxItem) listPanel.getWidget(index), text, null);
    }

    public final void setName(String name) {
	this.widgetName = name;
    }

    /**
     * A change event is fired on every call, even when the index is unchanged or -1.
     */
    public final void setSelectedIndex(int index) {

	// old selected index
	int oldSelectedIndex = this.getSelectedIndex();

	// New selected index
	this.selectedIndex = index;

	// deselect old item
	if (oldSelectedIndex > -1 && oldSelectedIndex < this.getItemCount()
		&& this.isItemSelected(oldSelectedIndex)) {
	    this.setItemSelected(oldSelectedIndex, false);
	}

	// select selected index
	if (index == -1) {
	    this.setSelectedText(null, null);
	} else {
	    this.setItemSelected(index, true);
	    this
		    .setSelectedText(this.getItemText(index), this
			    .getItemTitle(index));
	}

	// fire change event
	fireChangeEvent();
    }

    public final void setSelectedValue(String value) {
	if (value == null || this.getItemCount() == 0) {
	    return;
	} else {
	    // Every match is selected in turn, so with duplicate values the last matching item stays
	    // selected and one change event fires per match; a value matching nothing leaves the
	    // selection as it was.
	    for (int index = 0; index < this.getItemCount(); index++) {
		PlaListBoxItem item = (PlaListBoxItem) listPanel
			.getWidget(index);
		if (value.equals(item.getValue())) {
		    // found a match
		    this.setSelectedIndex(index);
		}
	    }
	}
    }

    public final void setSelectedText(String text, String tooltip) {
	String textToDisplay = text;
	if (text == null) {
	    textToDisplay = "";
	}

	// Inner text is set, so markup in item text is shown literally; a null tooltip below clears
	// the title.
	dropDownElement.setInnerText(textToDisplay);
	
	this.setTitle(tooltip == null ? "" : tooltip);
	
    }

    public final void setValue(int index, String value) {
	checkIndex(index);
	((PlaListBoxItem) listPanel.getWidget(index)).setValue(value);
    }

    protected final String getOptionText(PlaListBoxItem option) {
	return option.getText();
    }

    protected final String getOptionTitle(PlaListBoxItem option) {
	return option.getTitle();
    }

    @Override
    protected final void onEnsureDebugId(String baseID) {
	super.onEnsureDebugId(baseID);
	int numItems = this.getItemCount();
	for (int i = 0; i < numItems; i++) {
	    // Each item gets a debug id built from baseID with the suffix item0, item1 and so on,
	    // matching its current position.
	    ensureDebugId(((PlaListBoxItem)listPanel.getWidget(i)).getDropDownItemElement(), baseID, "item" + i);
	}
    }

    protected final void setOptionText(PlaListBoxItem option, String text,
	    String tooltip) {
	option.setText(text);
	// A null tooltip leaves the item's existing title, so setItemText keeps any tooltip set at
	// insertion.
	if (tooltip != null) {
	    option.setTitle(tooltip);
	}
    }

    private void checkIndex(int index) {
	if (index < 0 || index >= this.getItemCount()) {
	    throw new IndexOutOfBoundsException();
	}
    }

    private void updateDropDown() {
	int numItems = this.getItemCount();
	// The selection changes only when the list is empty or the selection points past the end, and
	// then the last item is chosen; for an empty list that is -1.
	if (numItems == 0 || this.getSelectedIndex() >= numItems) {
	    setSelectedIndex(numItems - 1);
	}
    }

    /**
     * Each style override forwards the same change to listPopup so the drop-down list shares the
     * list box's class names.
     */
    @Override
    public final void setStyleDependentName(String styleSuffix, boolean add) {
	super.setStyleDependentName(styleSuffix, add);
	listPopup.setStyleDependentName(styleSuffix, add);
    }

    @Override
    public final void setStyleName(String style, boolean add) {
	super.setStyleName(style, add);
	listPopup.setStyleName(style, add);
    }

    @Override
    public final void setStyleName(String style) {
	super.setStyleName(style);
	listPopup.setStyleName(style);
    }

    @Override
    public final void setStylePrimaryName(String style) {
	super.setStylePrimaryName(style);
	listPopup.setStylePrimaryName(style);
    }

}
