/*
 * Relays thirteen kinds of GWT DOM events (change, click, focus, blur, three key and six mouse
 * events) from real event sources to handlers registered on this object. It is both a listener and
 * a source: signUpForAllEvents registers this object on a source for each Has interface the source
 * implements, and when that source calls an on* method the event goes to every handler in the
 * matching list. Clients add and remove handlers through the add*Handler methods and their
 * returned registrations. A target widget is held separately and can be set only once, either by
 * the constructor or by initTarget, and getTarget fails until it is set.
 */
package ca.syberia.gwt.client.ui;

import com.google.gwt.event.dom.client.BlurEvent;
import com.google.gwt.event.dom.client.BlurHandler;
import com.google.gwt.event.dom.client.ChangeEvent;
import com.google.gwt.event.dom.client.ChangeHandler;
import com.google.gwt.event.dom.client.ClickEvent;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.event.dom.client.FocusEvent;
import com.google.gwt.event.dom.client.FocusHandler;
import com.google.gwt.event.dom.client.HasBlurHandlers;
import com.google.gwt.event.dom.client.HasChangeHandlers;
import com.google.gwt.event.dom.client.HasClickHandlers;
import com.google.gwt.event.dom.client.HasFocusHandlers;
import com.google.gwt.event.dom.client.HasKeyDownHandlers;
import com.google.gwt.event.dom.client.HasKeyPressHandlers;
import com.google.gwt.event.dom.client.HasKeyUpHandlers;
import com.google.gwt.event.dom.client.HasMouseDownHandlers;
import com.google.gwt.event.dom.client.HasMouseMoveHandlers;
import com.google.gwt.event.dom.client.HasMouseOutHandlers;
import com.google.gwt.event.dom.client.HasMouseOverHandlers;
import com.google.gwt.event.dom.client.HasMouseUpHandlers;
import com.google.gwt.event.dom.client.HasMouseWheelHandlers;
import com.google.gwt.event.dom.client.KeyDownEvent;
import com.google.gwt.event.dom.client.KeyDownHandler;
import com.google.gwt.event.dom.client.KeyPressEvent;
import com.google.gwt.event.dom.client.KeyPressHandler;
import com.google.gwt.event.dom.client.KeyUpEvent;
import com.google.gwt.event.dom.client.KeyUpHandler;
import com.google.gwt.event.dom.client.MouseDownEvent;
import com.google.gwt.event.dom.client.MouseDownHandler;
import com.google.gwt.event.dom.client.MouseMoveEvent;
import com.google.gwt.event.dom.client.MouseMoveHandler;
import com.google.gwt.event.dom.client.MouseOutEvent;
import com.google.gwt.event.dom.client.MouseOutHandler;
import com.google.gwt.event.dom.client.MouseOverEvent;
import com.google.gwt.event.dom.client.MouseOverHandler;
import com.google.gwt.event.dom.client.MouseUpEvent;
import com.google.gwt.event.dom.client.MouseUpHandler;
import com.google.gwt.event.dom.client.MouseWheelEvent;
import com.google.gwt.event.dom.client.MouseWheelHandler;
import com.google.gwt.event.shared.GwtEvent;
import com.google.gwt.event.shared.HandlerRegistration;
import com.google.gwt.event.shared.HasHandlers;

import java.util.ArrayList;

/**
 * A handler class that will map its own "virtual" event handlers to the "real" events owned by the given target widget.  The target widget is
 * assumed to be able to support all the events this class is capable of handling.  This class implements all of the "Has" interfaces that
 * listen to all the "real" events on the target and then dispatches them to the virtual handlers (owned by "this").
 * 
 * The translation can be trivial when the target widget supports the exact same events that "this" does; ie, the map is one-2-one.  But that
 * can not be assumed for all targets.  In this case "this" will handle all (or as many as possible) of the native/real events.
 */
