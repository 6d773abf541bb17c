package ca.syberia.gwt.client.ui.table.event;

/**
 * Marker interface for table events.
 */
public interface TableEvent
{
}
