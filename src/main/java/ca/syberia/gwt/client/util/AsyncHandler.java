package ca.syberia.gwt.client.util;

/**
 * handleSuccess receives a call's result and handleFailure its error.
 */
public interface AsyncHandler<T>
{
    /**
    * Callback handler
    *
    * @param result Serializable instance of type T
    */
    void handleSuccess(T result);

    /**
    * Callback handler
    *
    * @param caught
    */
    void handleFailure(Throwable caught);
}
