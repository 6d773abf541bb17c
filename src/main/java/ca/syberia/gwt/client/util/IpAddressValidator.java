package ca.syberia.gwt.client.util;

public class IpAddressValidator
{
    public static boolean isValidIp4Address(String address)
    {
        if (address == null)
        {
            return false;
        }
        if (!address.matches("^[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}$"))
        {
            return false;
        }
        try
        {
            String rest = address;
            String firstOctet = rest.substring(0, address.indexOf("."));
            isValidIpAddressByteValueString(firstOctet);
            short firstValue = Short.parseShort(firstOctet);
            isValidIpAddressByteValue(firstValue);
            rest = rest.substring(rest.indexOf(".") + 1);

            String secondOctet = rest.substring(0, rest.indexOf("."));
            isValidIpAddressByteValueString(secondOctet);
            short secondValue = Short.parseShort(secondOctet);
            isValidIpAddressByteValue(secondValue);
            rest = rest.substring(rest.indexOf(".") + 1);
            String thirdOctet = rest.substring(0, rest.indexOf("."));
            isValidIpAddressByteValueString(thirdOctet);
            short thirdValue = Short.parseShort(thirdOctet);
            isValidIpAddressByteValue(thirdValue);
            rest = rest.substring(rest.indexOf(".") + 1);
            String fourthOctet = rest;
            isValidIpAddressByteValueString(fourthOctet);
            short fourthValue = Short.parseShort(fourthOctet);
            isValidIpAddressByteValue(fourthValue);
            return true;
        }
        catch (IllegalArgumentException iae)
        {
            return false;
        }
    }

    private static void isValidIpAddressByteValueString(String value)
    {
        // No leading zeros allowed.
        if (value.length() > 1 && value.charAt(0) == '0')
        {
            throw new IllegalArgumentException("Leading zeroes are not allowed: " + value);
        }
    }

    private static void isValidIpAddressByteValue(short value)
    {
        if (!(value >= 0 && value <= 255))
        {
            throw new IllegalArgumentException("Invalid byte value -- " + value);
        }
    }
}
