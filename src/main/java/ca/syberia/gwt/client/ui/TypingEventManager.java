/*
 * Debounces typing in a text box: each key-up stores the box's current text and restarts a 300 ms
 * timer. The listener gets that stored text only after a pause with no further key-ups. The static
 * factory makes a new manager and registers it as the box's key-up handler.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.ui.TextBox;

public class TypingEventManager implements KeyUpHandler
{

	private static final int TYPING_DELAY = 300;

	private final Timer m_timer;
	/**
	 * Holds the text as it was at the last key-up, which is what the timer passes on when it
	 * fires.
	 */
	String m_typedText = "";

	
	public static void addTypingListener(TextBox textBox, TypingListener listener){
		
		TypingEventManager manager = new TypingEventManager(listener);
		
		textBox.addKeyUpHandler(manager);
	}

	private TypingEventManager(final TypingListener listener)
	{
		m_timer = new Timer() {
			@Override
			public void run()
			{
				listener.onUserTyped(m_typedText);
			}
		};
	}

	@Override
	public void onKeyUp(KeyUpEvent event)
	{
		m_typedText = ((TextBox)event.getSource()).getText();
		m_timer.schedule(TYPING_DELAY); // add or restart timer
	}	
}
