package ca.syberia.gwt.client.context;

/**
 * Implemented by things that have an associated context object.
 *
 */
public interface HasContextObject {

    ContextObject getContextObject();
}
