package ca.syberia.gwt.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

public interface InstrumentIdBean extends IsSerializable {

	/**
	 * Marks a serial number that is not known.
	 */
	public static final int UNKNOWN_SERIAL_NUMBER = -1;

	InstrumentModel getModel();

	int getSerial();

	boolean isSeed();

	/**
	 * Gets the instrument id (the string that is used to uniquely identify the system to the user).
	 *
	 * @return The instrument id.
	 */
	String getInstrumentId();

}
