package ca.syberia.gwt.client.util;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The context of a call, handed back with the call's response in a {@link ContextAwareResponse}.
 */
public interface ContextItem extends IsSerializable {
}
