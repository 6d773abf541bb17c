/*
 * Identifies an instrument by a model and a serial number. It can be built from explicit values,
 * from a packed int holding the model in bits 16 to 23 and the serial in the low 16 bits, or from
 * text such as "<model>_0066" or "<model> 66", optionally wrapped in parentheses. Text goes
 * through getInstrumentIdString, then getDelimiter, then a split; couldBe follows the same path
 * without throwing, so text can be tested before parsing. Equality, hashing and the printed id all
 * derive from the model and serial pair.
 */
package ca.syberia.gwt.client.model;

public class NmxInstrumentIdBean implements InstrumentIdBean
{
	private static final String SPACE = " ";
	private static final String UNDERSCORE = "_";
	
	/**
	 * The low 16 bits of a packed id hold the serial; all 16 bits set marks an unknown serial.
	 */
	private static final int SERIAL_MASK = 0xFFFF;
	/**
	 * Bits 16 to 23 hold the model number; bits above 23 are ignored, and all eight bits set means
	 * no model.
	 */
	private static final int MODEL_MASK = 0x00FF0000;
	private static final int MODEL_SHIFT = 16;

	private InstrumentModel m_model;
	private int 		m_serial;
	
	
	private NmxInstrumentIdBean()
	{
		
	}
	
	public NmxInstrumentIdBean(InstrumentModel model, int serial)
	{
		this.m_model = model;
		this.m_serial = serial;
	}
	
	/**
	 * parse id
	 * @param id
	 */
	NmxInstrumentIdBean(String id) {
		
		// The text must split into a valid enum name and an integer, or valueOf or parseInt
		// throws, so couldBe is the way to test it first; for example "(X_12)" becomes "X_12",
		// giving tokens X and 12.
		String instrumentId = getInstrumentIdString(id);
		
		String delimiter = getDelimiter(instrumentId);
			
		String[] tokens = instrumentId.split(delimiter);
		
		this.m_serial = Integer.parseInt(tokens[1]);
		this.m_model = InstrumentModel.valueOf(tokens[0]);
	}

	public NmxInstrumentIdBean(int model, int serial)
	{
		this.m_serial = serial;
		this.m_model = InstrumentModel.parseNumber(model);
		if (this.m_model == null) 
			throw new IllegalArgumentException("Unknown model number " + model);
	}
	
	/**
	 * 
	 * @param modelAndSerial model number shifted up by 16 bits and ORed with serial number
	 */
	public NmxInstrumentIdBean(int modelAndSerial)
	{
		// Example: 0x00030042 unpacks to model 3 and serial 0x42 = 66, while 0x0003FFFF gives
		// model 3 with the unknown serial number.
		this(NmxInstrumentIdBean.extractModelNumber(modelAndSerial), 
			NmxInstrumentIdBean.extractSerialNumber(modelAndSerial));
	}

	
	private static int extractSerialNumber(int modelAndSerial)
	{
		return (modelAndSerial & SERIAL_MASK) == SERIAL_MASK ? UNKNOWN_SERIAL_NUMBER :
			modelAndSerial & SERIAL_MASK;
	}

	private static int extractModelNumber(int modelAndSerial)
	{
		// An all-ones model byte yields -1, which is handed to parseNumber; the two-int
		// constructor throws only if that returns null.
		return (modelAndSerial & MODEL_MASK) == MODEL_MASK ? -1 :
			(modelAndSerial & MODEL_MASK) >>> MODEL_SHIFT;
	
	}
	
	private static String getDelimiter(String instrumentId) {
		int underscoreIndex = instrumentId.indexOf(UNDERSCORE);
		int spaceIndex = instrumentId.indexOf(SPACE);
		// A delimiter at index 0 does not count, and text holding both kinds yields null, so
		// couldBe rejects it.
		if ((underscoreIndex < 1 && spaceIndex < 1) || (spaceIndex > 0 && underscoreIndex > 0)) return null;
		String delimiter = SPACE;
		if (underscoreIndex > 0) delimiter = UNDERSCORE;
		return delimiter;
	}
	
	private static String getInstrumentIdString(String id) {
		String instrumentId = id;
		
		int indexOfOpenBracket = instrumentId.indexOf("(");
		int indexOfCloseBracket = instrumentId.indexOf(")");

		// Only the text between the first '(' and the first ')' is kept, and only when '(' is not
		// the first character; for example "Site (X_0066)" becomes "X_0066".
		if (indexOfOpenBracket > 0 && indexOfCloseBracket > indexOfOpenBracket) {
			instrumentId = instrumentId.substring(indexOfOpenBracket+1, indexOfCloseBracket);
		}
		return instrumentId;
	}
	
	private static boolean validateSerialNumber(int serial) {
		// Accepts the unknown serial or any value whose bits fit in the low 16, i.e. 0 to 65535;
		// negatives fail because their high bits are set.
		return serial == UNKNOWN_SERIAL_NUMBER||((serial | SERIAL_MASK) == SERIAL_MASK);
	}
	
	/**
	 * Gets model
	 */
	@Override
	public InstrumentModel getModel()
	{
		return m_model;
	}
	
	/**
	 * Gets serial
	 */
	@Override
	public int getSerial()
	{
		return m_serial;
	}
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		if (obj == null) return false;
		
		if (!(obj instanceof NmxInstrumentIdBean)) return false;
		
		NmxInstrumentIdBean other = (NmxInstrumentIdBean) obj;
		
		// Model and serial alone decide equality, and hashCode mixes the same two fields, so the
		// two stay consistent.
		return other.m_serial == this.m_serial
			&& other.m_model.equals(this.m_model);
	}
	

	@Override
	public int hashCode() {
		
		int result = 17;
		result = 31*result + this.m_model.hashCode();
		result = 31*result + this.m_serial;

		return result;
	}

	private String getFourDigitsSerial() {
		
		// The unknown serial is printed as it is, without padding.
		if (m_serial == UNKNOWN_SERIAL_NUMBER) return m_serial + "";
		
		String serialString = Integer.toString(this.m_serial);
		// Pads to at least four digits: 66 becomes "0066", while 12345 is left unchanged.
		int missingZeros = 4 - serialString.length();
		
		if (missingZeros > 0) {
			for (int i=0; i<missingZeros; i++) {
				serialString = "0" + serialString;
			}
		}
		
		return serialString;
	}
	
	private String getModelName() {
		return this.m_model.name();
	}
	
	@Override
	public boolean isSeed() {
		return false;
	}
	
	@Override
	public String getInstrumentId() {
		return getModelName() + UNDERSCORE + getFourDigitsSerial();
	}
	
	@Override
	public String toString() {
		return getInstrumentId();
	}
	
	public static boolean couldBe(String string) {
		String instrumentId = getInstrumentIdString(string);
        
		// Requiring a digit as the last character rules out text with an empty serial before any
		// split.
		if (!instrumentId.isEmpty() && Character.isDigit(instrumentId.charAt(instrumentId.length()-1))) {
			String delimiter = getDelimiter(instrumentId); 
			
			if (delimiter != null) {
				String[] tokens = instrumentId.split(delimiter);
				
				if (tokens.length == 2) {
					try {
						return couldBe(InstrumentModel.valueOf(tokens[0]), Integer.parseInt(tokens[1]));
					} catch (Exception e) {
						return false;
					}
				}
			}
		}
		return false;
	}
	
	public static boolean couldBe(InstrumentModel model, int serial) {
		if (model == null) return false;
		
		return validateSerialNumber(serial);
	}
	
}
