/*
 * A dialog showing a message label and an OK button that closes it. The constructor is private, so
 * instances come only from the static show methods.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.user.client.ui.Label;

import net.mygwt.ui.client.widget.Dialog;

public class AlertDialog extends Dialog
{

  public static void show(String message)
  {
    (new AlertDialog(message)).showAlert();
  }

  public static void show(Throwable thrown)
  {
    String message = thrown.getMessage();
    // A null or empty message falls back to the exception's class string, for example "class
    // java.lang.IllegalStateException".
    if (message==null || message.isEmpty())
    {
      show(thrown.getClass().toString());
    }
    else
    {
      show(message);
    }
  }

  private AlertDialog(String message)
  {
    super(STYLE_HEADER | STYLE_CLOSE | STYLE_OK);
    setCloseOnButtonClick(true);
    setAnimate(true);
    getContent().add(new Label(message));
    setWidth("40%");
    setHeight("250px");
  }

  public void showAlert()
  {
    open();
    if (!isVisible())
      show();
  }

}
