/*
 * Fixed catalogue of instrument models, each a number paired with a short name, with lookups by
 * name or by number. Known models are shared constants, indexed by number in an array that is
 * checked at class load. Numbers outside the catalogue yield fresh models named unknown plus the
 * number, and valueOf can read those names back. Equality and hashing use the number alone, so a
 * fresh model equals any other model with the same number.
 */
package ca.syberia.gwt.client.model;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Enumeration of known instruments.
 *
 */
public class InstrumentModel
	implements IsSerializable {

	/**
	 * Number of the shared UNKNOWN model; makeUnknown maps this number back to that constant
	 * instead of building a new model.
	 */
	private static final int UNKNOWN_NUMBER = -1;

	public static final String UNKNOWN_NAME = "unknown";

	/**
	 * These constants must stay declared above MODELS, because static fields initialize in source
	 * order and moving MODELS first would fill it with nulls.
	 */
	public static final InstrumentModel UNKNOWN =
			new InstrumentModel(UNKNOWN_NUMBER, UNKNOWN_NAME);
	public static final InstrumentModel HRD = new InstrumentModel (0, "hrd");
	public static final InstrumentModel ORION = new InstrumentModel (1, "orion");
	public static final InstrumentModel RM3 = new InstrumentModel (2, "rm3");
	public static final InstrumentModel RM4 = new InstrumentModel (3, "rm4");
	public static final InstrumentModel LYNX = new InstrumentModel (4, "lynx");
	public static final InstrumentModel CYGNUS = new InstrumentModel (5, "cygnus");
	public static final InstrumentModel EUROPA = new InstrumentModel (6, "europa");
	public static final InstrumentModel CARINA = new InstrumentModel (7, "carina");
	public static final InstrumentModel TIME_SERVER = new InstrumentModel (8, "timeServer");
	public static final InstrumentModel TRIDENT = new InstrumentModel (9, "trident");
	public static final InstrumentModel JANUS = new InstrumentModel (10, "janus");
	public static final InstrumentModel TAURUS = new InstrumentModel (11, "taurus");
	public static final InstrumentModel APOLLO = new InstrumentModel (12, "apollo");
	public static final InstrumentModel TRIDENT_305 = new InstrumentModel (13, "trident305");
	public static final InstrumentModel CARINA_105 = new InstrumentModel (14, "carina105");
	public static final InstrumentModel CYGNUS_205 = new InstrumentModel (15, "cygnus205");
	/**
	 * Number 16 stays in the table as RESERVED, so parseNumber(16) returns it rather than an
	 * unknown model.
	 */
	public static final InstrumentModel RESERVED = new InstrumentModel (16, "invalid");
	public static final InstrumentModel APOLLO_PROJECT = new InstrumentModel (17, "apolloproject");
	public static final InstrumentModel APOLLO_SERVER = new InstrumentModel (18, "apolloserver");
	public static final InstrumentModel ANTARES = new InstrumentModel (19, "antares");
	public static final InstrumentModel TRILLIUM_120P = new InstrumentModel (20, "trillium120P");
	public static final InstrumentModel TRILLIUM_240 = new InstrumentModel (21, "trillium240");
	public static final InstrumentModel TRILLIUM_240_OBS = new InstrumentModel (22, "trillium240OBS");
	public static final InstrumentModel TRILLIUM_COMPACT = new InstrumentModel (23, "trilliumcompact");
	public static final InstrumentModel TITAN = new InstrumentModel (24, "titan");
	public static final InstrumentModel WATCHDOG = new InstrumentModel (25, "watchdog");
	public static final InstrumentModel GENERIC = new InstrumentModel (26, "generic");
	public static final InstrumentModel TITANAG = new InstrumentModel (27, "titanAG");
	public static final InstrumentModel TRILLIUM_COMPACT_OBS = new InstrumentModel (28, "trilliumCompactOBS");
	public static final InstrumentModel TRILLIUM_COMPACT_ALL_TERRAIN = new InstrumentModel (29, "trilliumCompactAllTerrain");
	public static final InstrumentModel TITANSMA = new InstrumentModel (30, "titanSMA");
	public static final InstrumentModel TITANEA = new InstrumentModel (31, "titanEA");

	// The following list should list all known models in the order of their model numbers.
	// I.e. MODEL[1] == InstrumentModel.ORION
	//
	// Unknown models are not in this list, so the maximum model number must equal the highest index
	// of the list. This has to be checked.
	private static final InstrumentModel[] MODELS = {
		InstrumentModel.HRD,
		InstrumentModel.ORION,
		InstrumentModel.RM3,
		InstrumentModel.RM4,
		InstrumentModel.LYNX,
		InstrumentModel.CYGNUS,
		InstrumentModel.EUROPA,
		InstrumentModel.CARINA,
		InstrumentModel.TIME_SERVER,
		InstrumentModel.TRIDENT,
		InstrumentModel.JANUS,
		InstrumentModel.TAURUS,
		InstrumentModel.APOLLO,
		InstrumentModel.TRIDENT_305,
		InstrumentModel.CARINA_105,
		InstrumentModel.CYGNUS_205,
		InstrumentModel.RESERVED,
		InstrumentModel.APOLLO_PROJECT,
		InstrumentModel.APOLLO_SERVER,
		InstrumentModel.ANTARES,
		InstrumentModel.TRILLIUM_120P,
		InstrumentModel.TRILLIUM_240,
		InstrumentModel.TRILLIUM_240_OBS,
		InstrumentModel.TRILLIUM_COMPACT,
		InstrumentModel.TITAN,
		InstrumentModel.WATCHDOG,
		InstrumentModel.GENERIC,
		InstrumentModel.TITANAG,
		InstrumentModel.TRILLIUM_COMPACT_OBS,
		InstrumentModel.TRILLIUM_COMPACT_ALL_TERRAIN,
		InstrumentModel.TITANSMA,
		InstrumentModel.TITANEA
	};

	static {
		// Compares only the last entry's number with its index, so earlier entries must still be
		// kept in order by hand; the exception here stops the class from initializing.
		if (MODELS[MODELS.length-1].number() != MODELS.length-1) {
			throw new IllegalStateException("Mismatched instrument model numbers: " +
					MODELS[MODELS.length-1].number() + " != " + (MODELS.length-1));
		}
	}

	private int m_number;
	private String m_name;

	private InstrumentModel() {
	}

	private InstrumentModel(int modelNumber, String name) {
		this.m_number = modelNumber;
		this.m_name = name;
	}

	public int number() {
		return m_number;
	}

	public String name() {
		return m_name;
	}

	@Override
	public String toString() {
		return name();
	}

	/**
	 * Matching ignores case on both sides, so "TITANag" returns TITANAG. Exactly "unknown" gives
	 * UNKNOWN. "unknown42" is parsed to 42 and rebuilt by makeUnknown, and "unknownx" fails to
	 * parse and ends in the exception below.
	 */
	public static InstrumentModel valueOf(String value) {

		final String name = value.toLowerCase();

		if (UNKNOWN_NAME.equals(name)) {
			return UNKNOWN;
		}

		for (final InstrumentModel element : MODELS) {
			if (name.equals(element.name().toLowerCase())) {
				return element;
			}
		}

		// Requires text after the prefix; "unknown-7" parses to -7 and builds a model numbered -7.
		if (name.startsWith(UNKNOWN_NAME) && name.length() > UNKNOWN_NAME.length()) {
			try {
				final int modelNumber = Integer.parseInt(name.substring(UNKNOWN_NAME.length()));
				return makeUnknown(modelNumber);
			}
			catch (final NumberFormatException e) {
				// Ignore, reported as IllegalArgumentException below
			}
		}

		throw new IllegalArgumentException("Unknown instrument model name: " + value);
	}

	/**
	 * Example: -5 and -1 give UNKNOWN, 7 gives CARINA from the table, and 40 gives a new model
	 * named unknown40; each call beyond the table builds another instance, equal by number.
	 */
	public static InstrumentModel parseNumber(int modelNumber) {

		if (modelNumber < 0) {
			return UNKNOWN;
		} else if (modelNumber < MODELS.length) {
			return MODELS[modelNumber];
		} else {
			return makeUnknown(modelNumber);
		}
	}

	/**
	 * The name joins UNKNOWN, whose toString is its name, with the number, so 42 yields unknown42.
	 */
	private static InstrumentModel makeUnknown(int modelNumber) {

		if (modelNumber == UNKNOWN_NUMBER) {
			return UNKNOWN;
		} else {
			return new InstrumentModel(modelNumber, UNKNOWN + Integer.toString(modelNumber));
		}
	}

	/**
	 * Names are not compared, so valueOf("unknown7"), numbered 7, equals CARINA.
	 */
	@Override
	public boolean equals(Object object) {
		if (!(object instanceof InstrumentModel)) {
			return false;
		}

		final InstrumentModel that = (InstrumentModel) object;

		// based on numbers
		return this.m_number == that.m_number;
	}

	/**
	 * Agrees with equals, since both use only the number.
	 */
	@Override
	public int hashCode() {

		return this.m_number;
	}
}
