package ca.syberia.gwt.client.util;

import ca.syberia.gwt.client.ui.ToggleButton;

import java.util.Collection;
import java.util.HashSet;

/**
 * 
 * Organize groups of {@link ToggleButton} widgets. Use {@link #addButton(ToggleButton)}
 * to add a button to a group.
 */
public class ToggleGroup {

    /**
     * A HashSet keeps a button added twice only once, and its iteration order is not defined.
     */
    private final Collection<ToggleButton> m_buttons = new HashSet<ToggleButton>();
    private ToggleButton m_activeButton;
    
  
    /**
     * Add a button to the group 
     * @param button the button
     */
    public void addButton(ToggleButton button) {
        m_buttons.add(button);
    }
    
    /**
     * Remove the button from the group
     * @param button the button
     */
    public void removeButton(ToggleButton button) {
        m_buttons.remove(button);
        // Clearing the reference keeps getActiveButton from returning a button that has left the
        // group.
        if (button == m_activeButton) {
            m_activeButton = null;
        }
    }
    
    /**
     * Focus on a particular button
     * @param button
     */
    public void setActiveButton(ToggleButton button) {
        if (!m_buttons.contains(button)) {
            throw new IllegalArgumentException("The passed in button is not added to the group yet");
        }
        onClick(button);
    }
    
    /**
     * 
     * @return get current active button; null may be also returned
     */
    public ToggleButton getActiveButton() {
        return m_activeButton;
    }

    /**
     * Sets the given button down and every other member up. Unlike setActiveButton, it does not
     * check membership.
     */
    public void onClick(ToggleButton button) {
        m_activeButton = button;
        for (ToggleButton btn : m_buttons) {
            btn.setDown(btn == button);
        }
    }
}
