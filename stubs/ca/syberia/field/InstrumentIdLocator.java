// Stand-in for the Apollo platform (ca.syberia.field.InstrumentIdLocator), written from this library's callers.
package ca.syberia.field;

public interface InstrumentIdLocator {

	InstrumentId getInstrumentId();
}
