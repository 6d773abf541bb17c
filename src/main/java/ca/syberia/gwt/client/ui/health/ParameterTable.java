/*
 * Shows a table of parameters keyed by event id, where each parameter row renders a
 * DescriptiveCode as escaped HTML and raises or clears an alarm for that event. Subclasses
 * register rows with addParameterRow and draw alarm state by overriding showAlarm. updateParameter
 * finds the row, writes the HTML, records the alarm in AlarmTracker, toggles the row image and
 * calls showAlarm with both the row's state and whether any event is alarming. Removing a
 * parameter clears its alarm, shifts the rows below it up by one and then calls
 * onRemoveParameterRow.
 */
package ca.syberia.gwt.client.ui.health;

import ca.syberia.gwt.client.util.beans.DescriptiveCode;

import com.google.gwt.safehtml.shared.SafeHtmlUtils;
import com.google.gwt.safehtml.shared.UriUtils;
import com.google.gwt.user.client.ui.FlexTable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ParameterTable extends FlexTable {

    /**
     * Keyed by event id; addParameterRow evicts any entry already on the same row number, so each
     * row number is held by at most one event added that way.
     */
    private final Map<Integer, ParameterRow> m_parameterRows = new HashMap<Integer, ParameterRow>();

    /**
     * Per-event alarm flags; anyAlarms gives the table-wide state that is passed to showAlarm.
     */
    private final AlarmTracker m_alerts = new AlarmTracker();

    public ParameterTable() {}

    protected void addParameterRow( int theEventId, ParameterRow theParamRow ) {

        // Rebinding a row to a new event drops the old event's map entry only; its alarm flag is
        // not cleared and no rows are renumbered. Putting an event id that is already present
        // replaces its previous row.
        removeParameterRowByRow( theParamRow.getRow() );

        m_parameterRows.put( new Integer( theEventId ), theParamRow );
    }

    public boolean updateParameter( int theEventId, DescriptiveCode theDescriptiveCode ) {

        return updateParameter( Integer.valueOf( theEventId ), theDescriptiveCode );

    }

    /**
     * Updates parameter and code for parameter code styling.
     * 
     * @param theEventId
     * @param theDescriptiveCode
     * @return true if given event id corresponds to stored parameter and descriptiveCode is not null. false
     *         otherwise.
     */
    public boolean updateParameter( Integer theEventId, DescriptiveCode theDescriptiveCode ) {
        ParameterRow row = getParameterRow( theEventId );
        if ( row == null || theDescriptiveCode == null ) {
            return false;
        }

        // Plain message without tooltip or url, a link when a url is given, otherwise a span with a tooltip
        String html;
        if ( theDescriptiveCode.getTooltip() == null && theDescriptiveCode.getUrl() == null ) {
            html = SafeHtmlUtils.htmlEscape( theDescriptiveCode.getMessage() );
        }
        else if ( theDescriptiveCode.getUrl() != null ) {
            html = "<a href=\'" + SafeHtmlUtils.htmlEscape( UriUtils.sanitizeUri( theDescriptiveCode.getUrl() ) ) +
                "\' target=\'_blank\' title=\'" +
                SafeHtmlUtils.htmlEscape( theDescriptiveCode.getTooltip() == null ? "" : theDescriptiveCode.getTooltip() ) + "\'>" +
                SafeHtmlUtils.htmlEscape( theDescriptiveCode.getMessage() ) + "</a>";
        }
        else {
            html = "<span title=\'" + SafeHtmlUtils.htmlEscape( theDescriptiveCode.getTooltip() ) + "\'>" +
                SafeHtmlUtils.htmlEscape( theDescriptiveCode.getMessage() ) + "</span>";
        }
        row.getValue().setHTML( html );

        // A code above zero is an alarm, and zero or a negative code clears it. The flag is set
        // before showAlarm so that anyAlarms already reflects this event.
        m_alerts.setAlarm( theEventId, theDescriptiveCode.getCode() > 0 );

        boolean isRowAlarm = ( theDescriptiveCode.getCode() > 0 );
        if ( row.getImage() != null ) {
            row.getImage().setVisible( isRowAlarm );
        }
        showAlarm( row.getRow(), isRowAlarm, m_alerts.anyAlarms() );

        return true;

    }

    /**
     * Does nothing by default; theIsAnyAlert is true when any tracked event is currently alarming.
     */
    protected void showAlarm( int theRow, boolean theIsRowAlert, boolean theIsAnyAlert ) {}

    public boolean hasParameter( Integer theEventId ) {
        return m_parameterRows.containsKey( theEventId );
    }

    private ParameterRow getParameterRow( Integer theEventId ) {
        return m_parameterRows.get( theEventId );
    }

    /**
     * Linear scan over all rows; returns null when no parameter has that row number.
     */
    protected ParameterRow getParameterRowByRow( int theRow ) {
        Iterator<ParameterRow> rows = m_parameterRows.values().iterator();
        while ( rows.hasNext() ) {
            ParameterRow parameterRow = rows.next();
            if ( parameterRow.getRow() == theRow ) {
                return parameterRow;
            }
        }
        return null;
    }

    /**
     * Returns right after the first removal, so the key iterator is not advanced after the map has
     * changed.
     */
    private void removeParameterRowByRow( int theRow ) {
        Iterator<Integer> eventIds = m_parameterRows.keySet().iterator();
        while ( eventIds.hasNext() ) {
            Integer eventId = eventIds.next();
            if ( m_parameterRows.get( eventId ).getRow() == theRow ) {
                m_parameterRows.remove( eventId );
                return;
            }
        }
    }

    public void removeAllParametersExcept( Collection<Integer> theEventIdsToKeep ) {
        // Copies the keys because removeParameterRow changes the map while the loop runs.
        Collection<Integer> eventIds = new ArrayList<Integer>( m_parameterRows.keySet() );

        Iterator<Integer> iterator = eventIds.iterator();
        while ( iterator.hasNext() ) {
            Integer eventId = iterator.next();
            if ( theEventIdsToKeep.contains( eventId ) ) {
                continue;
            }
            removeParameterRow( eventId );
        }
    }

    private void removeParameterRow( Integer theEventId ) {
        ParameterRow oldRow = m_parameterRows.get( theEventId );

        // Placeholder rows are never removed, so they also keep their alarm state and the
        // numbering of the rows below them.
        if ( oldRow.isPlaceholder() ) {
            return;
        }

        // Clears this event's alarm before showAlarm so that the table-wide flag no longer counts
        // it.
        m_alerts.setAlarm( theEventId, false );
        showAlarm( oldRow.getRow(), false, m_alerts.anyAlarms() );

        m_parameterRows.remove( theEventId );
        // Removing row 3 turns rows 4 and 5 into 3 and 4. oldRow is already out of the map, so it
        // keeps its original number for onRemoveParameterRow.
        Iterator<ParameterRow> rows = m_parameterRows.values().iterator();
        while ( rows.hasNext() ) {
            ParameterRow row = rows.next();
            if ( row.getRow() > oldRow.getRow() ) {
                row.setRow( row.getRow() - 1 );
            }
        }
        onRemoveParameterRow( oldRow );
    }

    /**
     * Called when a parameter row is removed, so subclasses can do custom post processing for the removed
     * row. The rows below it are already numbered one less. Does nothing by default.
     * 
     * @param theOldRow
     */
    protected void onRemoveParameterRow( ParameterRow theOldRow ) {

    }
}
