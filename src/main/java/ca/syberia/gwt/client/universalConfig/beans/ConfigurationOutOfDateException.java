/*
 * Checked exception whose fixed message tells the user that the configuration changed meanwhile
 * and to press Reset.
 */
package ca.syberia.gwt.client.universalConfig.beans;

public class ConfigurationOutOfDateException extends Exception
{

    public ConfigurationOutOfDateException()
    {
        super("Mid-air collision: the configuration has changed since you started changing it.\n" + "Press Reset to load the latest configuration and then redo your changes");
    }

}
