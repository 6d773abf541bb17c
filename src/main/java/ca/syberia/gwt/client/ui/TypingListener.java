/*
 * Callback that receives the text box contents once typing has paused.
 */
package ca.syberia.gwt.client.ui;

public interface TypingListener
{
	void onUserTyped(String typedText);
}
