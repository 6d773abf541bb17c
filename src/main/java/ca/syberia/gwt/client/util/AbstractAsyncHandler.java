/*
 * Adapts GWT's AsyncCallback to AsyncHandler: onSuccess and onFailure forward to handleSuccess and
 * handleFailure, which subclasses implement.
 */
package ca.syberia.gwt.client.util;

import com.google.gwt.user.client.rpc.AsyncCallback;

public abstract class AbstractAsyncHandler<T> implements AsyncHandler<T>, AsyncCallback<T>
{

    @Override
    public void onFailure(Throwable caught)
    {
        handleFailure(caught);
    }

    @Override
    public void onSuccess(T result)
    {
        handleSuccess(result);
    }

}