public class DelegatingHandler implements ChangeHandler,
                             HasChangeHandlers,
                             ClickHandler,
                             HasClickHandlers,
                             FocusHandler,
                             HasFocusHandlers,
                             BlurHandler,
                             HasBlurHandlers,
                             KeyPressHandler,
                             HasKeyPressHandlers,
                             KeyUpHandler,
                             HasKeyUpHandlers,
                             KeyDownHandler,
                             HasKeyDownHandlers,
                             MouseUpHandler,
                             HasMouseUpHandlers,
                             MouseDownHandler,
                             HasMouseDownHandlers,
                             MouseMoveHandler,
                             HasMouseMoveHandlers,
                             MouseOverHandler,
                             HasMouseOverHandlers,
                             MouseOutHandler,
                             HasMouseOutHandlers,
                             MouseWheelHandler,
                             HasMouseWheelHandlers
{
   /**
    * Set-once reference: stays null after the no-arg constructor until initTarget supplies a
    * value, and once non-null it can never be replaced, because initTarget then throws.
    */
   private HasHandlers m_target;
   // This column consists of all the lists for each different type of event.
   final ArrayList<ChangeHandler> m_changeHandlers = new ArrayList<ChangeHandler>();
   /**
    * Each list keeps handlers in the order they were added and accepts the same handler more than
    * once; these lists are package-private and final, so the references never change but the
    * contents do.
    */
   final ArrayList<ClickHandler> m_clickHandlers = new ArrayList<ClickHandler>();
   final ArrayList<FocusHandler> m_focusHandlers = new ArrayList<FocusHandler>();
   final ArrayList<BlurHandler> m_blurHandlers = new ArrayList<BlurHandler>();
   final ArrayList<KeyPressHandler> m_keyPressHandlers = new ArrayList<KeyPressHandler>();
   final ArrayList<KeyUpHandler> m_keyUpHandlers = new ArrayList<KeyUpHandler>();
   final ArrayList<KeyDownHandler> m_keyDownHandlers = new ArrayList<KeyDownHandler>();
   final ArrayList<MouseUpHandler> m_mouseUpHandlers = new ArrayList<MouseUpHandler>();
   final ArrayList<MouseDownHandler> m_mouseDownHandlers = new ArrayList<MouseDownHandler>();
   final ArrayList<MouseMoveHandler> m_mouseMoveHandlers = new ArrayList<MouseMoveHandler>();
   final ArrayList<MouseOverHandler> m_mouseOverHandlers = new ArrayList<MouseOverHandler>();
   final ArrayList<MouseOutHandler> m_mouseOutHandlers = new ArrayList<MouseOutHandler>();
   final ArrayList<MouseWheelHandler> m_mouseWheelHandlers = new ArrayList<MouseWheelHandler>();
   
   /**
    * Leaves the target null, so a subclass using this constructor must call initTarget before
    * anything calls getTarget.
    */
   public DelegatingHandler()
   {
      this(null);
   }

   /**
    * Construct a DelegatingHandler for the given target.
    * @param target may be null in order to allow subclasses to use init later.
    */
   public DelegatingHandler(HasHandlers target)
   {
      m_target = target;
   }

   /**
    * Guards every access to the target: while m_target is null this throws IllegalStateException
    * instead of returning null, so a missed initTarget call shows up at first use.
    */
   protected HasHandlers getTarget()
   {
      if (m_target == null)
      {
         throw new IllegalStateException("The target has NOT been initialized.  Subclasses must call initTarget() after construction.");
      }
      return m_target;
   }

   /**
    * Enforces the set-once rule on the target. For example, after new DelegatingHandler() a call
    * initTarget(w) stores w, and a second initTarget(x) throws IllegalStateException.
    * initTarget(null) on an unset target throws IllegalArgumentException and leaves it unset. A
    * handler built with a non-null target rejects every call here.
    */
   public void initTarget(HasHandlers target)
   {
      if (m_target == null)
      {
         if (target == null)
         {
            throw new IllegalArgumentException("The target can not be null.");
         }
         m_target = target;
      }
      else
      {
         throw new IllegalStateException("The target has already been initialized.");
      }
   }

   @Override
   public void onChange(ChangeEvent event)
   {
      // Dispatch walks a snapshot copy of the list, so a handler that adds or removes
      // registrations while the event is being handled does not cause a
      // ConcurrentModificationException. Such a change takes effect from the next event. With an
      // empty list nothing runs. If a handler throws, the handlers after it are not called for
      // that event.
      for (ChangeHandler handler : new ArrayList<ChangeHandler>(m_changeHandlers))
      {
         handler.onChange(event);
      }
   }

   @Override
   public void onClick(ClickEvent event)
   {
      // Same snapshot rule as the change relay. Handlers run in registration order, so one added
      // twice receives each click twice.
      for (ClickHandler handler : new ArrayList<ClickHandler>(m_clickHandlers))
      {
         handler.onClick(event);
      }
   }

   @Override
   public void onFocus(FocusEvent event)
   {
      // A focus handler that removes itself during this loop still finishes the current event,
      // because the loop runs over the copy taken before the first call.
      for (FocusHandler handler : new ArrayList<FocusHandler>(m_focusHandlers))
      {
         handler.onFocus(event);
      }
   }

   @Override
   public void onBlur(BlurEvent event)
   {
      for (BlurHandler handler : new ArrayList<BlurHandler>(m_blurHandlers))
      {
         handler.onBlur(event);
      }
   }

   @Override
   public void onKeyPress(KeyPressEvent event)
   {
      // Key events arrive through three separate relays, and signUpForAllEvents subscribes each
      // one only if the source implements the matching Has interface. A key-press list can
      // therefore stay silent for a source that has no key-press support.
      for (KeyPressHandler handler : new ArrayList<KeyPressHandler>(m_keyPressHandlers))
      {
         handler.onKeyPress(event);
      }
   }

   @Override
   public void onKeyUp(KeyUpEvent event)
   {
      for (KeyUpHandler handler : new ArrayList<KeyUpHandler>(m_keyUpHandlers))
      {
         handler.onKeyUp(event);
      }
   }

   @Override
   public void onKeyDown(KeyDownEvent event)
   {
      for (KeyDownHandler handler : new ArrayList<KeyDownHandler>(m_keyDownHandlers))
      {
         handler.onKeyDown(event);
      }
   }

   @Override
   public void onMouseUp(MouseUpEvent event)
   {
      // Mouse relays share one pattern: the event object from the source is passed unchanged to
      // each registered handler, and any state a handler sets on it is visible to the handlers
      // called after it.
      for (MouseUpHandler handler : new ArrayList<MouseUpHandler>(m_mouseUpHandlers))
      {
         handler.onMouseUp(event);
      }
   }

   @Override
   public void onMouseDown(MouseDownEvent event)
   {
      for (MouseDownHandler handler : new ArrayList<MouseDownHandler>(m_mouseDownHandlers))
      {
         handler.onMouseDown(event);
      }
   }

   @Override
   public void onMouseMove(MouseMoveEvent event)
   {
      // Mouse-move events can fire often, and every dispatch allocates a new ArrayList copy of the
      // handler list before calling the handlers.
      for (MouseMoveHandler handler : new ArrayList<MouseMoveHandler>(m_mouseMoveHandlers))
      {
         handler.onMouseMove(event);
      }
   }

   @Override
   public void onMouseOver(MouseOverEvent event)
   {
      for (MouseOverHandler handler : new ArrayList<MouseOverHandler>(m_mouseOverHandlers))
      {
         handler.onMouseOver(event);
      }
   }

   @Override
   public void onMouseOut(MouseOutEvent event)
   {
      for (MouseOutHandler handler : new ArrayList<MouseOutHandler>(m_mouseOutHandlers))
      {
         handler.onMouseOut(event);
      }
   }

   @Override
   public void onMouseWheel(MouseWheelEvent event)
   {
      // The last relay follows the same copy-then-call order. A wheel handler registered twice is
      // called twice per event, until one of its registrations is removed.
      for (MouseWheelHandler handler : new ArrayList<MouseWheelHandler>(m_mouseWheelHandlers))
      {
         handler.onMouseWheel(event);
      }
   }
   
   /**
    * HasHandlers requires this method, but it always throws UnsupportedOperationException. Events
    * reach the registered handlers only when a real source calls one of the on* methods above,
    * never by firing through this object.
    */
   public void fireEvent(GwtEvent<?> event)
   {
      // Do not fire events to target.
      throw new UnsupportedOperationException("The DelegatingHandler does not fire events directly");
   }

   @Override
   public HandlerRegistration addChangeHandler(final ChangeHandler handler)
   {
      // Appends without checking for duplicates, so adding the same handler twice makes it run
      // twice per change event.
      m_changeHandlers.add(handler);
      // The returned registration captures the handler. Its removeHandler uses
      // ArrayList.remove(Object), which drops only the first equal entry. With a handler added
      // twice, each registration removes one copy. A second removeHandler call on the same
      // registration removes another remaining copy, or does nothing if none is left.
      return new HandlerRegistration()
      {
         @Override
         public void removeHandler()
         {
            m_changeHandlers.remove(handler);
         }
      };
   }

   @Override
   public HandlerRegistration addClickHandler(final ClickHandler handler)
   {
      // Like every add method below, this only touches the local list and never the target, so a
      // handler registered here hears clicks only after a source has been hooked up with
      // signUpForAllEvents.
      m_clickHandlers.add(handler);
      return new HandlerRegistration()
      {
         @Override
         public void removeHandler()
         {
            m_clickHandlers.remove(handler);            
         }
      };
   }

   @Override
   public HandlerRegistration addFocusHandler(final FocusHandler handler)
   {
      m_focusHandlers.add(handler);
      return new HandlerRegistration()
      {
         @Override
         public void removeHandler()
         {
            m_focusHandlers.remove(handler);            
         }
      };
   }

   @Override
   public HandlerRegistration addBlurHandler(final BlurHandler handler)
   {
      m_blurHandlers.add(handler);
      return new HandlerRegistration()
      {
         @Override
         public void removeHandler()
         {
            m_blurHandlers.remove(handler);            
         }
      };
   }

   @Override
   public HandlerRegistration addKeyPressHandler(final KeyPressHandler handler)
   {
      m_keyPressHandlers.add(handler);
      return new HandlerRegistration()
      {
         @Override
         public void removeHandler()
         {
            m_keyPressHandlers.remove(handler);            
         }
      };
   }

   @Override
   public HandlerRegistration addKeyUpHandler(final KeyUpHandler handler)
   {
      m_keyUpHandlers.add(handler);
      return new HandlerRegistration()
      {
         @Override
         public void removeHandler()
         {
            m_keyUpHandlers.remove(handler);            
         }
      };
   }

   @Override
   public HandlerRegistration addKeyDownHandler(final KeyDownHandler handler)
   {
      m_keyDownHandlers.add(handler);
      return new HandlerRegistration()
      {
         @Override
         public void removeHandler()
         {
            m_keyDownHandlers.remove(handler);            
         }
      };
   }

   @Override
   public HandlerRegistration addMouseUpHandler(final MouseUpHandler handler)
   {
      m_mouseUpHandlers.add(handler);
      return new HandlerRegistration()
      {
         @Override
         public void removeHandler()
         {
            m_mouseUpHandlers.remove(handler);            
         }
      };
   }

   @Override
   public HandlerRegistration addMouseDownHandler(final MouseDownHandler handler)
   {
      m_mouseDownHandlers.add(handler);
      return new HandlerRegistration()
      {
         @Override
         public void removeHandler()
         {
            m_mouseDownHandlers.remove(handler);            
         }
      };
   }

   @Override
   public HandlerRegistration addMouseMoveHandler(final MouseMoveHandler handler)
   {
      m_mouseMoveHandlers.add(handler);
      return new HandlerRegistration()
      {
         @Override
         public void removeHandler()
         {
            m_mouseMoveHandlers.remove(handler);            
         }
      };
   }

   @Override
   public HandlerRegistration addMouseOverHandler(final MouseOverHandler handler)
   {
      m_mouseOverHandlers.add(handler);
      return new HandlerRegistration()
      {
         @Override
         public void removeHandler()
         {
            m_mouseOverHandlers.remove(handler);            
         }
      };
   }

   @Override
   public HandlerRegistration addMouseOutHandler(final MouseOutHandler handler)
   {
      m_mouseOutHandlers.add(handler);
      return new HandlerRegistration()
      {
         @Override
         public void removeHandler()
         {
            m_mouseOutHandlers.remove(handler);            
         }
      };
   }

   @Override
   public HandlerRegistration addMouseWheelHandler(final MouseWheelHandler handler)
   {
      m_mouseWheelHandlers.add(handler);
      return new HandlerRegistration()
      {
         @Override
         public void removeHandler()
         {
            m_mouseWheelHandlers.remove(handler);            
         }
      };
   }

   /**
    * Convenience method to connect to all "Has" interfaces that the given object implements.
    * 
    * @param h the event source to listen to
    */
   void signUpForAllEvents(HasHandlers h)
   {
      if (h instanceof HasChangeHandlers)
      {
         HasChangeHandlers source = (HasChangeHandlers) h;
         // Registering this as the source's handler is what links the two sides: the source will
         // call onChange, which forwards to m_changeHandlers.
         source.addChangeHandler(this);
      }
      if (h instanceof HasClickHandlers)
      {
         HasClickHandlers source = (HasClickHandlers) h;
         source.addClickHandler(this);
      }
      if (h instanceof HasFocusHandlers)
      {
         HasFocusHandlers source = (HasFocusHandlers) h;
         source.addFocusHandler(this);
      }
      if (h instanceof HasBlurHandlers)
      {
         HasBlurHandlers source = (HasBlurHandlers) h;
         source.addBlurHandler(this);
      }
      // Key subscriptions are made in the order up, down, press. Only the set of interfaces the
      // source implements decides which relays are hooked up; the order of these checks does not.
      if (h instanceof HasKeyUpHandlers)
      {
         HasKeyUpHandlers source = (HasKeyUpHandlers) h;
         source.addKeyUpHandler(this);
      }
      if (h instanceof HasKeyDownHandlers)
      {
         HasKeyDownHandlers source = (HasKeyDownHandlers) h;
         source.addKeyDownHandler(this);
      }
      if (h instanceof HasKeyPressHandlers)
      {
         HasKeyPressHandlers source = (HasKeyPressHandlers) h;
         source.addKeyPressHandler(this);
      }
      if (h instanceof HasMouseDownHandlers)
      {
         HasMouseDownHandlers source = (HasMouseDownHandlers) h;
         source.addMouseDownHandler(this);
      }
      if (h instanceof HasMouseUpHandlers)
      {
         HasMouseUpHandlers source = (HasMouseUpHandlers) h;
         source.addMouseUpHandler(this);
      }
      if (h instanceof HasMouseMoveHandlers)
      {
         HasMouseMoveHandlers source = (HasMouseMoveHandlers) h;
         source.addMouseMoveHandler(this);
      }
      if (h instanceof HasMouseOverHandlers)
      {
         HasMouseOverHandlers source = (HasMouseOverHandlers) h;
         source.addMouseOverHandler(this);
      }
      if (h instanceof HasMouseOutHandlers)
      {
         HasMouseOutHandlers source = (HasMouseOutHandlers) h;
         source.addMouseOutHandler(this);
      }
      if (h instanceof HasMouseWheelHandlers)
      {
         HasMouseWheelHandlers source = (HasMouseWheelHandlers) h;
         // Mouse-wheel is the last subscription. A source implementing none of the thirteen
         // interfaces leaves this handler unattached, with no error raised.
         source.addMouseWheelHandler(this);
      }
   }
}
