/*
 * Shared modal wait dialog that tracks pending requests by key object. wait registers a key with
 * an optional HTML message line and opens the dialog if it is hidden. done unregisters the key and
 * closes the dialog once no keys remain.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.VerticalPanel;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

import net.mygwt.ui.client.widget.Dialog;

public class WaitDialog
{
	private static WaitDialog s_instance = null;
	
	/**
	 * Maps each key to its message label so that line can be removed later; keys given no message
	 * map to null.
	 */
	private final Map<Object,Label> m_waitingForList =  new HashMap<Object,Label>();
	private final VerticalPanel m_messagesPanel = new VerticalPanel();
	private final Dialog m_dialog = createDialog();

	public static WaitDialog getInstance()
	{
		if (s_instance == null)
			s_instance = new WaitDialog();
		return s_instance;
	}

	private WaitDialog()
	{
	}

	public void wait(Object req)
	{
		wait(req, null);
	}

	public void wait(Object req, String message)
	{

		HTML messageLabel = null;

		if (message != null)
		{
			messageLabel = new HTML(message);
			m_messagesPanel.add(messageLabel);
		}

		// Calling wait again with the same key replaces that key's earlier message line instead of
		// adding a second one.
		Label oldLabel = m_waitingForList.put(req, messageLabel);
		if (oldLabel != null)
			m_messagesPanel.remove(oldLabel);

		if (!isVisible())
			m_dialog.open();
	}

	public void done(Object req)
	{

		Label messageLabel = m_waitingForList.get(req);

		if (messageLabel != null){
			m_messagesPanel.remove(messageLabel);
		}
		// The key is removed even when its label is null, because keys without a message still
		// keep the dialog open.
		m_waitingForList.remove(req);

		if (m_waitingForList.isEmpty())
		{
			m_dialog.close();
		}
	}

	public boolean isVisible()
	{
		return m_dialog.isVisible();
	}

	private Dialog createDialog()
	{
		// dialog style flags
		Dialog dialog = new Dialog(Dialog.STYLE_HEADER | Dialog.STYLE_MODAL);
		dialog.setAnimate(true);
		dialog.getContent().add(m_messagesPanel);
		dialog.setWidth("40%");
		dialog.setHeight("250px");
		
		dialog.setStatus("Please wait...", "nmx-waitDialog-icon");
		return dialog;
	}

	public void setText(String caption)
	{
		m_dialog.setText(caption);
	}

	public void setSize(String width, String height)
	{
		m_dialog.setSize(width, height);
	}

	/**
	 * Empties the tracking map and the messages but does not close the dialog; the next done call,
	 * finding the map empty, closes it.
	 */
	public void clear()
	{
		m_waitingForList.clear();
		m_messagesPanel.clear();
	}

	public boolean isWaitingFor(Object object)
	{
	  Collection<Object> keys = m_waitingForList.keySet();
		return keys != null && keys.contains(object);
	}
}
