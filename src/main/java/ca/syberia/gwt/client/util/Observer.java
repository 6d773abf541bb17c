/*
 * Notification callback that receives the sender and a hint object.
 */
package ca.syberia.gwt.client.util;

public interface Observer
{
    public void update(Object sender, Object hint);
}
