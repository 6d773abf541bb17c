/*
 * Holds shared, wildcard-typed empty list, set and map instances; the private constructor keeps
 * the class from being instantiated.
 */
package ca.syberia.gwt.client.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class EmptyCollections
{
    public static final List<?> EMPTY_LIST = new ArrayList<Object>();
    public static final Set<?> EMPTY_SET = new HashSet<Object>();
    public static final Map<?, ?> EMPTY_MAP = new HashMap<Object, Object>();

    private EmptyCollections()
    {
    }
}
