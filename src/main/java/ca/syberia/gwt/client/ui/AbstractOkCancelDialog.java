/*
 * Base for dialogs with OK and Cancel buttons that sends both buttons, the Enter key and closes to
 * abstract hooks. The constructor adds the result of createWidget to the content. Because of that,
 * a subclass's createWidget runs before the subclass's own field initializers and constructor
 * body.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.event.dom.client.KeyCodes;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.ui.Widget;

import net.mygwt.ui.client.event.BaseEvent;
import net.mygwt.ui.client.event.Listener;
import net.mygwt.ui.client.event.SelectionListener;
import net.mygwt.ui.client.widget.Dialog;

public abstract class AbstractOkCancelDialog extends Dialog
{
  private static final int STYLE = STYLE_HEADER | STYLE_CLOSE | STYLE_OK_CANCEL;
    
  public AbstractOkCancelDialog(final String text)
  {
    this(text, AbstractOkCancelDialog.STYLE);
  }

  public AbstractOkCancelDialog(final String text, final int theStyle)
  {
    super(theStyle);
    // The buttons do not close the dialog by themselves, so each hook decides whether to close.
    setCloseOnButtonClick(false);
    setText(text); // set dialog caption

    final net.mygwt.ui.client.widget.Button okButton = this.getButtonById(OK);
    okButton.addSelectionListener( new SelectionListener() {

      @Override
      public void widgetSelected(BaseEvent be)
      {
        okButtonSelected();
      }});

    final net.mygwt.ui.client.widget.Button cancelButton = this.getButtonById(CANCEL);
    cancelButton.addSelectionListener( new SelectionListener() {

      @Override
      public void widgetSelected(BaseEvent be)
      {
        cancelButtonSelected();
      }});

    // If a pressed button is neither OK nor the cancel button, the close is treated as a cancel.
    // If no button was pressed, getButtonPressed returns null and no hook runs.
    addListener(CLOSE_EVENT, new Listener() {
      public void handleEvent(BaseEvent be) {
        net.mygwt.ui.client.widget.Button btn = getButtonPressed();
        if (btn != null) {
           if(btn.getButtonId() != OK && btn != cancelButton) {
              cancelButtonSelected();
           }
        }
      }
    });

    setMinimumSize(350, 200);
    getContent().add(createWidget());
  }

  protected abstract Widget createWidget();

  protected abstract void okButtonSelected();

  protected abstract void cancelButtonSelected();

  @Override
  protected void onKeyPress(Event event)
  {
    final int keyCode = DOM.eventGetKeyCode(event);
    if (keyCode==KeyCodes.KEY_ENTER)
    {
      // Enter runs the OK hook and then still passes the key event to the base dialog.
      okButtonSelected();
    }
    super.onKeyPress(event);
  }
  
  public void showDialog()
  {
  	super.open();
  	// The dialog is shown explicitly in case open left it hidden.
  	if (!isVisible())
  		show(); 
  }
}
