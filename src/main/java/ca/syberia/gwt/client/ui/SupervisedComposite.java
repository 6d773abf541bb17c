package ca.syberia.gwt.client.ui;

import com.google.gwt.user.client.ui.Composite;

import java.util.ArrayList;
import java.util.List;

/**
 * Supervised composite making it possible to attach listeners to it.
 */

public class SupervisedComposite
   extends Composite
{
    /**
    * Load/Unload listeners for supervised tabs.
    */
   public interface LoadListener
   {
      void onLoad(SupervisedComposite composite);
      void onUnload(SupervisedComposite composite);
   }
   
   /**
    * Duplicates are allowed. A listener added twice is called twice, and remove takes out one
    * occurrence.
    */
   private final List<LoadListener> m_loadListeners = new ArrayList<LoadListener>();

   /**
    * Add a load listener for this tab.
    * 
    * @param listener load listener
    */
   public void addLoadListener(LoadListener listener)
   {
      m_loadListeners.add(listener);
   }

   /**
    * Remove a load listener for this tab.
    * 
    * @param listener load listener
    */
   public void removeLoadListener(LoadListener listener)
   {
      m_loadListeners.remove(listener);
   }

   @Override
   protected void onLoad()
   {
      super.onLoad();
      // The superclass runs first. Adding or removing a listener from inside a callback makes the
      // loop throw ConcurrentModificationException.
      for (LoadListener listener : m_loadListeners)
      {
         listener.onLoad(this);
      }
   }

   @Override
   protected void onUnload()
   {
      // Listeners are notified after the superclass unload.
      super.onUnload();
      for (LoadListener listener : m_loadListeners)
      {
         listener.onUnload(this);
      }
   }
}
