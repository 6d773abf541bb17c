/*
 * Shows the instrument id in upper case in a single styled label and fetches it through an RPC
 * command. The constructor builds the label first, then the command, then makes the first fetch.
 * It also registers an observer so the id is fetched again whenever RPC resumes. A failed fetch is
 * only logged, and the label keeps its previous text.
 */
package ca.syberia.gwt.client.ui.instrument;

import ca.syberia.gwt.client.model.InstrumentIdBean;
import ca.syberia.gwt.client.util.AsyncHandler;
import ca.syberia.gwt.client.util.RpcInvocationExceptionHandler;
import ca.syberia.gwt.client.util.rpc.ApplicationServiceUtil;
import ca.syberia.gwt.client.util.rpc.command.RpcCommand;
import ca.syberia.gwt.client.util.rpc.command.RpcCommandBuilder;
import ca.syberia.gwt.client.util.rpc.command.RpcServiceInvocation;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.Widget;

public class MyInstrumentIdLabel extends Composite {

    private Label m_label;

    private final RpcCommand<InstrumentIdBean> m_serviceCall;

    public MyInstrumentIdLabel() {
        // The label must exist before the first call, because the success handler writes into it.
        initWidget( createUi() );

        RpcCommandBuilder<InstrumentIdBean> commandBuilder = new RpcCommandBuilder<InstrumentIdBean>();
        commandBuilder.setAsyncHandler( new AsyncHandler<InstrumentIdBean>() {
            public void handleFailure( Throwable caught ) {
                GWT.log( "Failed to get instrument id", caught );
            };

            public void handleSuccess( InstrumentIdBean result ) {
                setInstrumentId( result );
            };
        } );

        // The command is built once and reused by every refresh, and each refresh asks the service
        // for the id again.
        m_serviceCall = commandBuilder.createRpcCommand( new RpcServiceInvocation<InstrumentIdBean>() {

            public void invoke( AsyncCallback<InstrumentIdBean> callback ) {
                ApplicationServiceUtil.service().getInstrumentId( callback );
            }

        } );

        updateInstrumentId();

        RpcInvocationExceptionHandler.getInstance().addRpcInvocationObserver(
            new RpcInvocationExceptionHandler.RpcInvocationObserver() {

                public void rpcSuspended() {

                }

                // Fetches again after an RPC outage, so the label catches up; suspension itself
                // needs no action.
                public void rpcResumed() {
                    updateInstrumentId();
                }
            } );

    }

    final void updateInstrumentId() {
        m_serviceCall.call();
    }

    public void setInstrumentId( InstrumentIdBean id ) {
        m_label.setText( id.getInstrumentId().toUpperCase() );
    }

    /**
     * Does the same as updateInstrumentId, but is open to outside callers.
     */
    public void update() {
        m_serviceCall.call();
    }

    private Widget createUi() {
        m_label = new Label();
        m_label.setStyleName( "nmx-instrumentIdLabel" );
        return m_label;
    }

}
