/*
 * Wraps an instrument group bean so it can be passed around as a context object. It reports one
 * fixed context type and an id built from the group's name. The static getId helper is shared with
 * InstrumentObject, so group ids and instrument id prefixes use the same name form.
 */
package ca.syberia.gwt.client.navigation;

import ca.syberia.gwt.client.context.ContextObject;
import ca.syberia.gwt.client.context.ContextObjectType;
import ca.syberia.gwt.client.model.InstrumentBean;
import ca.syberia.gwt.client.model.InstrumentGroupBean;

import java.util.Set;

public class InstrumentGroupObject implements ContextObject {

    public static final ContextObjectType OBJECT_TYPE = new ContextObjectType() {

        @Override
        public String getName() {
            return "ca.syberia.antares.ui.client.navigation.InstrumentGroupObject";
        }

    };

    private final InstrumentGroupBean m_group;

    public InstrumentGroupObject(InstrumentGroupBean group) {
        m_group = group;
    }

    @Override
    public ContextObjectType getContextObjectType() {
        return OBJECT_TYPE;
    }

    public InstrumentGroupBean getGroup() {
        return m_group;
    }

    /**
     * Changes the wrapped bean itself, so any code holding the bean from getGroup sees the new
     * set.
     */
    public void setInstruments(Set<InstrumentBean> instruments) {
        m_group.setInstruments(instruments);
    }

    @Override
    public String id() {
        return getId(m_group.getName());
    }

    /**
     * Lower-cases the name and turns each space character into an underscore, so "Main Rack" gives
     * "main_rack". Other whitespace is left as is, and a null name throws.
     */
    public static String getId(String name) {
        return name.toLowerCase().replace(' ', '_');
    }

}
