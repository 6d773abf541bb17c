package ca.syberia.gwt.client.ui;

import ca.syberia.gwt.client.util.AsyncHandler;
import ca.syberia.gwt.client.util.rpc.ApplicationServiceUtil;
import ca.syberia.gwt.client.util.rpc.command.RpcCommand;
import ca.syberia.gwt.client.util.rpc.command.RpcCommandBuilder;
import ca.syberia.gwt.client.util.rpc.command.RpcServiceInvocation;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;

/**
 * UTC clock that synchronizes to server on startup, and every subsequent half hour.
 */
public class ServerSynchronizedUtcClock
   extends UtcClock
{
   /**
    * Created on first call to instance() and reused afterwards. The constructor is public, so
    * other instances can still be made, and each one polls the server on its own.
    */
   private static ServerSynchronizedUtcClock s_clock;

   public static ServerSynchronizedUtcClock instance()
   {
      if (null == s_clock)
      {
         s_clock = new ServerSynchronizedUtcClock();
      }
      return s_clock;
   }

   private final RpcCommand<Long> m_rpcCall;
   private long m_offsetMillis = 0L;

   /**
    * Constructs the clock and starts the periodic background
    * synchronization with the server time.
    */
   public ServerSynchronizedUtcClock()
   {
      final RpcCommandBuilder<Long> commandBuilder = new RpcCommandBuilder<Long>();
      // 30 * 60 * 1000 = 1,800,000 ms, one poll every half hour, run in the background.
      commandBuilder.setPeriod(30 * 60 * 1000).setRunInBackground(true);

      commandBuilder.setAsyncHandler(new AsyncHandler<Long>()
      {
         @Override
         public void handleFailure(Throwable caught)
         {
            GWT.log("Failed to get current time", caught);
         }

         @Override
         public void handleSuccess(Long result)
         {
            // The offset is server time minus local time at the moment the reply arrives. For
            // example, if the server says 10,000 and the local clock reads 9,000, the offset is
            // +1,000 ms.
            setOffsetFromServer(result - System.currentTimeMillis());
         }
      });

      m_rpcCall = commandBuilder.createRpcCommand(new RpcServiceInvocation<Long>()
      {
         @Override
         public void invoke(AsyncCallback<Long> callback)
         {
            ApplicationServiceUtil.service().getTime(callback);
         }
      });

      // The first poll runs at construction, so the offset does not wait a full period. Until a
      // reply arrives the offset is 0 and the clock shows local time.
      m_rpcCall.call();
   }

   /**
    * Sets the time, shifted by the offset obtained from the server.
    */
   @Override
   public void setTime(long newTime)
   {
      // Every time passed in is shifted by the current offset. A new offset only shows up on the
      // next setTime call.
      super.setTime(newTime+m_offsetMillis);
   }

   /**
    * Sets the clock to converge on the designated offset.
    * 
    * @param offset offset to add to system time in order to get to server-time
    */
   void setOffsetFromServer(long offset)
   {
      // Replaces the offset outright; nothing is averaged or stepped.
      m_offsetMillis = offset;
   }

   protected void synchronizeTime()
   {
      m_rpcCall.call();
   }
}
