/*
 * Checks whether a string is a dotted IPv4 address. A regex first demands four groups of one to
 * three digits; then each octet is checked for leading zeros, parsed, and required to fall within
 * 0 to 255. Any failed check surfaces as an IllegalArgumentException, which is caught to return
 * false.
 */
package ca.syberia.gwt.client.util;

public class IpAddressValidator
{
    public static boolean isValidIp4Address(String address)
    {
        if (address == null)
        {
            return false;
        }
        // Only digits pass, so a signed octet never reaches parsing, and three digits always fit a
        // short.
        if (!address.matches("^[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}\\.[0-9]{1,3}$"))
        {
            return false;
        }
        try
        {
            String rest = address;
            String firstOctet = rest.substring(0, address.indexOf("."));
            checkIpAddressByteValueString(firstOctet);
            short firstValue = Short.parseShort(firstOctet);
            checkIpAddressByteValue(firstValue);
            rest = rest.substring(rest.indexOf(".") + 1);

            String secondOctet = rest.substring(0, rest.indexOf("."));
            checkIpAddressByteValueString(secondOctet);
            short secondValue = Short.parseShort(secondOctet);
            checkIpAddressByteValue(secondValue);
            rest = rest.substring(rest.indexOf(".") + 1);
            String thirdOctet = rest.substring(0, rest.indexOf("."));
            checkIpAddressByteValueString(thirdOctet);
            short thirdValue = Short.parseShort(thirdOctet);
            checkIpAddressByteValue(thirdValue);
            rest = rest.substring(rest.indexOf(".") + 1);
            String fourthOctet = rest;
            checkIpAddressByteValueString(fourthOctet);
            short fourthValue = Short.parseShort(fourthOctet);
            checkIpAddressByteValue(fourthValue);
            return true;
        }
        catch (IllegalArgumentException iae)
        {
            return false;
        }
    }

    private static void checkIpAddressByteValueString(String value)
    {
        // No leading zeros allowed.
        if (value.length() > 1 && value.charAt(0) == '0')
        {
            throw new IllegalArgumentException("Leading zeroes are not allowed: " + value);
        }
    }

    private static void checkIpAddressByteValue(short value)
    {
        if (!(value >= 0 && value <= 255))
        {
            throw new IllegalArgumentException("Invalid byte value -- " + value);
        }
    }
}
