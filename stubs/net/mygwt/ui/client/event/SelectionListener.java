// Stand-in for MyGWT's SelectionListener (net.mygwt), written from this library's callers; not the original library.
package net.mygwt.ui.client.event;

/**
 * Told when a button, tool item or menu item is selected.
 */
public interface SelectionListener
{
	void widgetSelected(BaseEvent be);
}
