/*
 * Wraps an instrument bean, optionally tagged with a group name, as a context object. Its context
 * type is derived on each call from the instrument's model, as a child of the fixed OBJECT_TYPE.
 * Its id is prefixed with the group's id when a group is given.
 */
package ca.syberia.gwt.client.navigation;

import ca.syberia.gwt.client.context.ContextObject;
import ca.syberia.gwt.client.context.ContextObjectType;
import ca.syberia.gwt.client.model.InstrumentBean;
import ca.syberia.gwt.client.model.InstrumentModel;

public class InstrumentObject implements ContextObject {

    public static final ContextObjectType OBJECT_TYPE = new ContextObjectType() {

        @Override
        public String getName() {
            return "ca.syberia.gwt.client.navigation.InstrumentObject";
        }

    };

    private final InstrumentBean m_instrument;
    private final String m_group;

    /**
     * Leaves the group null, so id() adds no group prefix.
     */
    public InstrumentObject(InstrumentBean instrument) {
        this(instrument, null);
    }

    public InstrumentObject(InstrumentBean instrument, String group) {
        m_instrument = instrument;
        m_group = group;
    }

    public InstrumentBean getInstrument() {
        return m_instrument;
    }

    @Override
    public ContextObjectType getContextObjectType() {
        return getModelContextObject(m_instrument.getModel());
    }

    /**
     * Builds a new type object on every call. Its parent is OBJECT_TYPE, and its name is
     * OBJECT_TYPE's name followed by "." and the model's name().
     */
    public static ContextObjectType getModelContextObject(final InstrumentModel instrumentModel) {
        return new ContextObjectType() {
            @Override
            public ContextObjectType getParent() {
                return OBJECT_TYPE;
            }

            @Override
            public String getName() {
                return OBJECT_TYPE.getName() + "." + instrumentModel.name();
            }
        };
    }

    @Override
    public String id() {
        // With group "Main Rack" and instrument id 42 this gives "main_rack-42"; without a group
        // it is just "42".
        return (m_group == null ? "" : InstrumentGroupObject.getId(m_group) + "-") + m_instrument.getInstrumentId().getInstrumentId();
    }
}
