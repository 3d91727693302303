/*
 * Builds a multi-choice list widget: a read-only text box beside an arrow button whose auto-hiding
 * popup holds one check box row per item, in the same order as items. The text box shows the name
 * of the single checked item, "Multiple" when more than one is checked, or nothing. On each row
 * click, onClick reads the check states together with the text box, which still shows the state
 * from before the click. It then rewrites the checks so that an item valued "All" or "None" stays
 * the only one checked, and fires a change event. As an editor leaf, the widget's value is the
 * list of checked item values.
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
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FocusPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MultiDropdownList extends Composite implements ClickHandler, HasChangeHandlers,  LeafValueEditor<List<String>> {

    /**
     * Check box row. Its inherited getValue returns the checked state, so the item's string value
     * is read through getValueItem instead.
     */
    public class ListItem extends CheckBox {
        private String name;
        private String value;

        public ListItem(String inputName, String inputValue) {
            super(inputName);
            this.name = inputName;
            this.value = inputValue;
        }
        public final String getName() {
            return this.name;
        }
        public final String getValueItem() {
            return this.value;
        }
    }

    //Resources interface
    interface GlobalResources extends ClientBundle {
        @ImageResource.ImageOptions(flipRtl = true)
        @ClientBundle.Source("arrow-down.png")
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
    private TextBox textBox;

    //Popup menu
    private PopupPanel popupPanel;
    private VerticalPanel popupContainer;
    private ScrollPanel scrollPanel;
    private Grid container;

    //Data definitions
    private final List<ListItem> items = new ArrayList<ListItem>();



    public MultiDropdownList() {
        this.initView();
    }




    /**
     * Same layout as the single-choice list; every other method assumes these fields exist, so the
     * constructor calls this before anything else.
     */
    private void initView() {
        GlobalResources resources = GWT.create(GlobalResources.class);
        resources.css().ensureInjected();

        //Create button to trigger the PopupPanel
        final Image image = new Image(resources.arrowDown());
        image.setStyleName("pla-gwt-DropdownList-Image");
        this.button = new PushButton(image);
        this.button.setStyleName("pla-gwt-DropdownList-PushButton");

        //Create the PopupPanel and its components
        this.popupPanel = new PopupPanel(true);
        this.popupPanel.setAnimationEnabled(false);
        this.popupPanel.setStyleName("pla-gwt-DropdownList-PopupPanel");
        this.popupPanel.hide();
        this.popupContainer = new VerticalPanel();
        this.scrollPanel = new ScrollPanel();
        this.scrollPanel.setSize(DEFAULT_WIDGET_WIDTH + "px", DEFAULT_WIDGET_HEIGHT + "px");
        this.popupContainer.setStyleName("pla-gwt-DropdownList-PopupPanel-Container");
        this.scrollPanel.add(this.popupContainer);
        this.popupPanel.add(this.scrollPanel);
        this.popupPanel.hide();

        //Launch the popup menu
        this.button.addClickHandler(new ClickHandler() {
            public void onClick(ClickEvent event) {
                // The given offsets are not used; showRelativeTo places the popup beside the
                // button.
                MultiDropdownList.this.popupPanel.setPopupPositionAndShow(
                        new PopupPanel.PositionCallback() {
                            public void setPosition(int offsetWidth, int offsetHeight) {
                                MultiDropdownList.this.popupPanel.showRelativeTo(MultiDropdownList.this.button);
                                MultiDropdownList.this.popupPanel.show();
                            }
                        });
            }
        });

        //Create the text box (non editable)
        this.textBox = new TextBox();
        this.textBox.setReadOnly(true);
        this.textBox.setStyleName("pla-gwt-DropdownList-TextBox");
        this.textBox.setWidth("100%");

        //Create the container
        this.container = new Grid(1,2);
        this.container.setStyleName("pla-gwt-DropdownList-Container");
        this.container.setCellPadding(0);
        this.container.setCellSpacing(0);
        this.container.setWidget(0, 0, this.textBox);
        this.container.setWidget(0, 1, this.button);
        this.container.getColumnFormatter().setStyleName(1, "pla-gwt-NumericalTextBox-Container-ButtonColumn");

        initWidget(this.container);
    }

    public final void setEnabled(Boolean mode){
        this.textBox.setEnabled(mode);
        this.button.setEnabled(mode);
    }

    public final void setPopupSize(String width, String height) {
        this.scrollPanel.setSize(width, height);
    }

    /**
     * The width is used as given, so it needs its units, such as "200px"; the popup is sized
     * separately through setPopupSize.
     */
    public  final void setWidgetWidth(String width) {
        this.container.setWidth(width);
    }

    /**
     * A negative index appends; otherwise the item is inserted at that index, which must lie
     * between 0 and the item count. Because this widget is the row's click handler, onClick runs
     * after any click in a row.
     */
    public final void addItem(String name, String value, int index) {
        final ListItem item = new ListItem(name, value);
        if (index < 0){
            this.items.add(item);
        }else {
            this.items.add(index, item);
        }

        //Add an clickable focus panel
        FocusPanel cellPanel = new FocusPanel();
        cellPanel.addStyleName("pla-gwt-DropdownList-PopupPanel-Container-Focus");
        cellPanel.add(item);
        cellPanel.addClickHandler(this);
        // the row goes to the same position as the item
        this.popupContainer.insert(cellPanel, this.items.indexOf(item));
    }



    public final void addItem(String name, String value){
        this.addItem(name, value, -1);
    }

    /**
     * Replaces all items, then checks the first one. If the lists are empty, nothing is checked
     * and the text box keeps its previous text, because clear does not change it.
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
     * Positions of the checked items, in ascending order.
     */
    public final List<Integer> getSelectedIndexes() {
        final List<Integer> indexes = new ArrayList<Integer>();
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).getValue()) {
                indexes.add(i);
            }
        }
        return indexes;
    }

    /**
     * Values of the checked items in item order; for example, items a, b, c with a and c checked
     * give [a, c].
     */
    public final List<String> getSelectedValues() {
        final List<String> values = new ArrayList<String>();
        final List<Integer> indexes = getSelectedIndexes();
        for (final Integer index: indexes) {
            values.add(this.items.get(index).getValueItem());
        }
        return values;
    }

    /**
     * Compares by value, so when two items share a value and one of them is checked, neither
     * appears here.
     */
    public final List<String> getNotSelectedValues() {
        List<String> values = new ArrayList<>();
        List<String> selectedValues = getSelectedValues();
        for(ListItem item: getAllItems()){
            if(!selectedValues.contains(item.getValueItem())) {
                values.add(item.getValueItem());
            }
        }
        return values;
    }

    /**
     * When an item valued exactly "All" is checked, returns every value except those equal to
     * "All" ignoring case; items All, A, B with All checked give [A, B]. Otherwise it returns
     * getSelectedValues.
     */
    public final List<String> getAllSelectedValues() {
        if(allOptionSelected() ) {
            final List<String> values = new ArrayList<>();
            for (final ListItem item: getAllItems()) {
                if(!item.getValueItem().equalsIgnoreCase("All"))
                    values.add(item.getValueItem());
            }
            return values;
        }else{
            return getSelectedValues();
        }
    }



    /**
     * Adds the item to the existing checks without clearing the others, then sets the text from
     * the new total. For example, with A already checked, setSelectedIndex on B checks B and shows
     * "Multiple". A negative index or an empty list does nothing, and an index past the end
     * throws.
     */
    public final void setSelectedIndex(int index) {
        if(!this.items.isEmpty() && index > -1){
            this.items.get(index).setValue(true);
            if (getSelectedIndexes().size() > 1) {
                setTextBoxContent("Multiple");
            } else {
                setTextBoxContent(this.items.get(index).getName());
            }
        }
    }

    /**
     * Unchecks every exact match. When nothing stays checked, the text is cleared.
     */
    public final void unSelectItemByValue(String value){
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).getValueItem().equals(value)) {
                this.items.get(i).setValue(false);
            }
        }
        // Sets the text from the checks that remain; for example, with A and B checked, unchecking
        // B shows A's name.
        if (getSelectedIndexes().size() > 1) {
            setTextBoxContent("Multiple");
        } else if (getSelectedIndexes().isEmpty()) {
            setTextBoxContent("");
        } else {
            setTextBoxContent(this.items.get(getSelectedIndexes().get(0)).getName());
        }
    }

    /**
     * Checks the first exact match only. With no match, the first item is checked instead, added
     * to whatever is already checked.
     */
    public final void setSelectedItemByValue(String value) {
        Boolean notFound = true;
        for (int i = 0; i < this.items.size(); i++) {
            if (this.items.get(i).getValueItem().equals(value)) {
                setSelectedIndex(i);
                notFound = false;
                break;
            }
        }
        if (notFound) {
            setSelectedIndex(0);
        }
    }

    /**
     * Removes the items and the rows but leaves the text box text as it was.
     */
    public final void clear() {
        this.items.clear();
        this.popupContainer.clear();
    }

    public final int getItemCount() {
        return items.size();
    }

    @Override
    public final void setTitle(String title) {
        this.textBox.setTitle(title);
    }

    /**
     * Runs after a click anywhere in a row. The steps run in order, and each one reads the checks
     * as the step before left them.
     */
    public void onClick(ClickEvent event) {

        // Every box is now unchecked, so the exclusive option is checked again, with All preferred
        // over None. When either option exists, the selection is never left empty.
        if (getSelectedValues().isEmpty()) {            	//Select All
            if (containsAllOption()) {
                setValue(Arrays.asList("All"));
            }else if(containsNoneOption()) {
                setValue(Arrays.asList("None"));
            }
        }

        // The text still showing All or None means that option was the whole selection, so a
        // second check means a concrete item was added; the exclusive option is dropped. A check on
        // the other exclusive option is left to the steps below, which let it replace the first.
        if ( (textIsOptionSelected("All") || textIsOptionSelected("None"))    &&      this.getSelectedIndexes().size() > 1
                && !(allOptionSelected() && noneOptionSelected())) {
            //Unselect all option
            unSelectItemByValue("All");
            unSelectItemByValue("None");
            // At least one concrete item is still checked here, because more than one box was
            // checked and not both exclusive options; the first of them is shown, or "Multiple" if
            // more remain.
            setSelectedIndex(getSelectedIndexes().get(0));
        }

        // The text does not show All, yet All is checked along with something else, so All was
        // just checked; setValue makes All the only check. For example, with A shown, checking All
        // leaves only All.
        if (!textIsOptionSelected("All") && getSelectedIndexes().size() > 1 && getSelectedValues().contains("All")) {
            setValue(Arrays.asList("All"));
        }
        // Same rule for None, which in this way also replaces All when None is checked while All
        // was the whole selection.
        if (!textIsOptionSelected("None") && getSelectedIndexes().size() > 1 && getSelectedValues().contains("None")) {
            setValue(Arrays.asList("None"));
        }
        // With an All option, checking every other item makes the checked count equal the item
        // count minus one. For example, items All, A, B, C with A, B, C checked give 3 == 4 - 1,
        // so the selection collapses to All.
        if (containsAllOption()  &&   (this.getItemCount() -1) == this.getSelectedIndexes().size()) {
            setValue(Arrays.asList("All"));
        }

        if (this.getSelectedIndexes().size() > 1) {
            this.textBox.setText("Multiple");
        } else if (this.getSelectedIndexes().isEmpty()) {
            // Without All or None the first step cannot refill the selection, so nothing is shown.
            this.textBox.setText("");
        } else {
            // Shows the name of the one checked item; that item is already checked, so
            // setSelectedIndex only sets the text.
            this.setSelectedIndex(getSelectedIndexes().get(0));

        }
        // Fires on every row click, even when the steps left the checks unchanged.
        fireOnChangeEvent();
    }

    /**
     * Matches "All" ignoring case, whereas allOptionSelected compares exactly.
     */
    private Boolean containsAllOption() {
        for(final ListItem item: items) {
            if(item.getValueItem().toLowerCase().equalsIgnoreCase("All"))
                return true;
        }
        return false;
    }

    private Boolean containsNoneOption() {
        for(final ListItem item: items) {
            if(item.getValueItem().toLowerCase().equalsIgnoreCase("None"))
                return true;
        }
        return false;
    }

    /**
     * Returns the first item whose value equals the argument ignoring case, or null when none
     * does.
     */
    public ListItem getItemByValue(final String value) {
        for(final ListItem item: items) {
            if(item.getValueItem().toLowerCase().equalsIgnoreCase(value))
                return item;
        }
        return null;
    }

    /**
     * Returns the internal list itself, not a copy.
     */
    public List<ListItem> getAllItems(){
        return this.items;
    }

    public Boolean containsElement(String value) {
        for(final ListItem item: items) {
            if(item.getValueItem().toLowerCase().equalsIgnoreCase(value))
                return true;
        }
        return false;
    }

    /**
     * Dispatches a native change event on this widget, which reaches the handlers added through
     * addChangeHandler.
     */
    public void fireOnChangeEvent() {
        NativeEvent changeEvent = Document.get().createChangeEvent();
        DomEvent.fireNativeEvent(changeEvent, MultiDropdownList.this);
    }

    @Override
    public final HandlerRegistration addChangeHandler(ChangeHandler handler) {
        return addDomHandler(handler, ChangeEvent.getType());
    }

    private void setTextBoxContent(String text) {
        this.textBox.setText(text);
    }

    public final Boolean allOptionSelected() {
        final List<String> values = getSelectedValues();
        return values.contains("All");
    }

    /**
     * True when the text box shows the name of the item whose value matches option, ignoring case.
     * Because onClick reads this before it rewrites the text, it tells whether that option was the
     * whole selection before the click.
     */
    public final Boolean textIsOptionSelected(final String option) {
        final ListItem item = getItemByValue(option);
        if (item != null) {
            return item.getName().equals(this.textBox.getText());
        }
        return false;
    }

    public final Boolean noneOptionSelected() {
        final List<String> values = getSelectedValues();
        return values.contains("None");
    }

    /**
     * Checks every box without updating the text box or firing a change event.
     */
    public final void selectAll() {
        for (final ListItem item: this.items) {
            item.setValue(true);
        }
    }

    /**
     * Checked values in item order; empty when nothing is checked.
     */
    @Override
    public final List<String> getValue() {
        return this.getSelectedValues();
    }

    /**
     * Unchecks everything, then checks each value in turn; a value with no match checks the first
     * item instead. With null or an empty list, all boxes end unchecked but the text box still
     * shows its previous text.
     */
    @Override
    public final void setValue(List<String> values) {
        for (final ListItem item: this.items) {
            item.setValue(false);
        }
        if (values!=null && !values.isEmpty()){
            for (final String item: values) {
                this.setSelectedItemByValue(item);
            }
        }
    }


}
