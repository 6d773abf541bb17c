// Stand-in for the Apollo field types (ca.syberia.field.MyInstrumentId), written from this library's callers:
// the id of the instrument this server runs on, as the host tells it.
package ca.syberia.field;

import ca.syberia.util.GlobalServiceLocator;

public final class MyInstrumentId {

	private MyInstrumentId() {
	}

	public static InstrumentId get() {
		return ((InstrumentIdLocator) GlobalServiceLocator.getServiceLocator()).getInstrumentId();
	}
}
