// Stand-in for MyGWT's Listener (net.mygwt), written from this library's callers; not the original library.
package net.mygwt.ui.client.event;

/**
 * Listens to one type of event, see {@code Dialog.addListener}.
 */
public interface Listener
{
	void handleEvent(BaseEvent be);
}
