/*
 * Base for composites that receive UI events from the shared broker. It registers at construction
 * and again on every load. On attach it loads its view with the navigator's selected object. On
 * detach it removes itself from each event named by getEventsOfInterest.
 */
package ca.syberia.gwt.client.ui;

import ca.syberia.gwt.client.context.ContextObject;
import ca.syberia.gwt.client.context.ContextObjectChangedEvent;
import ca.syberia.gwt.client.event.UiEventBroker;
import ca.syberia.gwt.client.event.UiEventHandler;
import ca.syberia.gwt.client.navigation.Navigator;

import com.google.gwt.user.client.ui.Composite;

import java.util.Collections;
import java.util.Set;

public abstract class AbstractUiEventAwareComposite extends Composite implements UiEventHandler
{
  static final Set<String> CONTEXT_OBJECT_CHANGED_EVENT =
    Collections.singleton(ContextObjectChangedEvent.EVENT_NAME);
  
  public AbstractUiEventAwareComposite()
  {
    super();
    UiEventBroker.getInstance().registerEventHandler(this);
  }
  
  @Override
  protected void onLoad()
  {
    super.onLoad();
    UiEventBroker.getInstance().registerEventHandler(this);
    loadView(Navigator.getInstance().getSelectedObject());
  }
  
  protected abstract void loadView(ContextObject contextObject);
  
  @Override
  protected void onUnload()
  {
    Set<String> events = getEventsOfInterest();
    // A null or empty set leaves every registration in place.
    if (events != null && events.size()>0)
    {
      for(String event : events)
      {
        UiEventBroker.getInstance().removeEventHandler(event, this);
      }
    }
    super.onUnload();
  }

}
