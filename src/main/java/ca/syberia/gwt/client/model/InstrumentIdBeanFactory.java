/*
 * Static entry points that turn an id string, or a model and serial, into an InstrumentIdBean.
 * Each picks the implementation whose couldBe test accepts the input, and throws
 * IllegalArgumentException when none does.
 */
package ca.syberia.gwt.client.model;

public class InstrumentIdBeanFactory {

	private InstrumentIdBeanFactory() {
		// prevent instantiation
	}

	/**
	 * The seed test runs first, so a string that both formats accept becomes a
	 * SeedInstrumentIdBean.
	 */
	public static InstrumentIdBean load(String idString) {

		if (SeedInstrumentIdBean.couldBe(idString)) {
			return new SeedInstrumentIdBean(idString);

		} else if (NmxInstrumentIdBean.couldBe(idString)) {
			return new NmxInstrumentIdBean(idString);

		} else {
			throw new IllegalArgumentException(
					idString + " cannot be parsed as either a SeedInstrumentId or a NmxInstrumentId");
		}
	}

	/**
	 * Only the NMX form can be built from a model and a serial.
	 */
	public static InstrumentIdBean load(InstrumentModel model, int serial) {

		if (NmxInstrumentIdBean.couldBe(model, serial)) {
			return new NmxInstrumentIdBean(model, serial);

		} else {
			throw new IllegalArgumentException("Cannot construct a NmxInstrumentIdBean based on "
					+ model + " and " + serial);
		}
	}

	/**
	 * The loadAs methods test just one format, for callers that already know which one applies.
	 */
	public static InstrumentIdBean loadAsSeedInstrumentId(String idString) {

		if (SeedInstrumentIdBean.couldBe(idString)) {
			return new SeedInstrumentIdBean(idString);

		} else {
			throw new IllegalArgumentException(idString + " cannot be parsed as a SeedInstrumentId");
		}
	}

	public static InstrumentIdBean loadAsNmxInstrumentId(String idString) {

		if (NmxInstrumentIdBean.couldBe(idString)) {
			return new NmxInstrumentIdBean(idString);

		} else {
			throw new IllegalArgumentException(idString + " cannot be parsed as a NmxInstrumentId");
		}
	}

}
