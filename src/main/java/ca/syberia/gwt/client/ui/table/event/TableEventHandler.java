package ca.syberia.gwt.client.ui.table.event;

/**
 * Interface that should be implemented by
 * classes listening for TableEvent objects
 * in a TableModel.
 * 
 */
public interface TableEventHandler
{
	/**
	 * Handle table events when it is notified of them.  This method is
	 * synchronous, it should return quickly to avoid slowing down other
	 * listeners of the model.
	 * 
	 * @param event table event to handle
	 */
	void handleTableEvent(TableEvent event);
}
