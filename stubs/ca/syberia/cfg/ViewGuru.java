// Stand-in for the Apollo configuration service (ca.syberia.cfg.ViewGuru), written from this library's callers:
// knows the top view of an instrument's configuration.
package ca.syberia.cfg;

import ca.syberia.field.NmxField;

public class ViewGuru {

	private final NmxField m_entryPoint;

	public ViewGuru(NmxField entryPoint) {
		m_entryPoint = entryPoint;
	}

	public NmxField getEntryPoint() {
		return m_entryPoint;
	}
}
