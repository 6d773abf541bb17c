package ca.syberia.gwt.server.rpc;

import ca.syberia.util.Log;

import com.google.gwt.user.server.rpc.RemoteServiceServlet;
import com.google.gwt.user.server.rpc.UnexpectedException;

import java.io.EOFException;
import java.io.IOException;

import javax.servlet.http.HttpServletResponse;

/**
 * Base servlet for the GWT-RPC services. Unexpected failures are logged here, and the client only
 * receives a generic message.
 */
public class NmxRemoteServiceServlet
    extends RemoteServiceServlet {

  private static final String FRIENDLY_FAILURE_MESSAGE = "A server request failed.  Please see the application log " +
                                                         "on the server for more detail.";

  /**
   * Logs the specified exception and sends a generic failure message back to the client.
   */
  @Override
  protected final void doUnexpectedFailure(Throwable t) {
    // Final, so no service can skip the logging or the generic reply. Details stay in the server
    // log and are never sent to the client.
    log(t);
    returnErrorToClient(FRIENDLY_FAILURE_MESSAGE);
  }

  /**
   * Simple method to communicate a simple error back to the client. Messages are subject to restrictions WRT the
   * type of errors thrown by the server side code that generated the error.
   */
  protected void returnErrorToClient(String errorMessage) {
    HttpServletResponse response = super.getThreadLocalResponse();
    // Once the response is committed its status can no longer change, so nothing is written.
    if (!response.isCommitted()) {
      try {
        response.setContentType("text/plain");
        response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
        // do not log, instead the exception which is in the log, reference the code to know what the resulting code is
        response.getOutputStream().write(errorMessage.getBytes("UTF-8"));
      }
      catch (EOFException shouldBePermanentlyDisconnected) {
        // do nothing
      }
      catch (IOException ex) {
        // An EOFException means the client has gone and is ignored. Other write errors can only be
        // logged, since no channel back to the client remains.
        Log.warning(this, 501, "Error writing RPC error to HTTP stream", ex);
      }
    }
  }

  /**
   * Log an exception that occurred while handling an RPC call, together with the calling host and the
   * request path.
   */
  protected void log(Throwable e) {
    String remoteHost = getThreadLocalRequest().getRemoteHost();
    String path = getThreadLocalRequest().getRequestURI();
    // Codes 502, 503 and 504 separate wrapped service exceptions, other exceptions and dropped
    // connections in the log. For UnexpectedException the wrapped cause is logged.
    if (e instanceof UnexpectedException) {
      UnexpectedException ex = (UnexpectedException) e;
      Log.error(this, 502, "UnexpectedException thrown from GWT-RPC method (called by " +
                                              remoteHost + ") " + path, ex.getCause());
    } else if (e instanceof EOFException) {
      // Logged without a stack trace, with the User-Agent to identify the client.
      Log.error(this, 504, "Could not send response to client " + remoteHost + " (" +
                getThreadLocalRequest().getHeader("User-Agent") + ") for " + path);
    } else {
      Log.error(this, 503, "Uncaught exception during GWT-RPC call from " +
                remoteHost + " for " + path, e);
    }
  }
}
