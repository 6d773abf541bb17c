/*
 * Callback that receives the last event of a debounced burst.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.event.shared.GwtEvent;

public interface SmartChangeHandler
{
   void onChange(GwtEvent<?> event);
}
