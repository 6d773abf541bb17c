package ca.syberia.gwt.client.util.beans;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * Simplistic class to hold a descriptive code, message and/or format of the
 * message. The class usually uses the Strategy pattern and is returned from
 * instrument to simplify processing and displaying result of some operation.
 * <p>
 * <ul>
 * <li>use isString(), isByte(), isLong(), isInteger(), isDouble(), to determine
 * a message type
 * <li>use getStringMessage(), getByteMessage(), getLongMessage(),
 * getIntegerMessage(), getDoubleMessage for the actual value
 * <li>use (@link #getMessage() to get message in a simplistic string format
 * ignoring type of the message
 * <li>use (@link #toString() to for debug message containing value of the code
 * message and type
 * </ul>
 */
public class DescriptiveCode implements IsSerializable {

	private static final long serialVersionUID = -856245955961658112L;

	/**
	 * -1 remains only when the no-argument constructor is used and nothing else sets the code.
	 */
	private int m_code = -1;
	/**
	 * Each typed constructor fills at most one of these fields. The field that is non-null decides
	 * the type, and the others stay null.
	 */
	private String m_stringMessage = null;
	private Double m_doubleMessage = null;
	private Byte m_byteMessage = null;
	private Long m_longMessage = null;
	private Integer m_integerMessage = null;

	private String m_tooltip;
	private String m_url;

	/**
	 * constructor for GWT
	 */
	private DescriptiveCode() {
	}

	/**
	 * Create a code with int description
	 * 
	 * @param code
	 *            a code
	 */
	public DescriptiveCode(int code) {
		m_code = code;
	}

	/** Success or failure */
	private static final int OK = 0;
	/**
	 * The boolean constructors map true to ERROR (1) and false to OK (0).
	 */
	private static final int ERROR = 1;

	/**
	 * Create a code OK or ERROR (use getCodeInBoolean() to query the value
	 * 
	 * @param isError
	 *            true if a code indicates an error (error == true)
	 */

	public DescriptiveCode(boolean isError) {
		// With no message, getMessage returns "???" and the type reads "unknown".
		this(isError, null, null, null);
	}

	public DescriptiveCode(boolean isError, String message, String tooltip) {
		this(isError, message, tooltip, null);
	}

	public DescriptiveCode(boolean isError, String message, String tooltip,
			String url) {
		m_code = isError ? ERROR : OK;
		m_stringMessage = message;
		m_tooltip = tooltip;
		m_url = url;
	}

	/**
	 * Create a code with a string description
	 * 
	 * @param code
	 *            a code
	 * @param message
	 *            a message (or null)
	 */
	public DescriptiveCode(int code, String message) {
		// A null message leaves isString false, so getMessage falls through to the numeric fields
		// or to "???".
		m_code = code;
		m_stringMessage = message;
	}

	/**
	 * Create a code with a double value
	 * 
	 * @param code
	 *            a code
	 * @param doubleMessage
	 *            double value attached to the code
	 */
	public DescriptiveCode(int code, double doubleMessage) {
		m_code = code;
		// The double is autoboxed, so isDouble is true even for 0.0.
		m_doubleMessage = doubleMessage;
	}

	/**
	 * Create a code with a double value
	 * 
	 * @param code
	 *            a code
	 * @param doubleMessage
	 *            double value attached to the code
	 */
	public DescriptiveCode(int code, Double doubleMessage) {
		m_code = code;
		m_doubleMessage = doubleMessage;
	}

	/**
	 * Create a code with a byte value
	 * 
	 * @param code
	 *            a code
	 * @param byteMessage
	 *            byte value attached to the code
	 */
	public DescriptiveCode(int code, byte byteMessage) {
		m_code = code;
		m_byteMessage = new Byte(byteMessage);
	}

	/**
	 * Create a code with a byte value
	 * 
	 * @param code
	 *            a code
	 * @param byteMessage
	 *            byte value attached to the code
	 */
	public DescriptiveCode(int code, Byte byteMessage) {
		m_code = code;
		m_byteMessage = byteMessage;
	}

	/**
	 * Create a code with a long value
	 * 
	 * @param code
	 *            a code
	 * @param longMessage
	 *            long number attached to the code
	 */
	public DescriptiveCode(int code, long longMessage) {
		m_code = code;
		m_longMessage = longMessage;
	}

	/**
	 * Create a code with a long value
	 * 
	 * @param code
	 *            a code
	 * @param longMessage
	 *            long number attached to the code
	 */
	public DescriptiveCode(int code, Long longMessage) {
		m_code = code;
		m_longMessage = longMessage;
	}

	/**
	 * Create a code with an integer value
	 * 
	 * @param code
	 *            a code
	 * @param integerMessage
	 *            integer value attached to the code
	 */
	public DescriptiveCode(int code, int integerMessage) {
		m_code = code;
		m_integerMessage = integerMessage;
	}

	/**
	 * Create a code with an integer value
	 * 
	 * @param code
	 *            a code
	 * @param integerMessage
	 *            integer value attached to the code
	 */
	public DescriptiveCode(int code, Integer integerMessage) {
		m_code = code;
		m_integerMessage = integerMessage;
	}

	/**
	 * Update code
	 * 
	 * @param code
	 *            the code value
	 */
	public void setCode(int code) {
		m_code = code;
	}

	/**
	 * Update string message, should not be used with other types of the message
	 * 
	 * @param message
	 *            the string message
	 */
	public void setMessage(String message) {
		// A string set here wins over any numeric message, because string is checked first in
		// getMessage and getTypeName.
		m_stringMessage = message;
	}

	/**
	 * Get a code
	 * 
	 * @return integer code
	 */
	public int getCode() {
		return m_code;
	}

	/**
	 * Get code in boolean format (OK or ERROR). Valid only if the code was
	 * created using boolean constructor
	 * 
	 * @return true if code is ERROR
	 */

	public boolean getCodeInBoolean() {
		// Any code other than 0 counts as an error: DescriptiveCode(0) gives false and
		// DescriptiveCode(5) gives true.
		return (m_code != OK);
	}

	/**
	 * If message was defined as a string
	 * 
	 * @return a String value of the message if appropriate (otherwise returns
	 *         null)
	 */
	public String getStringMessage() {
		return m_stringMessage;
	}

	/**
	 * If message was defined as a double
	 * 
	 * @return a double value of the message if appropriate (otherwise returns
	 *         null)
	 */
	public Double getDoubleMessage() {
		return m_doubleMessage;
	}

	/**
	 * If message was defined as a byte
	 * 
	 * @return a byte value of the message if appropriate (otherwise returns
	 *         null)
	 */

	public Byte getByteMessage() {
		return m_byteMessage;
	}

	/**
	 * If message was defined as a long
	 * 
	 * @return long value of the message if appropriate (otherwise returns null)
	 */

	public Long getLongMessage() {
		return m_longMessage;
	}

	/**
	 * If message was defined as an integer
	 * 
	 * @return an integer value of the message if appropriate (otherwise returns
	 *         null)
	 */

	public Integer getIntegerMessage() {
		return m_integerMessage;
	}

	/**
	 * Get a message without worrying about a type of the message. The method is
	 * intended for message display and parsing. Note: In case the message is a
	 * byte, then a value is a byte number represented in a signed decimal
	 * notation. For example:
	 * <ul>
	 * <li>255 (or 0xFF)
	 * <li>should be parsed
	 * <li>byte parsedByteAsUnsignedNumber = (byte) (Integer.parseInt(msg) &
	 * 0xFF);
	 * <li>byte parsedByteAsSignedNumber = (byte) (Integer.parseInt(msg) & 0xFF);
	 * </ul>
	 * 
	 * Note2: In case the message is a string, then string is not translated at
	 * all. Otherwise number values get translated to strings them selves.
	 * 
	 * @return a string value of the code
	 */
	public String getMessage() {
		// Fields are checked in the order string, byte, long, integer, double, and the first
		// non-null one wins. getTypeName uses the same order, so the value and the type name
		// always agree.
		String out = "???";
		// !!! update toString() if any changes are made
		if (isString())
			out = getStringMessage();
		else if (isByte())
			out = getByteMessage().toString();
		else if (isLong())
			out = getLongMessage().toString();
		else if (isInteger())
			out = getIntegerMessage().toString();
		else if (isDouble())
			out = getDoubleMessage().toString();
		return out;
	}

	/**
	 * Returns if message is of Double type
	 * 
	 * @return true if a message is double number
	 */

	public boolean isDouble() {
		// The type is inferred only from nullness, so a Double constructor given null leaves this
		// false.
		return (getDoubleMessage() != null) ? true : false;
	}

	/**
	 * Returns if message is of Byte type
	 * 
	 * @return true if a message is byte
	 */
	public boolean isByte() {
		return (getByteMessage() != null) ? true : false;
	}

	/**
	 * Returns if message is of Integer type
	 * 
	 * @return true if a message is integer
	 */
	public boolean isInteger() {
		return (getIntegerMessage() != null) ? true : false;
	}

	/**
	 * Returns if message is of Long type
	 * 
	 * @return true if a message is long
	 */
	public boolean isLong() {
		return (getLongMessage() != null) ? true : false;
	}

	/**
	 * Returns if message is of String type
	 * 
	 * @return true if a message is string
	 */
	public boolean isString() {
		return (getStringMessage() != null) ? true : false;
	}

	/**
	 * Generates a debug message containing type and value of the message
	 */
	@Override
	public String toString() {
		// Example: new DescriptiveCode(3, "x") prints msg:"x" code:"3" type:"string", and new
		// DescriptiveCode(7) prints msg:"???" code:"7" type:"unknown".
		String out = ((getMessage() != null) ? "msg:" + "\"" + getMessage()
				+ "\"" : "")
				+ " code:\""
				+ getCode()
				+ "\""
				+ " type:\"" + getTypeName() + "\"";
		return out;
	}

	/** retrieves type of the message as a string (for debug) */

	private String getTypeName() {
		// Must keep the same precedence as getMessage so that the type name matches the value
		// shown.
		String out = "unknown";
		if (isString())
			out = "string";
		else if (isByte())
			out = "byte";
		else if (isLong())
			out = "long";
		else if (isInteger())
			out = "integer";
		else if (isDouble())
			out = "double";
		return out;
	}

	public String getTooltip() {
		return m_tooltip;
	}

	public String getUrl() {
		return m_url;
	}

}
