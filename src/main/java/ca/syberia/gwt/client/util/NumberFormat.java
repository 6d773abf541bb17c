package ca.syberia.gwt.client.util;

public class NumberFormat
{

    private NumberFormat()
    {
    }

    /**
     * This is a JavaScript number formatting function that performs an operation similar to Java's "%.4f". toFixed gives the desired
     * functionality of rounding decimal point values in a string format.
     * 
     * @param n
     *            value
     * @param dp
     *            number of decimal places
     * @return
     *         n as a string rounded to the given number of decimal places
     */
    public static native String toFixed(double n, int dp)
    /*-{
        return n.toFixed(dp);
    }-*/;

    /**
     * This returns a number's value to a specified precision.
     * 
     * @param n
     *            value
     * @param p
     *            requested number of significant digits
     * @return n as a string rounded to the given number of significant digits
     */
    public static native String toPrecision(double n, int p)
    /*-{
        return n.toPrecision(p);
    }-*/;

}
