/*
 * Keeps the set of alarmed indexes. Adding an index twice stores it once, and a single remove
 * clears it.
 */
package ca.syberia.gwt.client.ui.health;

import java.util.HashSet;
import java.util.Set;

public class AlarmTracker
{
	private final Set<Integer> m_alarms = new HashSet<Integer>();

	public void setAlarm(Integer index, boolean isAdd)
	{
		if(isAdd)
		{
			m_alarms.add(index);
		}
		else
		{
			m_alarms.remove(index);
		}
	}

	public boolean anyAlarms()
	{
		return ! m_alarms.isEmpty();
	}
}
