package ca.syberia.gwt.client.context;

import com.google.gwt.user.client.ui.Composite;

/**
 * Class from which all pages created by a {@link PageFactory} must be derived. 
 * 
 */
public abstract class Page extends Composite {   
	
}
