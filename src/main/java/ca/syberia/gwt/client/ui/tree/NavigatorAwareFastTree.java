package ca.syberia.gwt.client.ui.tree;

import ca.syberia.gwt.client.navigation.Navigator;
import ca.syberia.gwt.client.tree.FastTree;
import ca.syberia.gwt.client.tree.FastTreeItem;

/**
 * This FastTree implementation defers selection changes while the
 * Navigator has navigation disabled, retrying them through the Navigator
 * once it can be unblocked.
 * 
 */
public class NavigatorAwareFastTree extends FastTree
{

    protected void onSelection(final FastTreeItem item, final boolean fireEvents,
            final boolean moveFocus)
    {
        // Selection goes through at once only while navigation is enabled.
        if (Navigator.getInstance().isNavigationEnabled())
            super.onSelection(item, fireEvents, moveFocus);
        else
        {
            /* try navigating to the selected node if it is not the same node */
            if (!sameItemSelected(item))
            {
                // Navigation is blocked, then the selection is handed to tryUnblock as a command.
                Navigator.getInstance().blockNavigation();
                
                Navigator.getInstance().tryUnblock(new Navigator.NavigationCommand()
                {
                    public void execute()
                    {
                        // Re-enters this method, so the enabled check is made again and the retry
                        // may be deferred once more.
                        onSelection(item, fireEvents, moveFocus);
                    }
                });
            }
        }
    }

    public void setSelectedItem(final FastTreeItem item, final boolean fireEvents)
    {
        if (Navigator.getInstance().isNavigationEnabled())
            super.setSelectedItem(item, fireEvents);
        else
        {
            /* try navigating to the selected node if it is not the same node */
            if (!sameItemSelected(item))
            {
            	Navigator.getInstance().blockNavigation();
            	
            	// The command re-enters setSelectedItem, so the enabled check is made again.
            	Navigator.getInstance().tryUnblock(new Navigator.NavigationCommand()
            	{
            		public void execute()
            		{
            			setSelectedItem(item, fireEvents);
            		}
            	});
            }
        }
    }

    private boolean sameItemSelected(FastTreeItem targetItem)
    {
    	// No current selection counts as the same item, so nothing is deferred then.
    	FastTreeItem item = getSelectedItem();
    	
        if (item == null || item.equals(targetItem))
            return true;
        else
            return false;
    }
}
