/*
 * Serves application-level RPC calls: shutting down on user request, the server clock, version and
 * product details, and the instrument identity. Each call casts the global service locator to the
 * locator interface it needs and reads the value from there. startup() does nothing.
 */
package ca.syberia.gwt.server.rpc;

import ca.syberia.apollo.core.ApolloControlLocator;
import ca.syberia.apollo.core.ApolloVersion;
import ca.syberia.apollo.core.SystemVersionLocator;
import ca.syberia.field.InstrumentId;
import ca.syberia.field.InstrumentIdLocator;
import ca.syberia.gwt.client.model.InstrumentIdBean;
import ca.syberia.gwt.client.model.InstrumentIdBeanFactory;
import ca.syberia.gwt.client.model.InstrumentModel;
import ca.syberia.gwt.client.model.ProductInformation;
import ca.syberia.gwt.client.rpc.ApplicationService;
import ca.syberia.util.GlobalServiceLocator;
import ca.syberia.util.Log;
import ca.syberia.util.Version;

public class ApplicationServiceImpl
    extends NmxRemoteServiceServlet
    implements ApplicationService {

  @Override
  public void startup() {}

  @Override
  public void shutdown() {
    Log.info(this, 2, "Shutting down by user request.");
    ((ApolloControlLocator) GlobalServiceLocator.getServiceLocator()).getApolloControl().exitNoPowerDown();
  }

  @Override
  public long getTime() {
    // Returns the server's wall-clock time in epoch milliseconds, not the client's.
    return System.currentTimeMillis();
  }

  @Override
  public String getVersion() {
    return getSystemVersion().getVersion();
  }

  @Override
  public ProductInformation getProductInformation() {
    Version version = getSystemVersion();
    return new ProductInformation(version.getProduct(), version.getVersion(), ApolloVersion.getCOPYRIGHT());
  }

  private Version getSystemVersion() {
    return ((SystemVersionLocator) GlobalServiceLocator.getServiceLocator()).getSystemVersion();
  }

  @Override
  public InstrumentIdBean getInstrumentId() {
    InstrumentId id = ((InstrumentIdLocator) GlobalServiceLocator.getServiceLocator()).getInstrumentId();
    InstrumentModel model;
    try {
      // Any exception thrown while parsing the model number is logged, and the caller receives
      // null instead of an RPC failure.
      model = InstrumentModel.parseNumber(id.getModel());
    }
    catch (Exception e) {
      Log.error(this, 2, "Unable to build the InstrumentModel object for: " + id);
      return null;
    }

    return InstrumentIdBeanFactory.load(model, id.getSerial());
  }
}
