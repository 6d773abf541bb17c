package ca.syberia.gwt.client.ui;

/**
 * Singleton provides a theme of the application. A theme
 * has certain properties that can be applied whenever supported
 * by the implementing Widget. The theme in use can be changed
 * completely, thereby changing all the widgets.
 */
public class ThemeManager
{
   /**
    * Created lazily on first request. Only one instance exists, since the constructor is private.
    */
   private static ThemeManager s_instance;
   public static ThemeManager getInstance() {
      if (s_instance == null)
      {
         s_instance = new ThemeManager();
      }
      return s_instance;
   }

   /**
    * Private so that the only instance is the one provided by this singleton.
    */
   private ThemeManager() {}
   
   private Theme m_theme;

   /**
    * Returns null until setTheme has been called.
    */
   public Theme getTheme() { return m_theme; }

   /**
    * No one is notified. Widgets see the new theme only the next time they call getTheme.
    */
   public void setTheme(Theme theme) { m_theme = theme; }
}
