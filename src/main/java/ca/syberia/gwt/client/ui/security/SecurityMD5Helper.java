package ca.syberia.gwt.client.ui.security;

public class SecurityMD5Helper {
	/**
	 * Delegates to a global encodePassword function on the host page, which must be defined before
	 * this is called.
	 */
	public native String convertStr2MD5(String s, String u) /*-{
		return $wnd.encodePassword( s, u );
	}-*/;
}
