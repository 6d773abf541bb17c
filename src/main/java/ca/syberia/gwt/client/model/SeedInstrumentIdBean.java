package ca.syberia.gwt.client.model;

public class SeedInstrumentIdBean implements InstrumentIdBean
{
	/**
	 * The dot is escaped because split takes a regex. A bare "." would match every character.
	 */
	private static final String SEPARATOR = "\\.";
	private String 		m_instrumentId;
	
	private SeedInstrumentIdBean()
	{
		
	}
	
	SeedInstrumentIdBean(String instrumentId)
	{
		m_instrumentId = instrumentId;
	}
	

	@Override
	public InstrumentModel getModel() {
		// Every seed id reports the same model and serial. Only the id string tells two apart.
		return InstrumentModel.UNKNOWN;
	}

	@Override
	public int getSerial() {
		return UNKNOWN_SERIAL_NUMBER;
	}
	
	@Override
	public boolean isSeed() {
		return true;
	}
	
	/**
	 * Returns SEED instrument ID "NN.SSSSS.LL"
	 */
	@Override
	public String getInstrumentId() {
		return m_instrumentId;
	}
	
	@Override
	public String toString()
	{
		return m_instrumentId;
	}
	
	
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj) return true;
		
		if (obj == null) return false;
		
		// Instance of not right
		if (!(obj instanceof SeedInstrumentIdBean)) return false;
		
		SeedInstrumentIdBean other = (SeedInstrumentIdBean) obj;
		
		return m_instrumentId.equals(other.m_instrumentId);
	}
	
	@Override
	public int hashCode()
	{
		return m_instrumentId.hashCode();
	}

	public static boolean couldBe(String string) {
        // split drops trailing empty parts, so "AB.STA." yields two parts and passes. For example,
        // "AB.STA01.00" and "AB.STA01" both pass.
        String[] split = string.split(SEPARATOR);
        
        // SEED can only cosist of 2 o 3 sections
        if (split.length != 2 && split.length != 3) return false;
        
        // Maximum NETWORK length is 2 characters
        // First character of NETWORK must be alphabetical
        if (split[0].length() > MAX_LENGTH_NETWORK || split[0].length() <= 0 || !Character.isLetter ((split[0].charAt(0)))) return false;
        
        // Station: minimum length 1 character, the maximum is 5 characters
        if (split[1].length()<= 0 || split[1].length() > MAX_LENGTH_STATION) return false;
        
        // Maximum LOCATION length is 2 characters, minimum is 1 character
        return split.length != 3 
        		|| (split[2].length() > 0 && split[2].length() <= MAX_LENGTH_LOCATION);
	}
	
	public static final int MAX_LENGTH_NETWORK 	= 2;
	public static final int MAX_LENGTH_STATION 	= 5;
	public static final int MAX_LENGTH_LOCATION = 2;
}
