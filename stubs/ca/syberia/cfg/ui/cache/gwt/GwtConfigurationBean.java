// Stand-in for the Apollo configuration UI (ca.syberia.cfg.ui.cache.gwt.GwtConfigurationBean), written from
// this library's callers: the security service puts one in each session; nothing here reads it.
package ca.syberia.cfg.ui.cache.gwt;

import java.io.Serializable;

public class GwtConfigurationBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
