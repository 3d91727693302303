/*
 * Shows a popup with an HTML message and optional OK and Cancel links, then tells an optional
 * callback which link closed it. The constructors only decide the size and which links exist.
 * setMessageAndShow fills in the message, swaps in the callback and centers the dialog, so one
 * instance can be reused for many messages. Both links hide the dialog before calling back. The
 * glass panel plus auto-hide mean a click outside also hides it, with no callback.
 */
package esac.archive.pla.cl.gwidgets.client.info;

import com.google.gwt.core.client.GWT;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.user.client.ui.Anchor;
import com.google.gwt.user.client.ui.DialogBox;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.HasVerticalAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.VerticalPanel;

public class MessageDialog extends DialogBox {

	/**
	 * Defaults for the no-argument constructor, giving a 300 by 100 pixel content area with only
	 * the OK link.
	 */
	private static String DIALOG_WIDTH = "300px";
	private static String DIALOG_HEIGHT = "100px";

	private HTML messageHtml;
	private final Resources resources = GWT.create(Resources.class);
	private final Style style = resources.style();
	/**
	 * Replaced on every setMessageAndShow call; null means closing the dialog notifies nobody.
	 */
	private MessageDialogCallback callback;

	public MessageDialog() {
		this(DIALOG_WIDTH, DIALOG_HEIGHT, false);
	}

	public MessageDialog(String width, String height) {
		this(width, height, false);
	}

	public MessageDialog(String width, String height, boolean showCancel) {
		// OK is always shown here; only the Cancel link is optional.
		this(width, height, true, showCancel);
	}

	public MessageDialog(String width, String height, boolean showOk,
			boolean showCancel) {
		style.ensureInjected();
		initView(width, height, showOk, showCancel);
	}

	private void initView(String width, String height, boolean showOk,
			boolean showCancel) {

		style.ensureInjected();

		setStyleName(style.dialogBox());

		VerticalPanel contentPanel = new VerticalPanel();
		contentPanel.setWidth(width);
		contentPanel.setHeight(height);
		contentPanel.setSpacing(10);
		contentPanel.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);
		contentPanel.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		contentPanel.setStyleName(style.dialogBoxContents());

		messageHtml = new HTML();
		messageHtml.setStyleName(style.dialogBoxText());

		// Stays null when showOk is false, which is why it is added to the row only under the same
		// flag.
		Anchor okAnchor = null;
		if (showOk) {
			okAnchor = new Anchor("OK");
			okAnchor.setStyleName(style.dialogBoxCloseAnchor());
			okAnchor.addClickHandler(new ClickHandler() {
				public void onClick(ClickEvent event) {
					// Hiding first means the callback sees the dialog already closed and can call
					// setMessageAndShow again for a new message.
					MessageDialog.this.hide();
					if (callback != null) {
						callback.messageDialogCallBack(MessageDialogCallback.OK);
					}
				}
			});
			okAnchor.addKeyPressHandler(new KeyPressHandler() {
				public void onKeyPress(KeyPressEvent evt) {
					// Enter and Space act like a click on OK. Cancel only reacts to clicks.
					if (evt.getNativeEvent().getKeyCode() == KeyCodes.KEY_ENTER
							|| evt.getNativeEvent().getKeyCode() == KeyCodes.KEY_SPACE) {
						MessageDialog.this.hide();
						if (callback != null) {
							callback.messageDialogCallBack(MessageDialogCallback.OK);
						}
					}
				}
			});
		}

		contentPanel.add(messageHtml);

		Anchor cancelAnchor = null;
		if (showCancel) {
			cancelAnchor = new Anchor("Cancel");
			cancelAnchor.setStyleName(style.dialogBoxCloseAnchor());
			cancelAnchor.addClickHandler(new ClickHandler() {
				public void onClick(ClickEvent event) {
					MessageDialog.this.hide();
					if (callback != null) {
						callback.messageDialogCallBack(MessageDialogCallback.CANCEL);
					}
				}
			});
		}

		HorizontalPanel hp = new HorizontalPanel();
		hp.setSpacing(10);
		hp.setVerticalAlignment(HasVerticalAlignment.ALIGN_MIDDLE);
		hp.setHorizontalAlignment(HasHorizontalAlignment.ALIGN_CENTER);

		// Cancel is added before OK, so it sits to the left of OK in the button row.
		if (showCancel) {
			hp.add(cancelAnchor);
		}

		if (showOk) {
			hp.add(okAnchor);
		}

		contentPanel.add(hp);

		setAnimationEnabled(true);
		setGlassEnabled(true);

		// Auto-hide closes the dialog on a click outside it; that path goes through neither
		// anchor, so no callback fires.
		setAutoHideEnabled(true);
		setWidget(contentPanel);
	}

	public void setMessageAndShow(String message) {
		setMessageAndShow(message, null);
	}

	public void setMessageAndShow(String message,
			MessageDialogCallback callback) {

		// The text is set as HTML, so markup in the message is rendered rather than shown
		// literally.
		messageHtml.setHTML(message);
		this.callback = callback;
		center();
		show();
	}

	public interface Style extends CssResource {

		String unclickableIcon();
		
		String clickableIcon();

		String dialogBox();

		String dialogBoxContents();

		String dialogBoxText();

		String dialogBoxCloseText();

		String dialogBoxCloseButton();

		String dialogBoxCloseAnchor();
		
		String saveRadioButtonPanel();

		String numberOfElementsLabel();
	}

	public interface Resources extends ClientBundle {

		@Source("messagepanel.css")
		Style style();
	}
}
