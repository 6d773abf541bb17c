package ca.syberia.gwt.server.rpc.continuous;

import ca.syberia.gwt.client.exception.RetryException;
import ca.syberia.gwt.server.rpc.NmxRemoteServiceServlet;

/**
 * A server side RPC service class that is aware of the client request timeout.
 */
public abstract class ContinuousRpcRemoteServiceServlet
    extends NmxRemoteServiceServlet {

  /**
   * Throws a RetryException that is sent back to the client side as a special error message.
   */
  protected void continueLater(int timeout) throws RetryException {
    // Never returns normally; the timeout reaches the client inside the RetryException.
    throw new RetryException(timeout);
  }
}
