/*
 * Accepts a port given as a string or an int when it lies in 1 to 65535; null or non-numeric text
 * is rejected.
 */
package ca.syberia.gwt.client.util;

public class PortNumberValidator
{
    public static boolean isValid(String port)
    {
        if (port == null)
        {
            return false;
        }
        int portValue;
        try
        {
            portValue = Integer.parseInt(port);
        }
        catch (NumberFormatException e)
        {
            return false;
        }
        return isValid(portValue);
    }

    public static boolean isValid(int port)
    {
        return (port > 0 && port <= 65535);
    }
}
