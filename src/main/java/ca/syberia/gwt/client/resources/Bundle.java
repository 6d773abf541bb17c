/*
 * Declares the client's image and stylesheet resources for GWT, which generates the implementation
 * at compile time through GWT.create. Each method maps to the file named in its @Source. The
 * nested MainCss exposes the CSS class names of main.css as methods.
 */
package ca.syberia.gwt.client.resources;

import com.google.gwt.core.client.GWT;
import com.google.gwt.resources.client.ClientBundle;
import com.google.gwt.resources.client.CssResource;
import com.google.gwt.resources.client.ImageResource;

public interface Bundle extends ClientBundle {
    /**
     * Holds the single generated instance shared by callers.
     */
    public static final Bundle INSTANCE = GWT.create(Bundle.class);

    @Source("nmx.png")
    ImageResource getCompanyLogo();

    @Source("icon_network_device.png")
    ImageResource iconNetworkDevices();

    @Source("icon_help.png")
    ImageResource iconHelp();

    @Source("icon_logon.png")
    ImageResource iconLogon();

     @Source("icon_error.png")
     ImageResource iconError();

     @Source("icon_warning.png")
     ImageResource iconWarning();

     @Source("icon_information.png")
     ImageResource iconInformation();

     @Source("icon_health.png")
     ImageResource iconHealth();

    @Source("icon_configuration.png")
    ImageResource iconConfiguration();

    @Source("icon_maintenance.png")
    ImageResource iconMaintenance();

    @Source("main.css")
    MainCss mainCss();

    /**
     * Each method returns the class name GWT emits for the CSS class of the same name in main.css.
     * The styles apply only after ensureInjected() has been called on this resource.
     */
    public interface MainCss extends CssResource {
        String dialogContainer();

        String smallText();

        String whiteText();

        String greenText();

        String greyedOutText();

        String bold();

        String italic();

        String icon();

        String userMessageDialog();

        String iconHelp();

        String iconLogon();

        String iconError();

        String iconWarning();

        String iconInformation();

        String iconHealth();

        String iconConfiguration();

        String iconMaintenance();

        String configurationAccordion();

        String fileUpload();
    }
}
