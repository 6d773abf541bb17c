// Stand-in for the Apollo field types (ca.syberia.field.NmxInstrumentId), written from this library's callers:
// parses an instrument id in the form the web client shows it, model name and serial (e.g. apolloserver_1234).
package ca.syberia.field;

import ca.syberia.gwt.client.model.InstrumentIdBeanFactory;
import ca.syberia.gwt.client.model.NmxInstrumentIdBean;

public final class NmxInstrumentId {

	private NmxInstrumentId() {
	}

	public static InstrumentId parseId(String id) {
		NmxInstrumentIdBean bean = (NmxInstrumentIdBean) InstrumentIdBeanFactory.loadAsNmxInstrumentId(id);
		return new InstrumentId(bean.getModel().number(), bean.getSerial());
	}
}
