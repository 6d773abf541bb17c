/*
 * Operation that starts asynchronous work and reports its outcome to the callback.
 */
package ca.syberia.gwt.client.util;

import com.google.gwt.user.client.rpc.AsyncCallback;

public interface AsyncCommand<T>
{
    public void execute(AsyncCallback<T> callback);
}
