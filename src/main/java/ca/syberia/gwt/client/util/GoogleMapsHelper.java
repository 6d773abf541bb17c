/*
 * Reports through JSNI whether google.maps is defined on the host window.
 */
package ca.syberia.gwt.client.util;

public class GoogleMapsHelper
{
    public static native boolean isLoaded()
    /*-{
        return $wnd.google && $wnd.google.maps;
    }-*/;
}
